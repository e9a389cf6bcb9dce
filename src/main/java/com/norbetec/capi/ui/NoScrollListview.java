/*
 * List view that reports a height for all of its items instead of a scrolling viewport, for use
 * inside a scrolling parent.
 */
package com.norbetec.capi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListview extends ListView
{
  public NoScrollListview(Context paramContext)
  {
    super(paramContext);
  }

  public void onMeasure(int paramInt1, int paramInt2)
  {
    // The height spec becomes AT_MOST with a very large bound, so the list measures tall enough
    // for every item; the width spec passes through unchanged.
    super.onMeasure(paramInt1, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
  }

  public NoScrollListview(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public NoScrollListview(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
}
