package com.android.pushlib.models.Dialog;

import android.graphics.Bitmap;

import com.android.pushlib.download.BitmapCallback;

//image load call back
final class BannerLoadListener implements BitmapCallback {
    //the target instance
    private Dialog1 dialog;

    //controller constructor
    BannerLoadListener(Dialog1 dialog1) {
        this.dialog = dialog1;
    }

    @Override
    public final void onBitmap(boolean success, Bitmap bitmap) {
        // A failed download leaves the banner unchanged, and nothing is retried.
        if (success) {
            //apply the loaded bitmap
            this.dialog.showBanner(bitmap);
        }
    }
}
