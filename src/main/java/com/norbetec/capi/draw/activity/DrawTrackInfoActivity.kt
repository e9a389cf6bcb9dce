/*
 * Shows the tracking records of one community, chosen by the "communityId" intent extra and the
 * saved project id, in a list under a title bar. initData inflates the binding and sets the
 * content view, so it must run before the other overrides, which all read mBinding. loadData reads
 * the community name and the track rows from the local database and hands the rows to
 * DrawTrackInfoAdapter. initListener puts a tag background built from the current user's contact
 * and name behind the list and wires the back button, which onClickEvent handles.
 */
package com.norbetec.capi.draw.activity

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import app.dao.UserBaseDao
import app.dao2.CommunityInfoDao
import app.dao2.DrawTrackDb
import app.draw.adapter.DrawTrackInfoAdapter
import app.util.DbConfigs
import app.util.StatusBarTint
import com.norbetec.capi.R
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityDrawTrackInfoBinding
import com.norbetec.capi.draw.been.DrawTrackInfo
import com.norbetec.capi.ui.TagBackgroundDrawable
import image.ImageLoader
import prefs.AppPrefs

/*
* 社区追踪的界面
* **/
class DrawTrackInfoActivity : BaseActivity() {

    /**
     * Assigned only in initData; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: ActivityDrawTrackInfoBinding
    private lateinit var trackDao: DrawTrackDb
    private lateinit var listInfo :List<DrawTrackInfo>

    override fun loadData() {
        // A missing extra becomes "", so the lookups below run with an empty id instead of
        // failing.
        val communityId = intent.getStringExtra("communityId") ?: ""
        val projectId = AppPrefs.getProjectId(currentActivity)
        val communityDao = CommunityInfoDao(DbConfigs.getDaoConfig(), currentActivity)
        val communityInfo = communityDao.findByCommunityAndProject(communityId, projectId)
        // With no matching community, the title keeps whatever text it already has.
        if (communityInfo != null) {
            mBinding.titleBinding.title.text = communityInfo.communityName
        }
        val cidB = DbConfigs.getDaoConfig()
        trackDao = DrawTrackDb(cidB)
        // The adapter gets this list as loaded, so later database changes don't show until
        // loadData runs again.
        listInfo = trackDao.findTrackInfos(communityId, projectId)
        val trackInfoAdapter = DrawTrackInfoAdapter(currentActivity, listInfo)
        mBinding.listTrack.adapter = trackInfoAdapter
    }

    override fun initView() {
        val request = ImageLoader.with(this@DrawTrackInfoActivity).load(R.drawable.background1)
        request.into(mBinding.backgroundView)
        // A new LayoutParams is copied from the current one, and only its top margin is changed to
        // the status bar height, so the top view sits below the bar that initData's StatusBarTint
        // call sets up.
        val rl: RelativeLayout.LayoutParams =
            mBinding.viewTop.getLayoutParams() as RelativeLayout.LayoutParams
        val rl2 = RelativeLayout.LayoutParams(rl)
        rl2.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity), 0, 0)
        mBinding.viewTop.setLayoutParams(rl2)

        mBinding.titleBinding.title.setText("社区追踪信息")
    }

    override fun initListener() {
        val userGuid = AppPrefs.getUserGuid(this@DrawTrackInfoActivity)
        val userDao = UserBaseDao(DbConfigs.getDaoConfig(), this@DrawTrackInfoActivity)
        val userBase = userDao.findUserByGuid(userGuid)
        if (userBase != null) {
            val listUser = ArrayList<String>()
            // Email is preferred, and phone is used only when email is empty; the name is then
            // added, so a user with email, phone and name gives two entries: email, then name.
            if (!TextUtils.isEmpty(userBase.userEmail)) {
                listUser.add(userBase.userEmail)
            } else {
                if (!TextUtils.isEmpty(userBase.userTel))
                    listUser.add(userBase.userTel)
            }
            if(!TextUtils.isEmpty(userBase.userName)){
                listUser.add(userBase.userName)
            }
            // With no matching user, the list keeps its layout background.
            val bg = TagBackgroundDrawable(currentActivity, listUser, -30, 20)
            mBinding.listTrack.background = bg
        }
        // Both title and back button are made visible here; this activity is the back button's
        // click listener, so taps reach onClickEvent.
        mBinding.titleBinding.title.visibility = View.VISIBLE
        mBinding.titleBinding.llBack.visibility = View.VISIBLE
        mBinding.titleBinding.llBack.setOnClickListener(this@DrawTrackInfoActivity)
        mBinding.titleBinding.llBack.setOnClickListener(this@DrawTrackInfoActivity)
    }

    /**
     * Must run first, since it sets mBinding and the content view.
     */
    override fun initData() {
        //ViewBinding初始化
        mBinding = ActivityDrawTrackInfoBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        //设置沉浸式状态栏
        StatusBarTint.of(this@DrawTrackInfoActivity).apply()
    }

    /**
     * Only the back button is handled; a null view or any other id does nothing.
     */
    override fun onClickEvent(view: View?) {
        when (view?.id) {
            R.id.ll_back -> this@DrawTrackInfoActivity.onBackPressed()
            else -> {}
        }
    }

}
