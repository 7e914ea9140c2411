/*
 * Extends Dialog1 with an action button and reads a ButtonDialogModel instead of a plain
 * DialogModel. Overriding getModel to return that same object keeps the inherited onCreate and
 * this class working on one model. prepareViews gives the action and exit buttons a fixed fallback
 * color when their colors are invalid.
 */
package com.android.pushlib.models.Dialog;

import android.os.Bundle;
import android.widget.TextView;

import com.android.pushlib.R;
import com.android.pushlib.Receiver.PushReceiverUtils;
import com.android.pushlib.Utility.ColorParser;
import com.android.pushlib.models.actions.ButtonDialogModel;
import com.android.pushlib.models.actions.DialogModel;

public class Dialog2 extends Dialog1 {


    private ButtonDialogModel buttonDialogData = null;

    @Override
    protected final DialogModel getModel() {
        return getDialogData();
    }

    @Override
    protected void prepareViews() {
        if (!ColorParser.isValidColor(getDialogData().closeColorValue)) {
            getDialogData().closeColorValue = ColorParser.parseColor("dc1a33");
        }
        if (!ColorParser.isValidColor(getDialogData().button1Color)) {
            getDialogData().button1Color = ColorParser.parseColor("dc1a33");
        }
        applyBackground(R.drawable.back_exit_btn, findViewById(R.id.btnAction), getDialogData().button1Color);
        applyBackground(R.drawable.back_exit_btn, findViewById(R.id.exit), getDialogData().closeColorValue);
    }


    @Override
    protected void applyColors() {
        setContentView(R.layout.activity_dialog2);
    }

    /**
     * Created lazily from the intent extras and shared by every getModel call.
     */
    protected final ButtonDialogModel getDialogData() {
        if (buttonDialogData == null) {
            buttonDialogData = new ButtonDialogModel(this, getIntent().getExtras());
        }
        return buttonDialogData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because it sets the content view that contains btnAction.
        super.onCreate(savedInstanceState);

        TextView txtAction = findViewById(R.id.btnAction);

        // Null or empty text leaves the button's layout text in place.
        if (!PushReceiverUtils.isNullOrEmpty(getDialogData().button1Text)) {
            txtAction.setText(getDialogData().button1Text);
        }
    }
}
