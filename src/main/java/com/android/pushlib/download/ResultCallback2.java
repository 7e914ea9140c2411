/*
 * Receives a parsed JSON response and whether one was obtained.
 */
package com.android.pushlib.download;

import com.android.pushlib.Utility.actions.SafeJsonObject;

public interface ResultCallback2 {
    void onResponse(boolean result, SafeJsonObject jsonObject);
}
