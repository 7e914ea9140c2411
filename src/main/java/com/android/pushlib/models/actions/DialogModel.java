package com.android.pushlib.models.actions;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.pushlib.Receiver.PushReceiverUtils;
import com.android.pushlib.Utility.ColorParser;
import com.android.pushlib.download.ReportSender;
import com.android.pushlib.options.AfterAction;

/**
 * An ad as its push describes it, read from the extras of the intent that starts its dialog. Each
 * extra is text under the name of its field; colours are hex text, and a colour not given is -10.
 * force keeps the ad from being closed. "dialog" names the dialog class that shows the ad,
 * "clickIntent" the intent URI a tap runs and "notifyId" the push to report the click for.
 */
public class DialogModel {

    protected final Context context;
    protected final Bundle extras;

    public String title;
    public String desc;
    public String image1Url;
    public String videoUrl;
    public int maxVideoLoop;
    public int titleColorValue;
    public int descColorValue;
    public int closeColorValue;
    public int backColorValue;
    public boolean force;
    public AfterAction afterAction;
    // a field name of android.R.style, for the window animation
    public String styleName;
    public String flyIcon;
    public String flyX;
    public String flyY;

    public DialogModel(Context context, Bundle extras) {
        this.context = context;
        this.extras = extras == null ? new Bundle() : extras;
        title = text("title");
        desc = text("desc");
        image1Url = text("image1Url");
        videoUrl = text("videoUrl");
        maxVideoLoop = PushReceiverUtils.parseIntSafe(text("maxVideoLoop"));
        titleColorValue = ColorParser.parseColor(text("titleColorValue"));
        descColorValue = ColorParser.parseColor(text("descColorValue"));
        closeColorValue = ColorParser.parseColor(text("closeColorValue"));
        backColorValue = ColorParser.parseColor(text("backColorValue"));
        force = Boolean.parseBoolean(text("force"));
        afterAction = PushReceiverUtils.isNullOrEmpty(text("afterAction")) ? AfterAction.RunIntent : AfterAction.valueOf(text("afterAction"));
        styleName = text("styleName");
        flyIcon = text("flyIcon");
        flyX = text("flyX");
        flyY = text("flyY");
    }

    /** The extra's text, "" when not given. */
    protected final String text(String key) {
        String value = extras.getString(key);
        return value == null ? "" : value;
    }

    /** Runs the ad's target intent and reports the click. */
    public void execute() {
        try {
            context.startActivity(Intent.parseUri(text("clickIntent"), 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ignored) {
        }
        new ReportSender(context).reportClick(PushReceiverUtils.parseIntSafe(text("notifyId")));
    }

    /**
     * Starts the dialog, activity or window service, that the extras name, with the same extras
     * but the fly icon: the dialog started is the ad itself.
     */
    public void show() {
        try {
            Class<?> dialog = Class.forName("com.android.pushlib.models.Dialog." + text("dialog"));
            Intent intent = new Intent(context, dialog).putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.removeExtra("flyIcon");
            if (Service.class.isAssignableFrom(dialog))
                context.startService(intent);
            else
                context.startActivity(intent);
        } catch (ClassNotFoundException ignored) {
        }
    }
}
