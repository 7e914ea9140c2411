/*
 * Receives downloaded bytes, or null when the download failed.
 */
package com.android.pushlib.download;

public interface BytesCallback {
    void onBytes(byte[] bytes);
}
