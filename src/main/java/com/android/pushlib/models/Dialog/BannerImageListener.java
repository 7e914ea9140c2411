/*
 * Download callback that puts a loaded bitmap on the ad activity's imgBanner view as its
 * background drawable.
 */
package com.android.pushlib.models.Dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.android.pushlib.R;
import com.android.pushlib.download.BitmapCallback;

//initialize the ad banner
final class BannerImageListener implements BitmapCallback {
    //the ad dialog
    private DialogAdsActivity activity;

    //controller constructor
    BannerImageListener(DialogAdsActivity dialogAdsActivity) {
        this.activity = dialogAdsActivity;
    }

    @Override
    public final void onBitmap(boolean success, Bitmap bitmap) {
        // On a failed download nothing is done and the banner view is left as it was.
        if (success) {
            // Any exception here, such as a missing imgBanner or one that is not an ImageView, is
            // swallowed rather than thrown into the activity.
            try {
                //apply the loaded bitmap
                ((ImageView) activity.findViewById(R.id.imgBanner)).setBackground(new BitmapDrawable(activity.getResources(), bitmap));
            } catch (Exception ignored) {
            }
        }
    }
}
