/*
 * Click handler that reports a close to the ad dialog's data and then finishes that
 * DialogAdsActivity, the same steps AdCloseListener takes.
 */
package com.android.pushlib.models.Dialog;

import android.view.View;

//apply close action
final class AdDismissListener implements View.OnClickListener {
    //the target activity
    private DialogAdsActivity activity;

    //controller constructor
    AdDismissListener(DialogAdsActivity dialogAdsActivity) {
        this.activity = dialogAdsActivity;
    }

    @Override
    public final void onClick(View v) {

        this.activity.adData.onClosed();
        this.activity.finish();
    }
}
