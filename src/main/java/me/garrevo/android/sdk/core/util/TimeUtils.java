package me.garrevo.android.sdk.core.util;

public class TimeUtils {

    /** The current time in seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }
}
