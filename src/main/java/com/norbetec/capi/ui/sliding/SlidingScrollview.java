/*
 * Scroll view that leaves moves within 45 degrees of horizontal, measured from the touch-down
 * point, to its children instead of intercepting them.
 */
package com.norbetec.capi.ui.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SlidingScrollview extends ScrollView {

	private int downX;
	private int downY;

	public SlidingScrollview(Context context) {
		this(context, null);
	}

	public SlidingScrollview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 水平方向夹角在45度以内时不拦截，交给横向滑动处理
			int angle = (int) Math.toDegrees(Math.atan((ev.getY() - downY)
					/ (ev.getX() - downX)));
			// A move of dx 100, dy 80 gives about 38 degrees and is let through; with no movement
			// 0/0 is NaN, which casts to 0 and is let through too.
			if (angle >= -45 && angle <= 45) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
