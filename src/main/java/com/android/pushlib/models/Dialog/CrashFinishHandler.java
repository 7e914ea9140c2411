package com.android.pushlib.models.Dialog;

//when some error happens, the dialog should be finished
final class CrashFinishHandler implements Thread.UncaughtExceptionHandler {
    //the target activity
    private BaseDialogActivity activity;

    //controller constructor
    CrashFinishHandler(BaseDialogActivity dialogActivity) {
        this.activity = dialogActivity;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        ex.toString();
        // Only finishes the activity; the exception is passed to no other handler.
        activity.finish();
    }
}
