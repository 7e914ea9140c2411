package com.android.pushlib.models.Dialog;

import android.view.View;

//call the close action on click
final class CloseClickListener implements View.OnClickListener {

    //controller constructor
    CloseClickListener(Dialog1 dialog1) {
        //the target is a singleton
    }

    @Override
    public final void onClick(View v) {
        // Closes whichever dialog activity is current, which need not be the one that built this
        // listener.
        BaseDialogActivity.closeCurrent();
    }
}
