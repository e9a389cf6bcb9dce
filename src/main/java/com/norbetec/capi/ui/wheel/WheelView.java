package com.norbetec.capi.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import picker.OnWheelChangedListener;
import picker.OnWheelScrollListener;
import picker.TextWheelAdapter;

/**
 * A vertical wheel of text rows. The middle row is the current item; dragging moves it row by row
 * and tapping a row selects it. Each change is reported to the changing listeners.
 */
public class WheelView extends View {
    /**
     * The wheel's place in a row of linked wheels, kept for the views that build them.
     */
    public int p;
    private TextWheelAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private List dataList;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private float lastY;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(TextWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public List getDataList() {
        return dataList;
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects a row and tells the changing listeners, also when the row was already selected, so
     * linked wheels below are refilled.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) return;
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) listener.onChanged(this, old, index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public List<OnWheelChangedListener> getChangingListeners() {
        return changingListeners;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private float rowHeight() {
        float size = viewAdapter == null ? 18 : viewAdapter.getTextSize();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size * 2, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight() * visibleItems), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter == null) return;
        float row = rowHeight();
        paint.setTextSize(row / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        int half = visibleItems / 2;
        for (int i = -half; i <= half; i++) {
            int item = currentItem + i;
            if (item < 0 || item >= viewAdapter.getItemsCount()) continue;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            CharSequence text = viewAdapter.getItemText(item);
            canvas.drawText(text == null ? "" : text.toString(), getWidth() / 2f, (i + half) * row + row * 0.65f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float row = rowHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                for (OnWheelScrollListener listener : scrollingListeners) listener.onScrollingStarted(this);
                break;
            case MotionEvent.ACTION_MOVE:
                int steps = (int) ((lastY - event.getY()) / row);
                if (steps != 0) {
                    setCurrentItem(Math.max(0, Math.min(currentItem + steps, viewAdapter == null ? 0 : viewAdapter.getItemsCount() - 1)));
                    lastY -= steps * row;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < row / 4) setCurrentItem(currentItem + (int) (event.getY() / row) - visibleItems / 2);
                for (OnWheelScrollListener listener : scrollingListeners) listener.onScrollingFinished(this);
                break;
        }
        return true;
    }
}
