/*
 * Builds a horizontal row of page indicator dots, one ImageView per page, with one highlighted.
 * setDots stores the two drawable resources and builds the row with the first dot selected;
 * createDots needs those resources set already, since it decodes the normal dot to size every dot.
 */
package com.norbetec.capi.ui.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 页面底部的指示点
 * 
 */
public class SlidePagerPiontsView extends LinearLayout {
	private int normalDotRes;
	private int selectedDotRes;

	public SlidePagerPiontsView(Context context) {
		super(context);
	}

	public SlidePagerPiontsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDots(int dotCount, int normalRes, int selectedRes) {
		normalDotRes = normalRes;
		selectedDotRes = selectedRes;
		createDots(dotCount, 1);
	}

	/**
	 * Rebuilds all dots; selectedCount is 1-based, so (4, 2) highlights the second of four, and a
	 * value outside 1..dotCount highlights none.
	 */
	public void createDots(int dotCount, int selectedCount) {
		if (getChildCount() != 0) {
			this.removeAllViews();
		}
		Bitmap dotBmp = BitmapFactory.decodeResource(getResources(),
				normalDotRes);
		for (int i = 1; i <= dotCount; i++) {
			ImageView dot = new ImageView(getContext());
			LayoutParams layoutParams = new LayoutParams(dotBmp.getWidth(),
					dotBmp.getHeight());
			// 3 px on each side leaves 6 px between neighbouring dots.
			layoutParams.leftMargin = 3;
			layoutParams.rightMargin = 3;
			dot.setLayoutParams(layoutParams);
			if (i != selectedCount) {
				dot.setBackgroundResource(normalDotRes);
			} else {
				dot.setBackgroundResource(selectedDotRes);
			}
			addView(dot);
		}
	}
}
