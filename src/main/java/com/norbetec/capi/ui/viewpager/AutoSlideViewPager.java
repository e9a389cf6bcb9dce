package com.norbetec.capi.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager over pages laid out as SlidePageAdapter builds them (last image, every image, first
 * image): it starts on the first real page, moves on by itself every few seconds, and jumps from
 * either end copy to the real page it repeats, so the pages run in a loop. The listener gets the
 * page position of the real image (1..n).
 */
public class AutoSlideViewPager extends ViewPager {

    public interface PageSelectListener {
        void onPageScrolled(int position);

        void onPageSelected(int position);
    }

    private static final long SLIDE_INTERVAL = 4000;

    private PageSelectListener pageSelectListener;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 3) {
                setCurrentItem(getCurrentItem() + 1);
            }
            postDelayed(this, SLIDE_INTERVAL);
        }
    };

    public AutoSlideViewPager(Context context) {
        this(context, null);
    }

    public AutoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageSelectListener != null) {
                    pageSelectListener.onPageScrolled(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int count = getAdapter() == null ? 0 : getAdapter().getCount();
                if (count > 2 && (position == 0 || position == count - 1)) {
                    // An end copy: show the real page it repeats instead.
                    setCurrentItem(position == 0 ? count - 2 : 1, false);
                    return;
                }
                if (pageSelectListener != null) {
                    pageSelectListener.onPageSelected(position);
                }
            }
        });
    }

    public void setOnPageSlideSelected(PageSelectListener listener) {
        pageSelectListener = listener;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && adapter.getCount() > 2) {
            setCurrentItem(1, false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(slide);
        postDelayed(slide, SLIDE_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(slide);
        super.onDetachedFromWindow();
    }
}
