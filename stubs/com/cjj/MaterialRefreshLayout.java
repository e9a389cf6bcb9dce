/*
 * Stand-in for com.cjj.MaterialRefreshLayout, which no registry here serves. Wraps one
 * scrolling child: pulling it down past its top starts a refresh, pulling it up past its bottom
 * starts a load-more; a spinner shows until the caller finishes it. The short method names are
 * the ones the app calls.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import refresh.OnRefreshListener;

public class MaterialRefreshLayout extends FrameLayout {

    private final int touchSlop;
    /** How far (px) the content must be pulled to start; it rests this far out while busy. */
    private final int triggerDistance;
    private OnRefreshListener listener;
    private ProgressBar header;
    private ProgressBar footer;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    /** +1 pulling down, -1 pulling up, 0 not pulling. */
    private int pull;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.round(56 * getResources().getDisplayMetrics().density);
    }

    public void setMaterialRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows the refreshing state as if pulled; the caller starts the load itself. */
    public void d() {
        refreshing = true;
        showSpinner(true);
        moveContent(triggerDistance);
    }

    /** Ends a refresh. */
    public void h() {
        refreshing = false;
        if (header != null) header.setVisibility(View.GONE);
        if (!loadingMore) moveContent(0);
    }

    /** Ends a load-more. */
    public void i() {
        loadingMore = false;
        if (footer != null) footer.setVisibility(View.GONE);
        if (!refreshing) moveContent(0);
    }

    private View getContent() {
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    private void moveContent(float y) {
        View content = getContent();
        if (content != null) content.animate().translationY(y).setDuration(200).start();
    }

    private void showSpinner(boolean top) {
        ProgressBar bar = top ? header : footer;
        if (bar == null) {
            bar = new ProgressBar(getContext());
            LayoutParams lp = new LayoutParams(triggerDistance, triggerDistance,
                    (top ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
            addView(bar, lp);
            if (top) header = bar; else footer = bar;
        }
        bar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return startsPull(ev);
    }

    /** Follows a gesture until it pulls the content past its top or bottom edge. */
    private boolean startsPull(MotionEvent ev) {
        View content = getContent();
        if (content == null || refreshing || loadingMore) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !content.canScrollVertically(-1)) {
                    pull = 1;
                } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
                    pull = -1;
                }
                if (pull != 0) downY = ev.getY();
                return pull != 0;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) return false;
        if (pull == 0) {
            startsPull(ev);
            return true;
        }
        float moved = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(pull > 0 ? Math.max(0, moved) : Math.min(0, moved));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean start = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(content.getTranslationY()) >= triggerDistance;
                int direction = pull;
                pull = 0;
                if (!start) {
                    moveContent(0);
                } else if (direction > 0) {
                    d();
                    if (listener != null) listener.onRefresh(this);
                } else {
                    loadingMore = true;
                    showSpinner(false);
                    moveContent(-triggerDistance);
                    if (listener != null) listener.onRefreshLoadMore(this);
                }
                return true;
            default:
                return true;
        }
    }
}
