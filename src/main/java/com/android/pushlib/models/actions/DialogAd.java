package com.android.pushlib.models.actions;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.android.pushlib.Receiver.PushReceiverUtils;
import com.android.pushlib.Utility.ColorParser;

/**
 * An ad for DialogAdsActivity: header and button colours, and its size in dp ("width", "height").
 */
public class DialogAd extends ButtonDialogModel {

    public int titleBackColorValue;
    public int button1TextColorValue;
    public int button1BackColorValue;

    public DialogAd(Context context, Bundle extras) {
        super(context, extras);
        titleBackColorValue = ColorParser.parseColor(text("titleBackColorValue"));
        button1TextColorValue = ColorParser.parseColor(text("button1TextColorValue"));
        button1BackColorValue = ColorParser.parseColor(text("button1BackColorValue"));
    }

    private int dpOr(String key, int notGiven) {
        int dp = PushReceiverUtils.parseIntSafe(text(key));
        return dp <= 0 ? notGiven : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** The ad's width in pixels; the whole width when not given. */
    public int getWidthPx() {
        return dpOr("width", ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** The ad's height in pixels; as its content needs (not above 0) when not given. */
    public int getHeightPx() {
        return dpOr("height", ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The ad was closed through its body or button: its action runs. */
    public void onClosed() {
        execute();
    }
}
