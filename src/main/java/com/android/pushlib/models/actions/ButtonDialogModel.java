/*
 * Adds the button label and colour to what DialogModel reads; an absent or unreadable colour is
 * ColorParser.NOT_GIVEN (-10).
 */
package com.android.pushlib.models.actions;

import android.content.Context;
import android.os.Bundle;

import com.android.pushlib.Utility.ColorParser;

/** An ad with an action button. */
public class ButtonDialogModel extends DialogModel {

    public String button1Text;
    public int button1Color;

    public ButtonDialogModel(Context context, Bundle extras) {
        super(context, extras);
        button1Text = text("button1Text");
        button1Color = ColorParser.parseColor(text("button1Color"));
    }
}
