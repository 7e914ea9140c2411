/*
 * Shows a DialogModel from a service rather than an activity. setupViews calls the model's show
 * method and then finishes the service, while the layout, color, banner and background hooks are
 * left empty.
 */
package com.android.pushlib.models.Dialog;

import android.graphics.Bitmap;
import android.view.WindowManager;

import com.android.pushlib.models.actions.DialogModel;

public class FlyDialog extends BaseDialogService {

    private DialogModel dialogData;

    /**
     * Built lazily from the intent extras on first use.
     */
    @Override
    protected final DialogModel getModel() {
        if (dialogData == null)
            dialogData = new DialogModel(this, getIntent().getExtras());
        return dialogData;
    }

    @Override
    protected final void applyColors() {
        // nothing
    }

    @Override
    protected final WindowManager.LayoutParams createLayoutParams() {
        return null;
    }

    @Override
    protected final void setupViews() {
        // simply show
        getModel().show();

        // Called right after show, so the service does not stay running once the model is shown.
        finishService();


    }

    @Override
    protected final void inflateLayout() {

    }

    @Override
    protected final void showBanner(Bitmap bitmap) {

    }

    @Override
    protected final void applyBackground() {

    }

}
