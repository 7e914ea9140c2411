/*
 * Receives a downloaded bitmap and whether decoding produced one.
 */
package com.android.pushlib.download;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmap(boolean result, Bitmap bmp);
}
