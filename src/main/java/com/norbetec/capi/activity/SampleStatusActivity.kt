/*
 * Shows a community's samples split across five tabs (all, finished, unfinished, changed,
 * deleted), each tab a SampleStatusFragment built for the communityId passed in the intent.
 * initData inflates the binding first, initView reads the extras and sets up the title bar, and
 * initListener attaches the pager to the tab strip.
 */
package com.norbetec.capi.activity

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.util.StatusBarTint
import com.norbetec.capi.R
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivitySampStatusBinding
import com.norbetec.capi.fragment.SampleStatusFragment
import image.ImageLoader

class SampleStatusActivity : BaseActivity() {
    private var communityId: String? = null
    /**
     * Replaced in initView whenever an intent exists, even by null if the extra is absent.
     */
    private var communityName: String? = "样本详情"
    private lateinit var binding: ActivitySampStatusBinding

    override fun initParams() {}
    override fun initView() {
        if (intent != null) {
            communityId = intent.getStringExtra("communityId")
            communityName = intent.getStringExtra("communityName")
        }
        StatusBarTint.of(this).apply()
        ImageLoader.with(this).load(R.drawable.background1)
            .into(binding.backgroundView)
        //移动titleview的位置
        val layoutParams = binding.viewTop.layoutParams as RelativeLayout.LayoutParams
        // A copy of the title bar's params with a top margin equal to the status bar height.
        val lp = RelativeLayout.LayoutParams(layoutParams)
        lp.setMargins(0, StatusBarTint.getStatusBarHeight(this), 0, 0)
        binding.viewTop.layoutParams = lp
        binding.layoutTitle.title.visibility = View.VISIBLE
        binding.layoutTitle.llBack.visibility = View.VISIBLE
        binding.layoutTitle.title.text = communityName
        binding.layoutTitle.llBack.setOnClickListener(this)
    }

    override fun initListener() {
        binding.tabFamilysamp.setIndicatorColor(Color.parseColor("#FFC74B46"))//设置下划线颜色
        val pageMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4f, this.resources
                .displayMetrics
        ).toInt()
        // 4 dp between pages, converted to pixels: 8 px at density 2.
        binding.vpFamilysamp.pageMargin = pageMargin

        // 可左右滑动的内容区域
        binding.vpFamilysamp.adapter = MyPagerAdapter(this.supportFragmentManager)

        binding.tabFamilysamp.setViewPager(binding.vpFamilysamp)
    }

    override fun initData() {
        binding = ActivitySampStatusBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onClickEvent(view: View) {
        if (view.id == R.id.ll_back) {
            finish()
        }
    }

    inner class MyPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        init {
            getTabTitles()
        }

        /**
         * Builds the five titles again on every call; position i gets title i and
         * SampleStatusFragment.newInstance(i, communityId).
         */
        private fun getTabTitles(): Array<String> {
            val titles = arrayOfNulls<String>(5)
            titles[0] = getString(R.string.sample_all)
            titles[1] = getString(R.string.sample_finish)
            titles[2] = getString(R.string.sample_unfinish)
            titles[3] = getString(R.string.sample_changes)
            titles[4] = getString(R.string.sample_delete)
            return titles.requireNoNulls()
        }

        override fun getCount(): Int {
            return getTabTitles().size
        }

        override fun getItem(position: Int): Fragment {
            return SampleStatusFragment.newInstance(position, communityId)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return getTabTitles()[position]
        }
    }
}
