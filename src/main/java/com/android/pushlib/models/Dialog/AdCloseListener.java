package com.android.pushlib.models.Dialog;

import android.view.View;

final class AdCloseListener implements View.OnClickListener {
    //the target activity
    private DialogAdsActivity activity;

    //controller constructor
    AdCloseListener(DialogAdsActivity dialogAdsActivity) {
        this.activity = dialogAdsActivity;
    }

    @Override
    public final void onClick(View v) {
        //make close action and hide the dialog
        this.activity.adData.onClosed();
        // onClosed runs first, while the activity is still alive.
        this.activity.finish();
    }
}
