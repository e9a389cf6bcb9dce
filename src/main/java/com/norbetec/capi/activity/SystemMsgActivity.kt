/*
 * Shows the current project's stored push messages in a pull-to-refresh list and pulls new ones
 * from the server. The binding is set only in initData, so initData must run before initView and
 * initListener read it. loadData shows the database rows first. If a network is present, fetchMsgs
 * requests a Base64 gzip payload, and handleResponse unpacks and parses it. saveNewMsgs then
 * stores only the messages whose add date is not yet saved and calls loadMsgs to rebuild the list.
 * msgList is the adapter's own backing list, so it is changed in place and then notified.
 */
package com.norbetec.capi.activity

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.RelativeLayout

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.norbetec.capi.R
import com.norbetec.capi.bean.JPushMsg
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivitySystemMsgBinding

import app.adapter.SystemMsgAdapter
import app.dao.JPushMsgDao
import app.util.DbConfigs
import app.device.GzipUtils
import util.HttpClient
import app.util.NetworkUtils
import app.util.ResponseParser
import app.util.StatusBarTint

import image.ImageLoader

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

import prefs.AppPrefs

class SystemMsgActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener,
    AdapterView.OnItemClickListener {

    private lateinit var context: Context
    private lateinit var binding: ActivitySystemMsgBinding

    private lateinit var msgDao: JPushMsgDao
    private lateinit var msgAdapter: SystemMsgAdapter
    /**
     * The adapter holds this same instance, so loadMsgs clears and refills it rather than
     * assigning a new list.
     */
    private val msgList = mutableListOf<JPushMsg>()

    override fun initView() {
        context = this

        ImageLoader.with(this)
            .load(R.drawable.background1)
            .into(binding.backgroundView)

        // Copies the existing params and adds a top margin equal to the status bar height, so the
        // top view sits below the status bar.
        val lp = binding.viewTop.layoutParams as RelativeLayout.LayoutParams
        val dlp = RelativeLayout.LayoutParams(lp)
        dlp.setMargins(0, StatusBarTint.getStatusBarHeight(this), 0, 0)
        binding.viewTop.layoutParams = dlp

        msgDao = JPushMsgDao(DbConfigs.capiConfig(), context)

        binding.include.title.visibility = View.VISIBLE
        binding.include.title.text = resources.getString(R.string.system_message)
        binding.include.llBack.visibility = View.VISIBLE
        binding.include.llBack.setOnClickListener(this)

        msgDao.markAllRead()
    }

    override fun initListener() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.footview_listview, null)
        // The footer takes one extra row position past the end of msgList, which onItemClick has
        // to reject.
        binding.lvSystemMsg.addFooterView(view)
        binding.lvSystemMsg.setFooterDividersEnabled(false)
        binding.swipeLayout.setColorSchemeResources(
            android.R.color.holo_red_light,
            android.R.color.holo_orange_dark,
            android.R.color.holo_green_light,
            android.R.color.holo_blue_bright,
        )
        binding.swipeLayout.setOnRefreshListener(this)
        binding.lvSystemMsg.setOnItemClickListener(this)

        msgAdapter = SystemMsgAdapter(context, msgList)
        binding.lvSystemMsg.adapter = msgAdapter
    }

    override fun initData() {
        binding = ActivitySystemMsgBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarTint.of(this).apply()
    }

    override fun onClickEvent(v: View) {
        when (v.id) {
            R.id.ll_back -> onBackPressed()
        }
    }

    private fun loadMsgs() {
        val list = msgDao.findSortedByReadState(AppPrefs.getProjectId(context))
        msgList.clear()
        // A null result from the DAO throws here.
        msgList.addAll(list!!)
        msgAdapter.notifyDataSetChanged()
        // Stops the spinner after both the first local load and each save that follows a refresh.
        binding.swipeLayout.isRefreshing = false
    }

    private fun fetchMsgs() {
        val url = String.format(
            "${AppPrefs.getApiPath(context)}/api/CAPI/UserBase/GetJPushMsg?projectId=%d&UserGuid=%s",
            AppPrefs.getProjectId(context), AppPrefs.getUserGuid(context)
        )
        // The callbacks move to the UI thread because handleResponse and showError change views.
        HttpClient.get(context, url, null, object : HttpClient.HttpCallback {
            override fun onSuccess(response: String) {
                runOnUiThread { handleResponse(response) }
            }

            override fun onError(message: String, status: Int) {
                runOnUiThread { showError(message) }
            }
        })
    }

    private fun handleResponse(response: String) {
        // The spinner is cleared before parsing, so it also stops when the payload fails to
        // decode.
        binding.swipeLayout.isRefreshing = false
        try {
            val data = JSONObject(response).optString("Data")
            try {
                val decompressed = GzipUtils.decompressBase64(data)
                val msgs = ResponseParser.parseJPushMsgs(decompressed, context)
                // A null parse result throws a NullPointerException, which neither catch block
                // handles.
                saveNewMsgs(msgs!!)
            } catch (e: IOException) {
                // A decode failure saves nothing, and the list keeps showing what it had.
                e.printStackTrace()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun showError(message: String) {
        showLongToast(message)
        binding.swipeLayout.isRefreshing = false
    }

    private fun saveNewMsgs(systemMsgList: List<JPushMsg>) {
        val projectId = AppPrefs.getProjectId(context)
        val lastedSystemMsg = msgDao.findLatestByProject(projectId)

        val msgWillSave = mutableListOf<JPushMsg>()
        // Dates are compared as strings. For example, if the stored dates are A and B and the
        // server sends A, B and C, only C is saved. Two incoming messages with the same new date
        // are both saved, because this list is not updated inside the loop.
        val addDateList = lastedSystemMsg.map { it.addDate.toString() }.toMutableList()

        // Skip messages already stored, matched by their add date
        for (entity in systemMsgList) {
            if (addDateList.contains(entity.addDate.toString())) {
                continue
            }
            msgWillSave.add(entity)
        }
        // Runs even when nothing is new, and is followed by a reload from the database.
        msgDao.saveAll(msgWillSave)
        loadMsgs()
    }

    override fun loadData() {
        loadMsgs()
        // A type of -1 means no connection, so only the cached rows are shown.
        if (NetworkUtils.getNetworkType(context) != -1) {
            fetchMsgs()
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // The footer row has no message behind it
        if (position >= msgList.size) return
        val item = msgList[position]

        AlertDialog.Builder(context)
            .setTitle(item.platform)
            .setMessage(item.logMsg)
            .setPositiveButton(resources.getString(R.string.confirm), null)
            .create()
            .show()

        // The read flag is persisted at once, so loadMsgs keeps it when it reloads from the
        // database.
        item.isRead = 1
        msgDao.saveOrUpdate(item)
        msgList[position] = item
        msgAdapter.notifyDataSetChanged()
    }

    override fun onRefresh() {
        if (NetworkUtils.getNetworkType(context) != -1) {
            fetchMsgs()
        } else {
            // No callback will arrive without a network, so the spinner has to be stopped here.
            binding.swipeLayout.isRefreshing = false
            showLongToast(getString(R.string.not_network))
        }
    }
}
