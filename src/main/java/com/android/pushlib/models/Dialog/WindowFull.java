/*
 * Full-screen variant of Window1 that inflates activity_fullscreen and places it with its own
 * window parameters: a system-alert window pinned to the top right with small dip offsets and a
 * landscape orientation request.
 */
package com.android.pushlib.models.Dialog;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.android.pushlib.R;

public class WindowFull extends Window1 {


    @Override
    protected final android.view.WindowManager.LayoutParams createLayoutParams() {
        // Offsets in pixels from dips: 3dp and 40dp become 9px and 120px at density 3.0; ypos is
        // passed as the x offset and xpos as the y offset, counted from the right edge because of
        // the gravity set below.
        int xpos = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());

        int ypos = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());

        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);

        int windowHeight;
        int windowWidth;

        int currentOrientation = getResources().getConfiguration().orientation;
        // The landscape swap makes the result orientation independent: if portrait metrics are
        // 1080x1920 and landscape metrics 1920x1080, both give windowHeight 1920 and windowWidth
        // 1080, passed as width and height.
        if (currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            windowHeight = displaymetrics.heightPixels;
            windowWidth = displaymetrics.widthPixels;
        } else {
            windowHeight = displaymetrics.widthPixels;
            windowWidth = displaymetrics.heightPixels;
        }

        LayoutParams params = null;

        try {
            params = new LayoutParams(windowHeight,
                    windowWidth, ypos, xpos,
                    LayoutParams.TYPE_SYSTEM_ALERT,
                    (LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | LayoutParams.FLAG_NOT_FOCUSABLE),
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.RIGHT;
        } catch (Exception ignored) {

        }

        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // This assignment replaces the flags passed to the constructor, leaving only
        // FLAG_LAYOUT_IN_SCREEN.
        params.flags = LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        return params;
    }

    @Override
    protected final void inflateLayout() {
        rootView = (RelativeLayout) inflater.inflate(R.layout.activity_fullscreen, null);
    }
}
