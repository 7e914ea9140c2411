/*
 * Builds SdkPreferences and sets a static flag that callers check; the flag lasts for the process,
 * and calling again repeats the work.
 */
package me.garrevo.android.sdk.core.init;

import android.content.Context;

import me.garrevo.android.sdk.core.storage.SdkPreferences;

public class SdkInitializer {

    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    /** Opens the SDK's stored settings once per process. */
    public static void initialize(Context context) {
        SdkPreferences.getInstance(context);
        initialized = true;
    }
}
