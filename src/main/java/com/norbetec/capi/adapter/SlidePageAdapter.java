/*
 * Builds every page of an image slideshow up front as ImageViews and serves them to a ViewPager.
 * buildPages wraps the list with one extra page at each end, so a list of n URLs yields n + 2
 * pages and an empty list yields none. instantiateItem and destroyItem add and remove those same
 * prebuilt views by position. An empty or blank URL shows only the placeholder drawable.
 */
package com.norbetec.capi.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norbetec.capi.R;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SlidePageAdapter extends PagerAdapter {
    private Context context;
    private List<View> views;
    public SlidePageAdapter(Context context,List<String> list){
        this.context = context;
        this.views = buildPages(list);
    }

    // Pages: the last image, then every image in order, then the first image again
    private List<View> buildPages(List<String> list){
        List<View> pages = new ArrayList<>();
        ImageView iv = new ImageView(context);
        // A single LayoutParams instance is shared by every page view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With an empty list nothing is added, so getCount returns 0.
        if(list.size() > 0){
            String url1 = list.get(list.size()-1);
            if(!TextUtils.isEmpty(url1)) {
                ImageLoader.with(context)
                        .load(url1)
                        .centerCrop()
                        .error(R.drawable.homepage_zodiac_bkg_fall)
                        .placeholder(R.drawable.homepage_zodiac_bkg_fall)
                        .into(iv);
            }else{
                ImageLoader.with(context)
                        .placeholder(R.drawable.homepage_zodiac_bkg_fall)
                        .load()
                        .into(iv);
            }
            pages.add(iv);
            for(String url : list){
                // Each page gets a fresh ImageView, since a view can have only one parent.
                iv = new ImageView(context);
                iv.setLayoutParams(params);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if(!TextUtils.isEmpty(url)) {
                    ImageLoader.with(context)
                            .load(url)
                            .centerCrop()
                            .error(R.drawable.homepage_zodiac_bkg_fall)
                            .placeholder(R.drawable.homepage_zodiac_bkg_fall)
                            .into(iv);
                }else {
                    ImageLoader.with(context)
                            .placeholder(R.drawable.homepage_zodiac_bkg_fall)
                            .into(iv);
                }
                pages.add(iv);
            }
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(params);
            // The closing page repeats the first URL, so a single URL produces three pages of the
            // same image.
            String url = list.get(0);
            if(!TextUtils.isEmpty(url)) {
                ImageLoader.with(context)
                        .load(url)
                        .centerCrop()
                        .error(R.drawable.homepage_zodiac_bkg_fall)
                        .placeholder(R.drawable.homepage_zodiac_bkg_fall)
                        .into(iv);
            }else{
                ImageLoader.with(context)
                        .placeholder(R.drawable.homepage_zodiac_bkg_fall)
                        .into(iv);
            }
            pages.add(iv);
        }
        return pages;
    }

    @Override
    public int getItemPosition(Object object){
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so it
        // destroys and reinstantiates all of them.
        return POSITION_NONE;
    }
    @Override
    public void finishUpdate(View container) {
    }
    @Override
    public void destroyItem(View container, int position, Object object) {
        // Any exception raised while removing a page is ignored.
        try {
            ((ViewPager) container).removeView(views.get(position));
        }catch(Exception e){

        }
    }
    @Override
    public int getCount() {
        return views.size();
    }
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewGroup) container).addView(views.get(position));
        return views.get(position);
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Key and page are the same object, so a comparison by identity is enough.
        return arg0 == arg1;
    }
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

}
