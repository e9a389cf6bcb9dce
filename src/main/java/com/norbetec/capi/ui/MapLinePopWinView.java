/*
 * Builds a popup body that pages through a list of line strings, one page per string, each page
 * showing the shared title above that string. The constructor stores its arguments before calling
 * initView, because initView inflates the container layout into this view and populatePages then
 * reads title, lines and context to build the pages and install LinePagerAdapter. Every page
 * selection, by swipe or through setCurrentItem, is passed as its index to the PageSelectListener.
 */
package com.norbetec.capi.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norbetec.capi.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MapLinePopWinView extends LinearLayout {

    private ViewPager viewPager;   
    /**
     * Page views in the same order as lines; the adapter is handed this same list and reads pages
     * from it.
     */
    private List pageViews;	
	private String title;
	private List lines;
	private Context context;
	
    private PageSelectListener listener;

    /**
     * The listener must be non-null whenever pages can change, since onPageSelected calls it
     * without a check.
     */
    public MapLinePopWinView(Context context, String title, List lines, PageSelectListener listener) {
        super(context);
        this.context = context;
        this.title = title;
        this.lines = lines;
        this.listener = listener;
        initView(context);
    }
    
    private void populatePages(){
    	// With null lines no adapter and no page listener are installed, so the pager stays empty.
    	if(lines == null)return;
    	for (Iterator it = lines.iterator(); it.hasNext(); ) {
    		String line = (String) it.next();
    	    View view = LayoutInflater.from(context).inflate(R.layout.pager_line_popwindow, null);
    	    TextView titleView = (TextView)view.findViewById(R.id.pop_baidu_line_title_tv);
    	    TextView msgView = (TextView)view.findViewById(R.id.pop_baidu_line_msg_tv);
    	    titleView.setText(title);
    	    msgView.setText(line);
    	    pageViews.add(view);
    	}
        
        // The adapter is set only after every page is in the list, so its count covers all lines.
        viewPager.setAdapter(new LinePagerAdapter(pageViews));
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }
    
    private void initView(Context context) {
    	
        // Created before populatePages runs, which appends to it.
        pageViews = new ArrayList();
        
    	// Inflating with this as the root attaches the layout to this view, so the returned view
    	// is this and the pager lookup searches it.
    	View view = View.inflate(context, R.layout.pop_baidu_line, this);
        viewPager = (ViewPager)view.findViewById(R.id.pop_baidu_line_msg_viewpager);
        
        populatePages();
    }
    
    /**
     * Takes an index into lines; selecting a different page reaches the listener through
     * PageChangeListener.
     */
    public void setCurrentItem(int item) {
    	viewPager.setCurrentItem(item);
    }

    /**
     * The click listener goes on the details area of the inflated layout, not on individual pages.
     */
    public void setListener(View.OnClickListener clickListener) {
    	findViewById(R.id.pop_baidu_line_details_ll).setOnClickListener(clickListener);
    }
    
    public interface PageSelectListener{
    	public void onLineSelected(int index);
    }
    
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        	
        }
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        	listener.onLineSelected(position);
        }
    }
    class LinePagerAdapter extends PagerAdapter {
        private List views;
        public LinePagerAdapter(List views) {
            this.views = views;
            views.size();
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page stored at that position from the container; the view stays in the
            // list and is added back when instantiateItem asks for it again.
            container.removeView((View) this.views.get(position));
        }
        @Override
        public int getCount() {
            return this.views.size();
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page view is its own key object, as returned by instantiateItem.
            return arg0 == arg1;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // wrap out-of-range positions back into the page list
            if(position >= this.views.size()){
                // Example: with 3 pages, position 4 becomes 1.
                int index = position % this.views.size();
                position = index;
            }
            if (position < 0){
                // A negative position is mirrored, so -1 becomes page 1.
                position = -position;
            }
            try{
              ((ViewPager)container).addView((View)this.views.get(position), 0);
            }catch(Exception e){
            }
            // The returned view is the key that isViewFromObject compares against.
            return this.views.get(position);
        }
    }
}
