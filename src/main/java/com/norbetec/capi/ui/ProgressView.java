package com.norbetec.capi.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar that grows, animated, to the width it is given in pixels.
 */
public class ProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float barWidth;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#3F9AE8"));
        setMinimumHeight((int) (8 * getResources().getDisplayMetrics().density));
    }

    public void setAnimator(float width) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, width);
        animator.setDuration(1000);
        animator.addUpdateListener(a -> {
            barWidth = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content is the bar's minimum height, not all the height the parent offers
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, barWidth, getHeight(), paint);
    }
}
