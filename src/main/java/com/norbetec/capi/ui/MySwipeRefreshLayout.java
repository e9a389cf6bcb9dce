/*
 * Wraps a pull-to-refresh layout around a list whose rows are swipe layouts and decides per
 * gesture whether the refresh or the row gets a drag. onInterceptTouchEvent records the press
 * point, stops intercepting once a move is mostly horizontal, and remembers the row under the
 * press as openItem; the next press, or a release on another row, closes or drops that row.
 * setListView must be called for the row lookup to find anything.
 */
package com.norbetec.capi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.swipe.SwipeLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

	/**
	 * Row remembered after a horizontal swipe; closed or cleared on later presses and releases.
	 */
	private SwipeLayout openItem;
	private ListView listView;
	
	private int downX;
	private int downY;
	
	/**
	 * Cleared after a horizontal move so the rest of that gesture is left to the row; set back on
	 * release.
	 */
	private boolean swipeEnabled = true;
	private boolean touchingSwipe = false;
	
	public MySwipeRefreshLayout(Context context) {
        super(context);
    }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		touchingSwipe = false;
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
			if(touchingSwipe){
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			touchingSwipe = false;
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			if(openItem != null){
				openItem.close();
				touchingSwipe = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(!swipeEnabled){
				return false;
			}
			if(!touchingSwipe){
				// A move with no change on either axis gives no usable angle, so it is left to the
				// default handling.
				if(ev.getY() - downY == 0 || ev.getX() - downX == 0){
					break;
				}
				// a mostly horizontal move goes to the swipe item instead of the refresh gesture
				int angle = (int)Math.toDegrees( Math.atan((ev.getY() - downY) / (ev.getX() - downX)) );
				// Example: dx 30, dy 10 gives about 18 degrees, horizontal; dx 10, dy 30 gives
				// about 71 degrees, left to the refresh gesture.
				if(angle >= -45 && angle <= 45){
					swipeEnabled = false;
					openItem = findSwipeLayoutAt( downX, downY);
					
					return false;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			touchingSwipe = false;
			// When nothing is open or a swipe just ended, swipe handling is re-armed and the
			// release goes to the default handling; a row opened by that swipe stays in openItem
			// for the next press to close.
			if(openItem == null || !swipeEnabled){
				swipeEnabled = true;
				break;
			}
			// A release on a different row clears openItem and intercepts the release, so the row
			// under the finger does not receive it.
			if(openItem != findSwipeLayoutAt( downX, downY)){
				openItem = null;
				return true;
			}
			if(openItem == null){
				openItem = null;
				return true;
			}
			openItem.close();
			openItem = null;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	
	public void setListView(ListView lv) {
		this.listView = lv;
	}

	/**
	 * Maps the press point to a visible row through the list's first visible position; returns
	 * null when no list is set or the point falls on the last visible row, and every row must be a
	 * SwipeLayout for the cast.
	 */
	private SwipeLayout findSwipeLayoutAt(int x, int y){
		if(listView == null){
			return null;
		}
		int i = listView.pointToPosition(x, y);
		int relativePosition = i - listView.getFirstVisiblePosition();
		if((listView.getChildCount() - 1) == relativePosition){
			return null;
		}
		SwipeLayout swipeLayout = (SwipeLayout)listView.getChildAt(relativePosition);
		return swipeLayout;
	}
	
  public MySwipeRefreshLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
}
