/*
 * Shows two leader tabs, a distribution page and a check page, as fragments in one container, and
 * switches between them with hide and show instead of replacing them. initData inflates the
 * binding that initView and initListener then use. initView creates both fragments, and
 * initListener adds the distribution fragment as the first visible one and records it in
 * currentFragment. Tab clicks restyle the tabs, switch the fragment and turn the window's secure
 * flag on or off. The title image asks whichever fragment is current to reload its page.
 */
package com.norbetec.capi.activity

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norbetec.capi.R
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityLederControlBinding
import com.norbetec.capi.fragment.LeaderCheckFragment
import com.norbetec.capi.fragment.LeaderDistributionFragment
import image.ImageLoader
import app.util.StatusBarTint

class LeaderControlActivity : BaseActivity() {
    
    private lateinit var binding: ActivityLederControlBinding
    private lateinit var context: Context
    /**
     * Holds the fragment now on screen. updateTabStyles and switchFragment read it before the
     * click branches reassign it, so the reassignment has to come after those calls.
     */
    private var currentFragment: Fragment? = null
    private var distributionFragment: LeaderDistributionFragment? = null
    private var checkFragment: LeaderCheckFragment? = null

    

    override fun initView() {
        ImageLoader.with(this).load(R.drawable.background1).into(binding.backgroundView)
        // Copies the top bar's layout params and adds a top margin equal to the status bar height,
        // which pushes the bar down by that many pixels.
        val layoutParams = binding.viewTop.layoutParams as RelativeLayout.LayoutParams
        val marginLayoutParams = RelativeLayout.LayoutParams(layoutParams)
        val statusBarHeight = StatusBarTint.getStatusBarHeight(currentActivity)
        marginLayoutParams.setMargins(0, statusBarHeight, 0, 0)
        binding.viewTop.setLayoutParams(marginLayoutParams)

        context = this@LeaderControlActivity
        binding.titleText.text = resources.getString(R.string.leader_allocation)
        // Both fragments are created once here and reused for the life of the activity.
        // initListener and the click branches dereference them with !!, so initView must run
        // before either of them.
        distributionFragment = LeaderDistributionFragment.newInstance()
        checkFragment = LeaderCheckFragment.newInstance()
        binding.titleImageLayout.setOnClickListener(this)
        binding.backLayout.setOnClickListener(this)
        binding.backLayout.visibility = View.VISIBLE
    }

    override fun initListener() {
        // Set click listeners
        binding.dutyLayout.setOnClickListener(this)
        binding.checkLayout.setOnClickListener(this)

        // Initialize with first fragment
        supportFragmentManager.beginTransaction()
            .add(R.id.frameLayout_leader, distributionFragment!!)
            .commit()
        // Only the distribution fragment is added at start. switchFragment adds the check fragment
        // the first time it is selected.
        currentFragment = distributionFragment
    }

    override fun initData() {
        binding = ActivityLederControlBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarTint.of(this).apply()
    }

    override fun onClickEvent(view: View) {
        when (view.id) {
            R.id.ll_duty -> {
                binding.titleText.setText(resources.getString(R.string.leader_allocation))
                // Runs while currentFragment still names the old tab, so it resets the tab that
                // was active; the newly chosen tab then gets its blue icon.
                updateTabStyles()
                
                binding.dutyImage.setImageResource(R.drawable.duty_blue)
                binding.dutyText.setTextColor(ContextCompat.getColor(context, R.color.main_text))
                
                switchFragment(distributionFragment!!)
                currentFragment = distributionFragment
                // The secure flag blocks screenshots while the distribution tab is shown, and
                // choosing the check tab clears it.
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }
            
            R.id.ll_check -> {
                binding.titleText.setText(resources.getString(R.string.leader_change_sample))
                updateTabStyles()
                
                binding.checkImage.setImageResource(R.drawable.check_blue)
                binding.checkText.setTextColor(ContextCompat.getColor(context, R.color.main_text))
                
                switchFragment(checkFragment!!)
                currentFragment = checkFragment
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
            
            R.id.linImgTitle -> {
                // Sends the reload to whichever fragment is current. When currentFragment is null,
                // neither branch matches and nothing happens.
                when (currentFragment) {
                    is LeaderDistributionFragment -> distributionFragment!!.loadPage()
                    is LeaderCheckFragment -> checkFragment!!.loadPage()
                }
            }
            
            R.id.ll_back -> onBackPressed()
        }
    }

    private fun switchFragment(toFragment: Fragment) {
        // Choosing the tab already shown skips the transaction entirely. For example, with
        // distribution current, choosing check the first time hides distribution and adds check;
        // choosing check again later only shows it.
        if (currentFragment != toFragment) {
            supportFragmentManager.beginTransaction().apply {
                hide(currentFragment!!)
                if (!toFragment.isAdded) {
                    add(R.id.frameLayout_leader, toFragment).commit()
                } else {
                    show(toFragment).commit()
                }
            }
        }
    }

    private fun updateTabStyles() {
        // Turns the old tab's icon gray. The text color is set to the same main_text color that
        // the active tab uses.
        when (currentFragment) {
            is LeaderDistributionFragment -> {
                binding.dutyImage.setImageResource(R.drawable.duty_gray)
                binding.dutyText.setTextColor(ContextCompat.getColor(context, R.color.main_text))
            }
            is LeaderCheckFragment -> {
                binding.checkImage.setImageResource(R.drawable.check_gray)
                binding.checkText.setTextColor(ContextCompat.getColor(context, R.color.main_text))
            }
        }
    }

    override fun preInit() {
    }
}
