/*
 * A RecyclerView that reads a maxHeight layout dimension from its XML attributes. When measured,
 * it replaces the parent's height constraint with a very large AT_MOST bound. The list is
 * therefore measured to the full height of its content, not clipped to the space offered.
 */
package com.norbetec.capi.draw.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetec.capi.R;

public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * getLayoutDimension falls back to the current maxHeight when the attribute is absent; the
     * one-argument constructor skips this, so the value stays 0.
     */
    private void loadAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.MaxHeightRecyclerView);
        maxHeight = typedArray.getLayoutDimension(
                R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        typedArray.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Passes the event straight to RecyclerView and returns its result unchanged.
        final boolean returnValue;

        returnValue = super.dispatchTouchEvent(e);

        return returnValue;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // (1 << 29) - 1 is 536870911, which fits in a MeasureSpec's size bits yet exceeds any real
        // list, so every row is measured.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec((1 << 29) - 1,
                MeasureSpec.AT_MOST));
    }
}
