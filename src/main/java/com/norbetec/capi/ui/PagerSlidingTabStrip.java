/*
 * Draws a horizontally scrolling row of text tabs, one per page of a bound ViewPager, with a
 * sliding indicator under the current tab, an underline across the strip and dividers between
 * tabs. setViewPager requires an adapter, registers TabPageChangeListener and calls populateTabs,
 * which builds one tab from each page title and styles it. As the pager scrolls, the listener
 * updates currentPosition and positionOffset, scrolls the strip to keep the tab in view and
 * requests a redraw; onDraw reads the same two fields. Styling comes from the constructor's
 * attributes, and the setters either redraw or restyle the existing tabs.
 */
package com.norbetec.capi.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norbetec.capi.R;

import java.util.Locale;

public class PagerSlidingTabStrip extends HorizontalScrollView
{
  /**
   * Index 0 of this array is read as the text size and index 1 as the text color in the
   * constructor, so the order of the entries must match those reads.
   */
  private static final int[] TEXT_ATTRS = { 16842901, 16842904 };
  /**
   * Page index the indicator is drawn from; set by pager scroll callbacks, by the first layout
   * after populateTabs and by restored state.
   */
  private int currentPosition = 0;
  private LinearLayout.LayoutParams defaultTabLayoutParams;
  /**
   * Optional external listener; the internal listener forwards every pager callback to it when it
   * is non-null.
   */
  public ViewPager.OnPageChangeListener pageChangeListener;
  private final TabPageChangeListener pageListener = new TabPageChangeListener();
  /**
   * Fraction from 0 to 1 of the way from currentPosition to the next page, used by onDraw to blend
   * the indicator position.
   */
  private float positionOffset = 0.0F;
  /**
   * Shared by the indicator and the underline; onDraw sets its color before each rectangle.
   */
  private Paint rectPaint;
  private Paint dividerPaint;
  private LinearLayout.LayoutParams expandedTabLayoutParams;
  private LinearLayout tabsContainer;
  private ViewPager pager;
  private int tabCount;
  private int indicatorColor = -10066330;
  private int underlineColor = 436207616;
  private int dividerColor = 436207616;
  private boolean shouldExpand = false;
  private boolean textAllCaps = true;
  private int scrollOffset = 52;
  private int indicatorHeight = 3;
  private int underlineHeight = 2;
  private int dividerPadding = 6;
  private int tabPaddingLeftRight = 5;
  private int dividerWidth = 1;
  private int textSize = 12;
  private int textColor = -10066330;
  private Typeface textTypeface = null;
  private int textStyle = 1;
  /**
   * Last x passed to scrollTo, so repeated targets are skipped.
   */
  private int lastScrollX = 0;
  private int tabBackgroundResId = R.drawable.background_tab;
  private Locale currentLocale;
  private View tipView;

  public PagerSlidingTabStrip(Context paramContext)
  {
    this(paramContext, null);
  }

  /**
   * Tabs are inserted at index paramInt, so populateTabs must add them in ascending order; the
   * click lambda captures that index to select the matching page.
   */
  private void addTab(int paramInt, View paramView)
  {
    paramView.setFocusable(true);
    paramView.setOnClickListener(v -> onTabClick(paramInt, v));
    paramView.setPadding(this.tabPaddingLeftRight, 0, this.tabPaddingLeftRight, 0);
    this.tabsContainer.addView(paramView, paramInt, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
  }

  /**
   * The color set here is replaced by textColor once updateTabStyles runs at the end of
   * populateTabs.
   */
  private void addTextTab(int paramInt, String paramString)
  {
    TextView localTextView = new TextView(getContext());
    localTextView.setText(paramString);
    localTextView.setGravity(17);
    localTextView.setSingleLine();
    localTextView.setTextColor(Color.parseColor("#5E5E5E"));
    addTab(paramInt, localTextView);
  }

  /**
   * Selecting the page makes the pager's callbacks move the indicator and the strip; the tab
   * itself changes no state.
   */
  private void onTabClick(int paramInt, View paramView)
  {
    this.pager.setCurrentItem(paramInt);
  }

  /**
   * Scrolls so the tab's left edge plus paramInt2 pixels sits scrollOffset pixels from the strip's
   * left edge; for example left 300, offset 40 and scrollOffset 78 give scrollTo(262). The first
   * tab with no offset scrolls to its own left edge without subtracting scrollOffset, keeping the
   * strip flush at its start.
   */
  private void scrollToTab(int paramInt1, int paramInt2)
  {
    // With no tabs there is no child to measure from.
    if (this.tabCount == 0)
      return;
    int i = this.tabsContainer.getChildAt(paramInt1).getLeft() + paramInt2;
    if ((paramInt1 > 0) || (paramInt2 > 0))
      i -= scrollOffset;
    if (i != lastScrollX)
    {
      lastScrollX = i;
      scrollTo(i, 0);
    }
  }

  /**
   * Reapplies background, size, typeface, color and caps to every tab. Setters that change these
   * fields call it so existing tabs update; setTabBackground and setAllCaps do not, so their
   * change shows only on the next call.
   */
  private void updateTabStyles()
  {
    for (int i = 0; i < tabCount; i++)
    {
      View localView = tabsContainer.getChildAt(i);
      localView.setBackgroundResource(tabBackgroundResId);
      if ((localView instanceof TextView))
      {
        TextView localTextView = (TextView)localView;
        localTextView.setTextSize(0, textSize);
        localTextView.setTypeface(textTypeface, textStyle);
        localTextView.setTextColor(textColor);
        if (textAllCaps)
          localTextView.setAllCaps(true);
      }
    }
  }

  public int getDividerColor()
  {
    return dividerColor;
  }

  public int getDividerPadding()
  {
    return dividerPadding;
  }

  public int getIndicatorColor()
  {
    return indicatorColor;
  }

  public int getIndicatorHeight()
  {
    return indicatorHeight;
  }

  public int getScrollOffset()
  {
    return scrollOffset;
  }

  public boolean getShouldExpand()
  {
    return shouldExpand;
  }

  public int getTabBackground()
  {
    return tabBackgroundResId;
  }

  public int getTabPaddingLeftRight()
  {
    return tabPaddingLeftRight;
  }

  public int getTextColor()
  {
    return textColor;
  }

  public int getTextSize()
  {
    return textSize;
  }

  public int getUnderlineColor()
  {
    return underlineColor;
  }

  public int getUnderlineHeight()
  {
    return underlineHeight;
  }

  /**
   * Rebuilds every tab from the adapter, so it must be called again after the adapter's page count
   * or titles change; each page must supply a non-null title.
   */
  public void populateTabs()
  {
    tabsContainer.removeAllViews();
    tabCount = pager.getAdapter().getCount();

    for (int i = 0; i < tabCount; i++)
    {
      {
        pager.getAdapter();
        String str = pager.getAdapter().getPageTitle(i).toString();
        addTextTab(i, str);
      }
    }
    updateTabStyles();
    // Tab positions are only known after layout, so the scroll to the current page waits for the
    // next global layout, and the listener removes itself so it runs once.
    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public void onGlobalLayout()
      {
        PagerSlidingTabStrip.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        currentPosition = pager.getCurrentItem();
        scrollToTab(currentPosition, 0);
      }
    });
  }

  /**
   * Draws, in order, the indicator under the current tab, the underline across the whole
   * container, then a divider at the right edge of every tab but the last, all measured up from
   * the strip's bottom.
   */
  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    if ((isInEditMode()) || (tabCount == 0))
      return;
    int i = getHeight();
    rectPaint.setColor(indicatorColor);

    View localView = tabsContainer.getChildAt(currentPosition);
    float f1 = localView.getLeft();
    float f2 = localView.getRight();

    // blend the indicator towards the next tab while scrolling
    if ((positionOffset > 0.0F) && (currentPosition < tabCount - 1))
    {
      localView = tabsContainer.getChildAt(currentPosition + 1);
      float f3 = localView.getLeft();
      float f4 = localView.getRight();

      // Example: offset 0.25 with the current tab spanning 0 to 100 and the next 100 to 200 gives
      // an indicator from 25 to 125.
      f1 = positionOffset * f3 + (1.0F - positionOffset) * f1;
      f2 = positionOffset * f4 + (1.0F - positionOffset) * f2;
    }
    paramCanvas.drawRect(f1, i - indicatorHeight, f2, i, rectPaint);

    rectPaint.setColor(underlineColor);
    paramCanvas.drawRect(0.0F, i - underlineHeight, tabsContainer.getWidth(), i, rectPaint);

    dividerPaint.setColor(dividerColor);
    for (int j = 0; j < tabCount - 1; j++)
    {
      localView = tabsContainer.getChildAt(j);
      paramCanvas.drawLine(localView.getRight(), dividerPadding, localView.getRight(), i - dividerPadding, dividerPaint);
    }
  }

  /**
   * Restores the indicator page index saved by onSaveInstanceState; a later populateTabs replaces
   * it with the pager's current item.
   */
  public void onRestoreInstanceState(Parcelable paramParcelable)
  {
    SavedState localSavedState = (SavedState)paramParcelable;
    super.onRestoreInstanceState(localSavedState.getSuperState());
    currentPosition = localSavedState.scrollPosition;
    requestLayout();
  }

  /**
   * Only the indicator page index is saved alongside the superclass state.
   */
  public Parcelable onSaveInstanceState()
  {
    Parcelable localParcelable = super.onSaveInstanceState();
    SavedState localSavedState = new SavedState(localParcelable);
    localSavedState.scrollPosition = currentPosition;
    return localSavedState;
  }

  public void setAllCaps(boolean paramBoolean)
  {
    textAllCaps = paramBoolean;
  }

  public void setDividerColor(int paramInt)
  {
    dividerColor = paramInt;
    invalidate();
  }

  public void setDividerColorResource(int paramInt)
  {
    dividerColor = getResources().getColor(paramInt);
    invalidate();
  }

  public void setDividerPadding(int paramInt)
  {
    dividerPadding = paramInt;
    invalidate();
  }

  public void setIndicatorColor(int paramInt)
  {
    indicatorColor = paramInt;
    invalidate();
  }

  public void setIndicatorColorResource(int paramInt)
  {
    indicatorColor = getResources().getColor(paramInt);
    invalidate();
  }

  public void setIndicatorHeight(int paramInt)
  {
    indicatorHeight = paramInt;
    invalidate();
  }

  /**
   * Stores the external listener that TabPageChangeListener forwards to; it is not registered with
   * the pager itself.
   */
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener paramOnPageChangeListener)
  {
    pageChangeListener = paramOnPageChangeListener;
  }

  public void setScrollOffset(int paramInt)
  {
    scrollOffset = paramInt;
    invalidate();
  }

  /**
   * Both layout-param sets give each tab zero width and weight 1, so tabs share the container
   * width equally either way; the flag only chooses which set addTab uses for tabs added later.
   */
  public void setShouldExpand(boolean paramBoolean)
  {
    shouldExpand = paramBoolean;
    requestLayout();
  }

  public void setTabBackground(int paramInt)
  {
    tabBackgroundResId = paramInt;
  }

  public void setTabPaddingLeftRight(int paramInt)
  {
    tabPaddingLeftRight = paramInt;
    updateTabStyles();
  }

  public void setTextColor(int paramInt)
  {
    textColor = paramInt;
    updateTabStyles();
  }

  public void setTextColorResource(int paramInt)
  {
    textColor = getResources().getColor(paramInt);
    updateTabStyles();
  }

  public void setTextSize(int paramInt)
  {
    textSize = paramInt;
    updateTabStyles();
  }

  public void setUnderlineColor(int paramInt)
  {
    underlineColor = paramInt;
    invalidate();
  }

  public void setUnderlineColorResource(int paramInt)
  {
    underlineColor = getResources().getColor(paramInt);
    invalidate();
  }

  public void setUnderlineHeight(int paramInt)
  {
    underlineHeight = paramInt;
    invalidate();
  }

  /**
   * The pager must already have an adapter, since populateTabs reads its count and titles at once;
   * the internal listener is added rather than set, so other pager listeners keep working.
   */
  public void setViewPager(ViewPager paramViewPager)
  {
    pager = paramViewPager;
    if (paramViewPager.getAdapter() == null)
      throw new IllegalStateException("ViewPager does not have adapter instance.");
    paramViewPager.addOnPageChangeListener(pageListener);
    populateTabs();
  }

  public PagerSlidingTabStrip(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  /**
   * Order matters here: the default sizes are scaled by the display metrics first, the text
   * attributes and then the strip's own attributes override them, and the paints and layout params
   * are built last from the final values.
   */
  public PagerSlidingTabStrip(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    // Lets the tab container stretch to at least the strip's width, so weighted tabs fill it when
    // they fit.
    setFillViewport(true);
    // Without this the scroll view would skip onDraw, and the indicator, underline and dividers
    // would not appear.
    setWillNotDraw(false);
    tabsContainer = new LinearLayout(paramContext);
    tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
    tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    addView(tabsContainer);
    DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
    scrollOffset = ((int)TypedValue.applyDimension(1, scrollOffset, localDisplayMetrics));
    indicatorHeight = ((int)TypedValue.applyDimension(1, indicatorHeight, localDisplayMetrics));
    underlineHeight = ((int)TypedValue.applyDimension(1, underlineHeight, localDisplayMetrics));
    dividerPadding = ((int)TypedValue.applyDimension(1, dividerPadding, localDisplayMetrics));
    tabPaddingLeftRight = ((int)TypedValue.applyDimension(1, tabPaddingLeftRight, localDisplayMetrics));
    dividerWidth = ((int)TypedValue.applyDimension(1, dividerWidth, localDisplayMetrics));
    textSize = ((int)TypedValue.applyDimension(2, 12.0F, localDisplayMetrics));

    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, TEXT_ATTRS);
    textSize = localTypedArray.getDimensionPixelSize(0, textSize);
    textColor = localTypedArray.getColor(1, textColor);
    localTypedArray.recycle();

    localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.PagerSlidingTabStrip);

    indicatorColor = localTypedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
    underlineColor = localTypedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
    dividerColor = localTypedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
    indicatorHeight = localTypedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
    underlineHeight = localTypedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
    dividerPadding = localTypedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
    tabPaddingLeftRight = localTypedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPaddingLeftRight);
    tabBackgroundResId = localTypedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundResId);
    shouldExpand = localTypedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
    scrollOffset = localTypedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
    textAllCaps = localTypedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);

    localTypedArray.recycle();

    rectPaint = new Paint();
    rectPaint.setAntiAlias(true);
    rectPaint.setStyle(Paint.Style.FILL);

    dividerPaint = new Paint();
    dividerPaint.setAntiAlias(true);
    dividerPaint.setStrokeWidth(dividerWidth);

    defaultTabLayoutParams = new LinearLayout.LayoutParams(0, -1, 1.0F);
    expandedTabLayoutParams = new LinearLayout.LayoutParams(0, -1, 1.0F);

    if (currentLocale == null)
      currentLocale = getResources().getConfiguration().locale;
  }

  /**
   * Carries currentPosition across state save and restore; writeToParcel and the Parcel
   * constructor must keep writing and reading the same single int after the superclass state.
   */
  static class SavedState extends View.BaseSavedState
  {
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
    {
      public PagerSlidingTabStrip.SavedState createFromParcel(Parcel paramAnonymousParcel)
      {
        return new PagerSlidingTabStrip.SavedState(paramAnonymousParcel);
      }

      public PagerSlidingTabStrip.SavedState[] newArray(int paramAnonymousInt)
      {
        return new PagerSlidingTabStrip.SavedState[paramAnonymousInt];
      }
    };
    int scrollPosition;

    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
      super.writeToParcel(paramParcel, paramInt);
      paramParcel.writeInt(scrollPosition);
    }

    public SavedState(Parcelable paramParcelable)
    {
      super(paramParcelable);
    }

    private SavedState(Parcel paramParcel)
    {
      super(paramParcel);
      scrollPosition = paramParcel.readInt();
    }
  }

  /**
   * Keeps the indicator and the strip's scroll in step with the pager and forwards each callback
   * to pageChangeListener.
   */
  private class TabPageChangeListener
          implements ViewPager.OnPageChangeListener
  {
    private TabPageChangeListener()
    {
    }

    public void onPageScrollStateChanged(int paramInt)
    {
      // When the scroll state becomes 0, the strip snaps to the pager's current item with no extra
      // offset.
      if (paramInt == 0)
        scrollToTab(pager.getCurrentItem(), 0);
      if (pageChangeListener != null)
        pageChangeListener.onPageScrollStateChanged(paramInt);
    }

    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
    {
      currentPosition = paramInt1;
      positionOffset = paramFloat;
      // The pixel offset is the fraction times the current tab's width; for example 0.5 of a
      // 120-pixel tab scrolls 60 pixels past its left edge.
      scrollToTab(paramInt1, (int)(paramFloat * tabsContainer.getChildAt(paramInt1).getWidth()));
      // Redraws so onDraw picks up the new currentPosition and positionOffset.
      invalidate();
      if (pageChangeListener != null)
        pageChangeListener.onPageScrolled(paramInt1, paramFloat, paramInt2);
    }

    public void onPageSelected(int paramInt)
    {
      if (pageChangeListener != null)
        pageChangeListener.onPageSelected(paramInt);

      if (tipView != null)
      {
        if (paramInt == 2)
          tipView.setVisibility(0);
        else
          tipView.setVisibility(8);
      }
    }
  }
}
