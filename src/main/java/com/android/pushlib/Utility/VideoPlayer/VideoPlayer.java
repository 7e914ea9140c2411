package com.android.pushlib.Utility.VideoPlayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The dialogs' video view: plays an ad's video up to its loop count, then counts as completed and
 * tells its callback.
 */
public class VideoPlayer extends VideoView implements MediaPlayer.OnCompletionListener {

    private PlaybackCallback callback;
    private int playsLeft;
    private boolean completed;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCompletionListener(this);
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /** Plays url maxLoop times, once when maxLoop is less than 1. */
    public void play(String url, int maxLoop) {
        playsLeft = Math.max(1, maxLoop);
        setVideoURI(Uri.parse(url));
        start();
    }

    public boolean isCompleted() {
        return completed;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (--playsLeft > 0) {
            start();
            return;
        }
        completed = true;
        if (callback != null)
            callback.onPlaybackCompleted();
    }

    public void release() {
        stopPlayback();
    }
}
