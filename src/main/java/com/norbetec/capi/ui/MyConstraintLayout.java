/*
 * Adds a long-press callback to a ConstraintLayout by watching raw touches in dispatchTouchEvent,
 * before child views handle them. A press posts a delayed performLongClick; moving more than 15
 * pixels on either axis or ending the gesture cancels it, and every event still reaches the normal
 * dispatch.
 */
package com.norbetec.capi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 自定义的 ConstraintLayout，
 * 按下后未明显移动且超过长按时长时执行 performLongClick；
 */
public class MyConstraintLayout extends ConstraintLayout {

    /**
     * Press position, compared against each move to decide whether the finger has left the press
     * spot.
     */
    private int lastX, lastY;
    /**
     * Set once the finger passes the threshold, so later moves skip the distance check.
     */
    private boolean moved;
    /**
     * A single instance, so removeCallbacks cancels exactly the pending post.
     */
    private final Runnable longPressRunnable = ()->performLongClick();

    public MyConstraintLayout(Context context) {
        super(context);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                moved = false;
                // Fires after the system long-press timeout unless a later event removes it.
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (moved) break;
                // Example: a press at (100, 100) and a move to (110, 120) give dy 20, over 15, so
                // the long press is cancelled.
                if (Math.abs(lastX - x) > 15 || Math.abs(lastY - y) > 15) {
                    moved = true;
                    removeCallbacks(longPressRunnable);
                }
                break;
            default:
                // Up, cancel and every other action end the wait, so a release before the timeout
                // never triggers the long click.
                removeCallbacks(longPressRunnable);
                break;
        }
        // The event is forwarded regardless, so children keep receiving touches.
        return super.dispatchTouchEvent(event);
    }

    public MyConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
