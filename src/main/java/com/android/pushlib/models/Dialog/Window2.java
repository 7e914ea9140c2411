/*
 * Button variant of the Window1 overlay that inflates activity_dialog2 and reads everything from a
 * ButtonDialogModel. Because getModel returns that same lazily built object, the shared setup in
 * Window1 and the button code here see one model and the color defaults written into it. Its
 * setupViews runs the base setup first, then fills the action button's text.
 */
package com.android.pushlib.models.Dialog;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pushlib.R;
import com.android.pushlib.Receiver.PushReceiverUtils;
import com.android.pushlib.Utility.ColorParser;
import com.android.pushlib.models.actions.ButtonDialogModel;
import com.android.pushlib.models.actions.DialogModel;

public class Window2 extends Window1 {

    private ButtonDialogModel secondaryModel = null;

    @Override
    protected final DialogModel getModel() {
        return getSecondaryModel();
    }

    @Override
    protected void applyColors() {
        // Both invalid colors fall back to the same parsed value, which then tints back_exit_btn
        // on the action button and on exit, in place of Window1's color filter on exit.
        if (!ColorParser.isValidColor(getSecondaryModel().closeColorValue)) {
            getSecondaryModel().closeColorValue = ColorParser.parseColor("dc1a33");
        }
        if (!ColorParser.isValidColor(getSecondaryModel().button1Color)) {
            getSecondaryModel().button1Color = ColorParser.parseColor("dc1a33");
        }
        tintBackground(R.drawable.back_exit_btn, findView(R.id.btnAction), getSecondaryModel().button1Color);
        tintBackground(R.drawable.back_exit_btn, findView(R.id.exit), getSecondaryModel().closeColorValue);
    }

    @Override
    protected void inflateLayout() {
        rootView = (RelativeLayout) inflater.inflate(R.layout.activity_dialog2, null);
    }

    @Override
    protected void setupViews() {

        //call base class
        super.setupViews();

        TextView btnAction = findView(R.id.btnAction);
        // An empty button text keeps whatever the layout already shows.
        if (!PushReceiverUtils.isNullOrEmpty(getSecondaryModel().button1Text)) {
            btnAction.setText(getSecondaryModel().button1Text);
        }
    }

    protected final ButtonDialogModel getSecondaryModel() {
        if (secondaryModel == null) {
            secondaryModel = new ButtonDialogModel(this, getIntent().getExtras());
        }
        return secondaryModel;
    }

}
