package com.android.pushlib.models.Dialog;

import java.io.IOException;

import com.android.pushlib.download.BytesCallback;

import pl.droidsonroids.gif.GifDrawable;

//load the gif within the service
final class GifBytesListener implements BytesCallback {
    //current service instance
    private BaseDialogService service;

    //controller constructor
    GifBytesListener(BaseDialogService baseDialogService) {
        this.service = baseDialogService;
    }

    @Override

    public final void onBytes(byte[] bytes) {
        // Null bytes mean the download failed; then nothing is shown, not even the plain dialog.
        if (bytes != null) {
            //set up gif loader
            service.gifView = new pl.droidsonroids.gif.GifImageView(service.getApplicationContext());
            try {
                //load and play the gif
                GifDrawable gifDrawable = new GifDrawable(bytes);
                this.service.gifView.setImageDrawable(gifDrawable);
                // The drawable is set before the view is added, so the window opens already
                // showing the gif. If decoding throws IOException, the new view is never attached.
                this.service.addFloatingView();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
