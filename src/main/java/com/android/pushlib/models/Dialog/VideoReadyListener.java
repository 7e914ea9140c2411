package com.android.pushlib.models.Dialog;

import android.view.View;
import android.widget.ImageView;

import com.android.pushlib.Utility.VideoPlayer.PlaybackCallback;

//show the exit view when the video is finished
final class VideoReadyListener implements PlaybackCallback {
    private ImageView imageView;

    //controller constructor
    VideoReadyListener(Dialog1 dialog1, ImageView exit) {
        // Only the exit view is kept; the dialog argument is ignored.
        this.imageView = exit;
    }

    //the same for a window dialog
    VideoReadyListener(Window1 window1, ImageView exit) {
        this.imageView = exit;
    }

    @Override
    public final void onPlaybackCompleted() {
        imageView.setVisibility(View.VISIBLE);
    }
}
