package com.norbetec.capi.ui.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * First-run guide overlay: dims the screen and shows, one step per tap, a tip view next to each
 * highlighted view (the first tip belongs to the last highlight, the second to the one before).
 * The last tap, or a tap anywhere when touch-outside dismissal is on, hides it and tells the
 * listener.
 */
public class UserGuideView extends FrameLayout {

    public interface OnDismissListener {
        /** touchedOutside: closed by a tap before the last step. */
        void onDismiss(boolean touchedOutside);
    }

    private final List<View> highlights = new ArrayList<>();
    private final List<View> tips = new ArrayList<>();
    private final List<int[]> tipSizes = new ArrayList<>();
    private boolean touchOutsideDismiss = true;
    private OnDismissListener dismissListener;
    private int step;
    private View anchor;

    public UserGuideView(Context context) {
        this(context, null);
    }

    public UserGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
        setClickable(true);
    }

    public void setTouchOutsideDismiss(boolean dismiss) {
        touchOutsideDismiss = dismiss;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void addTipView(View tipView, int width, int height) {
        tips.add(tipView);
        tipSizes.add(new int[]{width, height});
    }

    public void setHightLightView(View... views) {
        setHightLightView(Arrays.asList(views));
    }

    public void setHightLightView(List<View> views) {
        highlights.clear();
        if (views != null) {
            highlights.addAll(views);
        }
        step = 0;
        setVisibility(VISIBLE);
        showStep();
    }

    private void showStep() {
        removeAllViews();
        anchor = null;
        if (step >= tips.size()) {
            return;
        }
        View tip = tips.get(step);
        LayoutParams params = new LayoutParams(tipSizes.get(step)[0], tipSizes.get(step)[1]);
        // The callers list the highlights in the reverse order of their tips: the last highlight
        // belongs to the first tip.
        int index = highlights.size() - 1 - step;
        if (index >= 0) {
            anchor = highlights.get(index);
        }
        if (tip.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) tip.getParent()).removeView(tip);
        }
        addView(tip, params);
    }

    /** Places the tip once its view is laid out: below the view, or above it where below has no room. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (anchor == null || getChildCount() == 0) {
            return;
        }
        View tip = getChildAt(0);
        int[] anchorPos = new int[2];
        int[] ownPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        getLocationInWindow(ownPos);
        int x = Math.max(0, Math.min(anchorPos[0] - ownPos[0], getWidth() - tip.getMeasuredWidth()));
        int y = anchorPos[1] - ownPos[1] + anchor.getHeight();
        if (y + tip.getMeasuredHeight() > getHeight()) {
            y = Math.max(0, anchorPos[1] - ownPos[1] - tip.getMeasuredHeight());
        }
        tip.layout(x, y, x + tip.getMeasuredWidth(), y + tip.getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        step++;
        if (touchOutsideDismiss || step >= Math.max(tips.size(), highlights.size())) {
            dismiss(step < Math.max(tips.size(), highlights.size()));
        } else {
            showStep();
        }
        return true;
    }

    private void dismiss(boolean touchedOutside) {
        removeAllViews();
        tips.clear();
        tipSizes.clear();
        highlights.clear();
        setVisibility(GONE);
        if (dismissListener != null) {
            dismissListener.onDismiss(touchedOutside);
        }
    }
}
