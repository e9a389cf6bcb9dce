/*
 * Stand-in for com.daimajia.swipe.SwipeLayout (AndroidSwipeLayout), which no registry here
 * serves. A row whose last child (the surface) slides left by a horizontal drag to show the
 * first child (the menu, kept at the right edge). Only the members the app calls, plus
 * open/close with or without animation for BaseSwipeAdapter.
 */
package com.daimajia.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum Status { Middle, Open, Close }

    /** PullOut: the menu slides in with the surface (the one mode the app sets). */
    public enum ShowMode { PullOut }

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private int dragDistanceDp = 80;
    /** Surface offset in pixels: 0 is closed, -getDragDistance() is open. */
    private float offset;
    private Status lastStatus = Status.Close;
    private ValueAnimator animator;
    private float downX, downY, startOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        applyOffset();
    }

    /** Open distance in dp, used while the menu child has no width of its own. */
    public void setDragDistance(int dp) {
        dragDistanceDp = dp;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public Status getOpenStatus() {
        int distance = getDragDistance();
        if (offset == 0) return Status.Close;
        if (-offset >= distance) return Status.Open;
        return Status.Middle;
    }

    public void open(boolean smooth) {
        moveTo(-getDragDistance(), smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        moveTo(0, smooth);
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        if (bottom != null && bottom.getWidth() > 0) return bottom.getWidth();
        return Math.round(dragDistanceDp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View menu = getBottomView();
        if (menu != null) {
            int width = right - left;
            menu.layout(width - menu.getMeasuredWidth(), 0, width, bottom - top);
        }
        boolean moving = dragging || (animator != null && animator.isRunning());
        if (lastStatus == Status.Open && !moving) offset = -getDragDistance();
        applyOffset();
    }

    private void applyOffset() {
        View surface = getSurfaceView();
        if (surface != null) surface.setTranslationX(offset);
        View menu = getBottomView();
        if (menu != null) {
            menu.setTranslationX(getDragDistance() + offset);
        }
    }

    private void setOffset(float value) {
        offset = Math.max(-getDragDistance(), Math.min(0, value));
        applyOffset();
    }

    private void moveTo(float target, boolean smooth) {
        if (animator != null) animator.cancel();
        if (!smooth || offset == target) {
            setOffset(target);
            notifyIfSettled();
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                notifyIfSettled();
            }
        });
        animator.start();
    }

    private void notifyIfSettled() {
        Status status = getOpenStatus();
        if (status == lastStatus || status == Status.Middle) return;
        lastStatus = status;
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (status == Status.Open) listener.onOpen(this);
            else listener.onClose(this);
        }
    }

    /** Takes the gesture from the children once it is a mostly horizontal drag. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(ev);
            default:
                dragging = false;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkDragStart(ev)) setOffset(startOffset + ev.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    settle();
                } else {
                    tap();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) settle();
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        startOffset = offset;
        dragging = false;
        if (animator != null) animator.cancel();
    }

    private boolean checkDragStart(MotionEvent ev) {
        if (!dragging) {
            float dx = Math.abs(ev.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                dragging = true;
                downX = ev.getX();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    private void settle() {
        if (-offset > getDragDistance() / 2f) {
            open(true);
        } else {
            close(true);
        }
    }

    /** A tap on the row itself counts as a click on its list item, or else on this view. */
    private void tap() {
        if (getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) getParent();
            int position = list.getPositionForView(this);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(this, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        performClick();
    }
}
