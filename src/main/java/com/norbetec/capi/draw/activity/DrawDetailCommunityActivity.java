/*
 * Hosts a three-tab pager of community lists under a fixed title bar. Each tab is a
 * ListCommunityFragment created from its tab index. initViewBinding must run first, because
 * initView and initEvent both use `binding`. initView lays out the header and initEvent attaches
 * the pager and the tab strip.
 */
package com.norbetec.capi.draw.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbetec.capi.R;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityDrawDetailCommunityBinding;
import com.norbetec.capi.draw.fragment.ListCommunityFragment;

import app.util.StatusBarTint;

import image.ImageLoader;

public class DrawDetailCommunityActivity extends BaseActivity {
    private ActivityDrawDetailCommunityBinding binding;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        StatusBarTint.of(this).apply();
        // Pushes the top view down by the status bar height, so content starts below the tinted
        // status bar.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.viewTop.getLayoutParams();
        lp.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity ), 0, 0);
        binding.viewTop.setLayoutParams(lp);

        ImageLoader.with(this)
                .load(R.drawable.background1)
                .into(binding.backgroundView);

        binding.include.title.setText("绘图详情");
        binding.include.llBack.setVisibility(View.VISIBLE);
        binding.include.title.setVisibility(View.VISIBLE);
        binding.include.llBack.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        binding.tabs.setIndicatorColor(Color.parseColor("#FFC74B46"));

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        binding.pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current screen density before it is used as the gap
        // between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        binding.pager.setPageMargin(pageMargin);

        // Set after the pager has its adapter, so the tab strip can read the titles and page count
        // from it.
        binding.tabs.setViewPager(binding.pager);

    }

    /**
     * FragmentStatePagerAdapter calls getItem on demand and can destroy off-screen fragments, so
     * each page must be fully rebuilt from its position alone.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Index i is both the tab title and the position passed to the fragment. getCount follows
         * this array, so adding a title adds a page.
         */
        private final String[] titles = {"社区样本", "待回传", "已回传"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return ListCommunityFragment.newInstance(position);
        }
    }

    @Override
    public void initViewBinding() {
        binding = ActivityDrawDetailCommunityBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
    }

    @Override
    public void onClickEvent(View view) {

        int id = view.getId();

        // Back is handled by onBackPressed rather than finish.
        if (id == R.id.ll_back){
            onBackPressed();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
