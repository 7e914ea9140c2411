package com.android.pushlib.models.Dialog;

import android.view.View;

import com.android.pushlib.options.AfterAction;

//window dialog click listener: the service side of ActionClickListener
final class ActionClickListener2 implements View.OnClickListener {

    private Window1 window;

    ActionClickListener2(Window1 window1) {
        this.window = window1;
    }

    @Override
    public final void onClick(View v) {
        AfterAction action = window.getModel().afterAction;
        // As in ActionClickListener; after running the ad the window service closes.
        if (action == AfterAction.RunIntent
                || (action == AfterAction.AfterFinish && window.videoPlayer != null && window.videoPlayer.isCompleted())) {
            window.getModel().execute();
            BaseDialogService.stopInstance();
        }
    }
}
