package com.android.pushlib.models.Dialog;

import android.view.View;

/**
 * Close a Floating View..!
 */
final class FloatingCloseListener implements View.OnClickListener {

    private BaseDialogService baseDialogService;

    /**
     * Set the target service to make close click on it.
     *
     * @param baseDialogService instance.
     */
    FloatingCloseListener(BaseDialogService baseDialogService) {
        this.baseDialogService = baseDialogService;
    }

    @Override
    public final void onClick(View v) {
        //Close floating view && start new dialog.
        this.baseDialogService.windowManager.removeView(baseDialogService.gifView);
        this.baseDialogService.gifView = null;
        this.baseDialogService.setupViews();
    }
}
