/*
 * Receives a single success flag, as DownloadFileTask reports it.
 */
package com.android.pushlib.download;

public interface BooleanCallback {
    void onResult(boolean result);
}
