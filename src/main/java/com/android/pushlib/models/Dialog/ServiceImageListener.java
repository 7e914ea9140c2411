package com.android.pushlib.models.Dialog;

import android.graphics.Bitmap;

import com.android.pushlib.download.BitmapCallback;

/**
 * Load the service image. in case of error, Load the normal dialog.
 */
final class ServiceImageListener implements BitmapCallback {

    private BaseDialogService baseDialogService;

    /**
     * Set the targeted service to listen to the image.
     *
     * @param baseDialogService instance.
     */
    ServiceImageListener(BaseDialogService baseDialogService) {
        this.baseDialogService = baseDialogService;
    }

    /**
     * @param success is loaded image true or not.
     * @param bitmap  image bitmap.
     */
    @Override
    public final void onBitmap(boolean success, Bitmap bitmap) {

        // On success the bitmap becomes a draggable floating icon instead of the dialog.
        if (success) {
            // if the dialog can be floated, set it as a windows on top of all activities.
            // Step 2: initialize the dialog view with gif loader
            this.baseDialogService.gifView = new pl.droidsonroids.gif.GifImageView(this.baseDialogService.getApplicationContext());
            this.baseDialogService.gifView.setImageBitmap(bitmap);
            // The image is set before the view is added, and addFloatingView reads the model's fly
            // position.
            this.baseDialogService.addFloatingView();

        } else {
            // Falling back to normal dialog
            this.baseDialogService.setupViews();
        }
    }
}
