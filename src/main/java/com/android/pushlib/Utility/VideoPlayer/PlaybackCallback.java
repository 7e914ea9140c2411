/*
 * Told by VideoPlayer once an ad's video has played its last loop.
 */
package com.android.pushlib.Utility.VideoPlayer;

public interface PlaybackCallback {
    void onPlaybackCompleted();
}
