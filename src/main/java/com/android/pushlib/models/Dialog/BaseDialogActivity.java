package com.android.pushlib.models.Dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.android.pushlib.Receiver.PushReceiverUtils;
import com.android.pushlib.models.actions.DialogModel;

import java.lang.reflect.Field;

/**
 * Base dialog activity with shared elements among dialogs
 */
public abstract class BaseDialogActivity extends Activity {

    //the current opened dialog for this app
    private static BaseDialogActivity instance;

    //the crash handler in place before this dialog's own, put back when the dialog is destroyed
    private Thread.UncaughtExceptionHandler previousHandler;

    /**
     * @param name  a specific field name
     * @param clazz the class type that owns the field
     * @return the real resource id of from a reflected class name & field name
     */
    private static int getResourceId(String name, Class<?> clazz) {
        try {
            Field field = clazz.getDeclaredField(name);
            // Reads a static int field by name, for example a style in android.R.style. Any
            // failure, including an unknown name, returns -1.
            return field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * finish the current dialog from anywhere
     */
    public static void closeCurrent() {
        try {
            // The static reference is cleared even when it was already null, so a repeated call
            // does nothing.
            if (instance != null) {
                instance.finish();
            }
            instance = null;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    //get the view dialog model
    protected abstract DialogModel getModel();

    //display banner
    protected abstract void showBanner(Bitmap bitmap);

    //get all views ready
    protected abstract void prepareViews();

    //apply the dialog colors
    protected abstract void applyColors();

    //the dialog layout params
    protected abstract void createLayoutParams();

    /**
     * @return check if the push has a video
     */
    protected final boolean hasVideo() {
        return !PushReceiverUtils.isNullOrEmpty(getModel().videoUrl);
    }

    //on activity opened
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // After the base onCreate, the process-wide uncaught handler is replaced, so a crash on
        // any thread finishes this activity.
        super.onCreate(savedInstanceState);

        //handler the crashes
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashFinishHandler(this));

        //keep the screen on if we have a video, and apply the current style animations
        try {
            if (hasVideo()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            // The window animation comes from a platform style the push names, and an unknown name
            // gives -1. Failures are ignored, and instance is assigned afterwards regardless.
            getWindow().getAttributes().windowAnimations = getResourceId(getModel().styleName, android.R.style.class);
        } catch (Exception ignored) {
            ignored.getMessage();
        }

        //assign the current instance
        instance = this;
    }

    //on activity destroyed, let go of it and put the previous crash handler back
    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        }
        super.onDestroy();
    }
}
