/*
 * Click handler for a Dialog1 view that, depending on the model's afterAction, runs the model's
 * action and then closes the current dialog activity through BaseDialogActivity.closeCurrent.
 */
package com.android.pushlib.models.Dialog;

import android.view.View;

import com.android.pushlib.options.AfterAction;

//normal dialog click listener
final class ActionClickListener implements View.OnClickListener {
    private Dialog1 dialog;

    //controller constructor
    ActionClickListener(Dialog1 dialog1) {
        this.dialog = dialog1;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.getModel().afterAction == AfterAction.None) {
            return;
        }

        // AfterFinish acts only once a video player exists and reports completion; earlier taps,
        // and any other afterAction value, do nothing.
        if (dialog.getModel().afterAction == AfterAction.RunIntent
                || (dialog.getModel().afterAction == AfterAction.AfterFinish
                && dialog.videoPlayer != null
                && dialog.videoPlayer.isCompleted())) {
            // run the intent
            dialog.getModel().execute();
            BaseDialogActivity.closeCurrent();
        }
    }
}
