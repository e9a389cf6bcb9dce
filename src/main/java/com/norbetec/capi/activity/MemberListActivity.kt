/*
 * Lists the other members of the current project from the local database and, when a network is
 * present, refreshes them from the server. initListener builds the adapter over memberList and
 * shows the stored rows at once. Only when the user has an extension record for the project and a
 * network is present does it ask SyncService for the group's users. When the service reports done
 * type 4, the list is reloaded from the database on the UI thread. The adapter holds memberList,
 * so loadMembers refills that list in place and notifies the adapter.
 */
package com.norbetec.capi.activity

import app.adapter.MemberListAdapter
import android.app.AlertDialog
import android.view.MenuItem
import android.view.View
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import com.norbetec.capi.R
import com.norbetec.capi.bean.UserBase
import com.norbetec.capi.bean.UserExtension
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityMemberListBinding
import app.dao.UserBaseDao
import app.dao.UserExtensionDao
import image.ImageLoader
import prefs.AppPrefs
import app.util.DbConfigs
import app.util.NetworkUtils
import app.util.StatusBarTint
import app.util.SyncService

class MemberListActivity : BaseActivity() {

    private var binding: ActivityMemberListBinding? = null

    private var adapter: BaseAdapter? = null
    private var memberDao: UserBaseDao? = null
    private val memberList: MutableList<UserBase> = ArrayList<UserBase>()

    override fun initView() {
        ImageLoader.with(this).load(R.drawable.background1).into(binding!!.backgroundImage)
        // Copies the top view's layout params and adds a top margin equal to the status bar
        // height.
        val layoutParams = binding!!.topView.layoutParams as RelativeLayout.LayoutParams
        val marginLayoutParams = RelativeLayout.LayoutParams(layoutParams)
        marginLayoutParams.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity), 0, 0)
        binding!!.topView.setLayoutParams(marginLayoutParams)

        binding!!.titleBinding.title.visibility = View.VISIBLE
        binding!!.titleBinding.title.text = resources.getString(R.string.groupmember_list)
        binding!!.titleBinding.llBack.visibility = View.VISIBLE
        binding!!.titleBinding.llBack.setOnClickListener(this)
    }

    override fun initListener() {
        // The adapter is given memberList itself, so later changes to that list show up after
        // notifyDataSetChanged.
        adapter = MemberListAdapter(this.memberList, this)

        val daoConfig = DbConfigs.capiConfig()
        this.memberDao = UserBaseDao(daoConfig, this)
        val userExtension: UserExtension? =
            UserExtensionDao(daoConfig, this).findCurrentExtension(AppPrefs.getProjectId(this))

        binding!!.memberList.setAdapter(this.adapter)
        loadMembers()

        // A network type of -1 counts as offline. Without an extension there is no groupId to
        // fetch, so the list stays as loaded from the database.
        if (userExtension != null && NetworkUtils.getNetworkType(currentActivity) != -1) {
            val projectId = AppPrefs.getProjectId(this@MemberListActivity)
            val syncService = SyncService(projectId, this@MemberListActivity)
            syncService.setCallback(object : SyncService.SyncCallback() {
                override fun onDone(success: Boolean, doneType: Int) {
                    // Only done type 4 reloads the rows, whatever success says. Other done types
                    // leave the list as it is.
                    if (doneType == 4) {
                        runOnUiThread {
                            loadMembers()
                        }
                    }
                }

                override fun showDialog(builder: AlertDialog.Builder) {
                    runOnUiThread {
                        builder.create().show()
                    }
                }
            })
            syncService.fetchGroupUsers(userExtension.groupId)
        }
    }

    private fun loadMembers() {
        // Clears and refills the same list the adapter holds, so the adapter's reference stays
        // valid. The rows come from findOthersByProjectId.
        memberList.clear()
        val members = memberDao!!.findOthersByProjectId(AppPrefs.getProjectId(this))
        memberList.addAll(members)
        adapter!!.notifyDataSetChanged()
    }

    override fun initData() {
        binding = ActivityMemberListBinding.inflate(layoutInflater)
        // initData must run before initView and initListener, since both dereference binding with
        // !!.
        setContentView(binding!!.getRoot())
        StatusBarTint.of(this).apply()
    }

    override fun onClickEvent(view: View) {
        when (view.getId()) {
            R.id.ll_back -> onBackPressed()
        }
    }

    override fun preInit() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home button finishes the activity, and the item is still passed to the
            // superclass.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
