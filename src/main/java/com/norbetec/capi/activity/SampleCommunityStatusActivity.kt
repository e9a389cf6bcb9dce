/*
 * Hosts CommunityStatusFragment on a screen with a background image and a back button in its title
 * bar. initView dereferences binding with !!, so initData must inflate it first; initListener
 * fills the fragment_community container and loadData does nothing.
 */
package com.norbetec.capi.activity

import android.view.View
import android.widget.RelativeLayout
import app.util.StatusBarTint
import com.norbetec.capi.R
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityCommunitySatatusBinding
import com.norbetec.capi.fragment.CommunityStatusFragment
import com.bumptech.glide.Glide

class SampleCommunityStatusActivity : BaseActivity() {
    /**
     * Null until initData inflates it.
     */
    private var binding: ActivityCommunitySatatusBinding? = null

    override fun loadData() {

    }

    override fun initView() {

        StatusBarTint.of(this).apply()
        var imageLoader = Glide
            .with(this)
            .load(R.drawable.background1)
        imageLoader.into(binding!!.backgroundView)

        // A top margin equal to the status bar height pushes the top view below the status bar.
        val relativeLayoutParams = binding!!.viewTop.layoutParams as RelativeLayout.LayoutParams
        val lpt = RelativeLayout.LayoutParams(relativeLayoutParams)
        lpt.setMargins(0, StatusBarTint.getStatusBarHeight(this), 0, 0)
        binding!!.viewTop.layoutParams = lpt

        binding!!.include.title.visibility = View.VISIBLE
        binding!!.include.llBack.visibility = View.VISIBLE
        binding!!.include.title.text = getString(R.string.community_state)
        binding!!.include.llBack.setOnClickListener(this)

    }

    override fun initListener() {
        // replace removes any fragment already in fragment_community before adding this one, so
        // repeating it leaves a single instance.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_community, CommunityStatusFragment(), "QuestionChatFragment")
            .commit()
    }

    override fun initData() {
        binding = ActivityCommunitySatatusBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

    }

    override fun onClickEvent(view: View) {
        when (view.id) {
            R.id.ll_back -> {
                finish()
            }
        }
    }


}
