package me.garrevo.android.sdk.core.util;

import android.util.Log;

import java.util.Map;

public class ErrorReporter {

    /** Logs a failure at the given android.util.Log level, with the tags that say where it was. */
    public static void report(int level, Map<String, String> tags, Throwable throwable) {
        Log.println(level, "GarrevoSdk", tags + " " + Log.getStackTraceString(throwable));
    }
}
