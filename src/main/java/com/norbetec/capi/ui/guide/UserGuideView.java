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
 * highlighted view (tip i belongs to highlight i). The last tap, or a tap anywhere when
 * touch-outside dismissal is on, hides it and tells the listener.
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
        if (step >= tips.size()) {
            return;
        }
        View tip = tips.get(step);
        LayoutParams params = new LayoutParams(tipSizes.get(step)[0], tipSizes.get(step)[1]);
        if (step < highlights.size() && highlights.get(step) != null) {
            // The tip sits just below its highlighted view.
            View anchor = highlights.get(step);
            int[] anchorPos = new int[2];
            int[] ownPos = new int[2];
            anchor.getLocationInWindow(anchorPos);
            getLocationInWindow(ownPos);
            params.leftMargin = Math.max(0, anchorPos[0] - ownPos[0]);
            params.topMargin = Math.max(0, anchorPos[1] - ownPos[1] + anchor.getHeight());
        }
        if (tip.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) tip.getParent()).removeView(tip);
        }
        addView(tip, params);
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
