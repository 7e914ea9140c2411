/*
 * Drags a floating window by changing its LayoutParams. Each move sets the position to the one at
 * touch-down plus the finger's total raw offset, and pushes it to the service's window manager. A
 * release with no movement becomes a click.
 */
package com.android.pushlib.models.Dialog;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Moves a floating view with the finger; a touch that does not move stays a click.
 */
final class WindowDragListener implements View.OnTouchListener {

    private BaseDialogService service;
    private WindowManager.LayoutParams params;
    private int startX, startY;
    private float touchX, touchY;
    private boolean moved;

    WindowDragListener(BaseDialogService baseDialogService, WindowManager.LayoutParams params) {
        this.service = baseDialogService;
        this.params = params;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = params.x;
                startY = params.y;
                touchX = event.getRawX();
                touchY = event.getRawY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the down point, not from the last move, so truncation
                // does not build up: a finger 12.7 px to the right moves x by 12.
                params.x = startX + (int) (event.getRawX() - touchX);
                params.y = startY + (int) (event.getRawY() - touchY);
                // Once true, moved stays true for the gesture, even if the finger comes back to
                // the start.
                moved |= params.x != startX || params.y != startY;
                service.windowManager.updateViewLayout(view, params);
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved)
                    view.performClick();
                return true;
        }
        return false;
    }
}
