/*
 * Grid view that reports a height for all of its rows instead of a scrolling viewport, for use
 * inside a scrolling parent.
 */
package com.norbetec.capi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView
{
  public MyGridView(Context paramContext)
  {
    super(paramContext);
  }

  public void onMeasure(int paramInt1, int paramInt2)
  {
    // The height spec is replaced with AT_MOST and a very large bound, so the grid measures tall
    // enough for every row; the width spec passes through unchanged.
    super.onMeasure(paramInt1, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
  }

  public MyGridView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public MyGridView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
}
