package com.android.pushlib.models.Dialog;

import android.view.View;

//closes the window dialog: the service side of CloseClickListener
final class CloseClickListener2 implements View.OnClickListener {

    CloseClickListener2(Window1 window1) {
        //the target is a singleton
    }

    @Override
    public final void onClick(View v) {
        BaseDialogService.stopInstance();
    }
}
