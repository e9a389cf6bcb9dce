/*
 * View pager that treats any swipe layout child as horizontally scrollable, so a horizontal drag
 * over a swipe row is left to that row instead of turning the page.
 */
package com.norbetec.capi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.daimajia.swipe.SwipeLayout;

public class MyViewPager extends ViewPager {
	
	public MyViewPager(Context context) {
        super(context);
     }

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Returning true makes the pager treat the drag as belonging to the child.
		if(v instanceof SwipeLayout){
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
