package com.android.pushlib.models.Dialog;

import android.graphics.Bitmap;

import com.android.pushlib.download.BitmapCallback;

//window banner load call back: the service side of BannerLoadListener
final class WindowBannerListener implements BitmapCallback {

    private Window1 window;

    WindowBannerListener(Window1 window1) {
        this.window = window1;
    }

    @Override
    public final void onBitmap(boolean success, Bitmap bitmap) {
        if (success) {
            this.window.showBanner(bitmap);
        }
    }
}
