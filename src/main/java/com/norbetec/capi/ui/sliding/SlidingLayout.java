/*
 * Lets the user drag its content horizontally with a finger and, on release, animates it either
 * back to the origin or off one edge, drawing a shadow strip beside each edge of the content.
 * Moves scroll the view directly, release starts a Scroller animation that computeScroll steps
 * through, and once the content is a full width out it is snapped back to 0 and the callback hears
 * the slide completed. Outside code steers the gesture through setIntercept, setCheckFinish and
 * setScrollUp.
 */
package com.norbetec.capi.ui.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.norbetec.capi.R;

public class SlidingLayout extends FrameLayout {

	/**
	 * 滑动结束时的回调函数
	 */
	public interface SlidingCallback {

		// 滑动结束且return
		void onSlideComplete();

		// 滑动结束阴影打开
		void onSlideOpen();

		// 滑动距离
		void onSlideProgress(int distance);

		// 还原
		void onSlideReset();
	}

	/**
	 * Finger position last used to scroll; it only advances once a move exceeds 3 px, so smaller
	 * moves add up.
	 */
	private int lastX;
	private int lastY;
	/**
	 * Touch-down x, used to report the total drag distance through onSlideProgress.
	 */
	private int downX;
	private int interceptLastX;
	private int interceptLastY;
	private int interceptStartX;
	private int shadowWidth; //阴影宽度
	private Drawable leftShadow;
	private Drawable rightShadow;
	private boolean dragging = false; // 拖动
	/**
	 * Set when setScrollUp ends a drag; blocks a new drag until the next touch-down.
	 */
	private boolean scrollUp;
	/**
	 * True when the content sits right of its origin, that is scroll x is negative.
	 */
	private boolean rightSide;//向右滑
	/**
	 * Set on release; if still true when the content reaches a full width out, computeScroll only
	 * reports completion, since onTouchEvent already sent onSlideOpen.
	 */
	private boolean finishing; //滑动结束
	/**
	 * Only when set from outside can a release settle the content at an edge; otherwise release
	 * always returns it to the origin.
	 */
	private boolean checkFinish;
	/**
	 * Keeps setScrollUp from replaying a release twice; cleared on touch-down and whenever the
	 * scroller is idle.
	 */
	private boolean check;
	/**
	 * When set, moves only track the finger and release does nothing but set finishing.
	 */
	private boolean intercept; //拦截事件
	private Scroller scroller;
	/**
	 * Last move event handled as a drag, which setScrollUp replays as a release.
	 */
	private MotionEvent lastEvent;//move拦截
	private SlidingCallback slidingCallback;

	public SlidingLayout(Context context) {
		this(context, null);
	}

	public SlidingLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		drawShadows(canvas);
	}

	/**
	 * Drawn after the children in scrolled coordinates, so each strip sits just outside a content
	 * edge and travels with it: the left one from -shadowWidth to 0, the right one from getWidth()
	 * onward.
	 */
	private void drawShadows(Canvas canvas) {// 绘制阴影
		// 左阴影
		leftShadow.setBounds(0, 0, shadowWidth, getHeight());
		canvas.save();
		canvas.translate(-shadowWidth, 0);
		leftShadow.draw(canvas);
		canvas.restore();
		// 右阴影
		rightShadow.setBounds(0, 0, shadowWidth, getHeight());
		canvas.save();
		canvas.translate(getWidth(), 0);
		rightShadow.draw(canvas);
		canvas.restore();
	}

	private void init(Context context) {
		scroller = new Scroller(context); // 计算滑动位置
		leftShadow = getResources().getDrawable(R.drawable.left_shadow); // 左阴影
		rightShadow = getResources().getDrawable(R.drawable.right_shadow); // 右阴影
		float density = getResources().getDisplayMetrics().density; // 密度
		// Density is truncated before the multiply, so density 1.5 gives 16 px and density 3.0
		// gives 48 px.
		shadowWidth = ((int) density) * 16; // 阴影宽度
	}

	// 动画结束后滑回去
	private void backToCenterFromRight() {// 从右边回去 动画
		int scrollX = getScrollX();// 原点
		int toScrollX = -getScrollX();// 距离移动零点的距离
		scroller.startScroll(scrollX, 0, toScrollX, 0, 500);
		invalidate();
	}

	private void settleToRight() {// 滑倒右边 动画 当移动距离大于页面宽度的1/6时
		// Starts shadowWidth further right and ends at scroll x -(width + shadowWidth), so the
		// left shadow leaves the screen too; width 1080, shadow 32 and scroll x -300 give start
		// -268, delta -844, end -1112.
		int scrollX = getScrollX() + shadowWidth;
		int toScrollX = (-scrollX) - (getWidth()) - shadowWidth;// 加上阴影随之移动
		scroller.startScroll(scrollX, 0, toScrollX, 0, 500);
		invalidate();
	}

	private void backToCenterFromLeft() {// 从左边往回 动画
		int scrollX = getScrollX();// 原点
		int toScrollX = -getScrollX();// 距离移动零点的距离
		scroller.startScroll(scrollX, 0, toScrollX, 0, 500);
		invalidate();
	}

	/**
	 * Animates scroll x up to the view width over 500 ms, moving the content fully off the left
	 * edge.
	 */
	private void settleToLeft() {
		int scrollX = getScrollX();
		int toScrollX = getWidth() - getScrollX();
		scroller.startScroll(scrollX, 0, toScrollX, 0, 500);
		invalidate();
	}

	public boolean getCheck() {
		return check;
	}

	@Override
	public void computeScroll() {
		// While no animation runs and no drag is active, content less than a full width out is
		// reported as reset.
		if (scroller.isFinished()) {
			check = false;
			if (slidingCallback != null && !dragging) {
				if (Math.abs(getScrollX()) < getWidth()) {
					slidingCallback.onSlideReset();
				}
			}
		}
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		} else if (-getScrollX() >= getWidth()) {
			scrollTo(-getScrollX() - getWidth() - shadowWidth, 0);
			if (slidingCallback != null) {
				if (finishing) {
					slidingCallback.onSlideComplete();
				} else {
					slidingCallback.onSlideOpen();
					slidingCallback.onSlideComplete();
				}
				finishing = false;
			}
		} else if (getScrollX() >= getWidth()) {
			scrollTo(0, 0);
			if (slidingCallback != null) {
				if (finishing) {
					slidingCallback.onSlideComplete();
				} else {
					slidingCallback.onSlideOpen();
					slidingCallback.onSlideComplete();
				}
				finishing = false;
			}
		}
	}

	public boolean getRightSide() {
		return rightSide;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case (MotionEvent.ACTION_DOWN):
			scrollUp = false;
			interceptStartX = x;
			interceptLastX = x;
			interceptLastY = y;
			downX = x;
			lastX = x;
			lastY = y;
			checkFinish = false;
			check = false;
			break;
		case (MotionEvent.ACTION_MOVE):
			int dx = x - interceptLastX;
			int dy = y - interceptLastY;
			// On a mostly horizontal move the tracked position stays where it was.
			if (Math.abs(dx) > Math.abs(dy)) {
				return super.onInterceptTouchEvent(ev);
			}
			interceptLastX = x;
			interceptLastY = y;
			break;
		case (MotionEvent.ACTION_UP):
			interceptStartX = interceptLastX = interceptLastY = 0;
			break;
		}
			return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int dx;
		int dy;
		int deltaX;
		switch (ev.getAction()) {
		case (MotionEvent.ACTION_MOVE):
			// An outside intercept freezes the content while still tracking the finger, so a later
			// drag starts from the current position.
			if (intercept) {
				lastX = x;
				lastY = y;
			} else {
			dx = x - lastX;
			dy = y - lastY;
			lastEvent = ev; // 记录move的ev，用于拦截
			// A drag starts only on a mostly horizontal move, and not after setScrollUp has ended
			// one in this gesture.
			if (!scrollUp && !dragging && Math.abs(dx) > Math.abs(dy))
				dragging = true;
			// Positive when the finger moves left, which scrolls the content left.
			deltaX = lastX - (int) ev.getX();// 距离恒定
			if (dragging && Math.abs(deltaX) > 3) {
				// Both branches scroll alike; the branch only records which side of the origin the
				// content ends on.
				if (getScrollX() + deltaX >= 0) {
					scrollBy(deltaX, 0);// 滑回去
					rightSide = false;
				} else {// 从中间往右
					scrollBy(deltaX, 0);// 向右正滑
					rightSide = true;
				}
				if (slidingCallback != null) {
					slidingCallback.onSlideProgress(Math.abs(x - downX)); // 滑动的距离
				}
				lastX = x;
				lastY = y;
			}
			}
			break;
		case (MotionEvent.ACTION_UP):
			finishing = true;
			if (!intercept) {
			dragging = false;
			lastX = lastY = downX = 0;
			// Without checkFinish, release always animates back to the origin.
			if (!checkFinish) {
				if (rightSide) {// 从右边滑回来
					backToCenterFromRight();
				} else {
					backToCenterFromLeft();
				}
				finishing = false;
			} else if (rightSide) {
				// The content settles only after moving at least a sixth of the width; with width
				// 1080 anything under 180 px returns.
				if (-getScrollX() < getWidth() / 6) { // 后撤往回滑
					backToCenterFromRight();
					finishing = false;
				} else {// 从右往左继续滑
					settleToRight();
					if (slidingCallback != null) {
						slidingCallback.onSlideOpen();// 右滑打开
					}
				}
			} else {
				if (getScrollX() < getWidth() / 6) {
					backToCenterFromLeft();
					finishing = false;
				} else {
					settleToLeft();
					if (slidingCallback != null) {
						slidingCallback.onSlideOpen();
					}
				}
			}
			checkFinish = false;
			}
			break;
		case (MotionEvent.ACTION_CANCEL):
			dragging = false;
			lastX = lastY = downX = 0;
			if (rightSide) {
				backToCenterFromRight();
			} else {
				backToCenterFromLeft();
			}
			checkFinish = false;
			break;
		default:
			break;
		}
		// Every event reaching this view is consumed, touch-down included, so the gesture's later
		// moves arrive here.
		return true;
	}

	public void setCheck(boolean bool) {
		check = bool;
	}

	public void setCheckFinish(boolean bool) {
		checkFinish = bool;
	}

	public void setIntercept(boolean bool) {
		intercept = bool;
	}

	public void setScrollUp(boolean bool) {// 用最后一次move事件模拟抬起，结束当前滑动
		// Ends the current drag by replaying the last move as a release; check then blocks repeats
		// until a touch-down or an idle scroller clears it.
		if (bool && !check) {
			if (lastEvent != null) {
				lastEvent.setAction(MotionEvent.ACTION_UP);
				onTouchEvent(lastEvent);
				check = true;
				scrollUp = true;
			}
		}
	}

	public void setSlidingCallBack(SlidingCallback callBack) {
		slidingCallback = callBack;
	}
}
