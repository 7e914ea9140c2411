/*
 * Click handler that only finishes the ad activity, without calling the ad data's onClosed as the
 * close and dismiss listeners do.
 */
package com.android.pushlib.models.Dialog;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    //the ad dialog
    private DialogAdsActivity activity;

    //controller constructor
    FinishClickListener(DialogAdsActivity dialogAdsActivity) {
        this.activity = dialogAdsActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
