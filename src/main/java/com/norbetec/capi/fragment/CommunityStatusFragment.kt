/*
 * Shows one row per community with counts of that community's top-level samples in each status,
 * and pulls completed samples from the server into the local database. onViewCreated runs
 * initContext and then initViews, and that order matters because the DAOs are built from the
 * context and daoConfig that initContext sets. The server request runs through HttpClient, and
 * both of its callbacks end in sendMessage. That message reaches a main-looper Handler, which
 * stops the refresh spinner, shows any message text and rebuilds the list. communityStatuses is
 * the list the adapter shows, so updateList clears and refills that same list rather than
 * replacing it. Tapping a row opens SampleStatusActivity for that community.
 */
package com.norbetec.capi.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norbetec.capi.R
import com.norbetec.capi.activity.SampleStatusActivity
import com.norbetec.capi.bean.Data
import com.norbetec.capi.bean.DataExtension
import com.norbetec.capi.bean.enumm.EmDataExt
import com.norbetec.capi.bean.enumm.EmSampleStatus
import com.norbetec.capi.bean.enumm.EmUploadStatus
import com.norbetec.capi.bean.model.CommunityCompleteStatus
import com.norbetec.capi.databinding.FragmentSampStatusBinding
import app.adapter.SampleCompleteAdapter
import app.dao.DataExtensionDao
import app.dao.SampleDataDao
import app.util.DbConfigs
import util.HttpClient
import app.util.NetworkUtils
import prefs.AppPrefs
import org.json.JSONException
import org.json.JSONObject
import org.xutils.DbManager

class CommunityStatusFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Set from the hosting activity in initContext, then used by the DAOs, AppPrefs, the URL
     * builder and Toasts.
     */
    private var context: Context? = null
    private var binding: FragmentSampStatusBinding? = null
    private var daoConfig: DbManager.DaoConfig? = null
    private var dataDao: SampleDataDao? = null
    private var extensionDao: DataExtensionDao? = null
    /**
     * The adapter holds this exact list, so it is only cleared and refilled in place. Assigning a
     * new list would leave the adapter showing stale rows.
     */
    private val communityStatuses: MutableList<CommunityCompleteStatus> = ArrayList()
    private var adapter: SampleCompleteAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSampStatusBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initContext()
        initViews()
    }

    /**
     * 刷新列表数据
     */
    fun updateList() {
        // Skips the rebuild when the fragment is not attached, since requireActivity would throw.
        if (isAdded) {
            communityStatuses.clear()
            // The database read, grouping and adapter notify all run on the UI thread.
            // runOnUiThread runs at once when already on it and posts otherwise.
            requireActivity().runOnUiThread {
                //读取本地数据库，获取所有的顶级样本
                val allTopLevel = dataDao!!.findTopLevel()
                //遍历获取所有的顶级样本所在的小区
                val communityMap: MutableMap<String?, MutableList<Data>> = LinkedHashMap()
                for (data in allTopLevel) {
                    //判断样本所在的小区，重新构建小区的分组
                    var communityId = "Empty"
                    if (!data.communityId.isNullOrEmpty()) {
                        communityId = data.communityId!!
                    }
                    var dataList: MutableList<Data>? = communityMap[communityId]
                    if (dataList == null) {
                        dataList = ArrayList()
                        communityMap[communityId] = dataList
                    }
                    dataList.add(data)
                }
                //遍历每一个小区所在的样本
                for ((communityId, value) in communityMap) {
                    //获取当前小区所在的顶级样本的所在的小区名称
                    var communityName: String? = null
                    // The group's display name is the first non-empty communityName found among
                    // its samples.
                    for (data in value) {
                        if (!TextUtils.isEmpty(data.communityName)) {
                            communityName = data.communityName
                            break
                        }
                    }
                    //将当前小区的状态的数据进行封装到model中
                    val status = CommunityCompleteStatus()
                    // The placeholder key is turned back into "", so tapping the ungrouped row
                    // passes an empty communityId. That row's name falls back to 其他社区.
                    status.communityId = if ("Empty" == communityId) "" else communityId
                    status.communityName =
                        if (communityName == null || communityName.isEmpty()) "其他社区" else communityName
                    //遍历每个小区所在的顶级样本的状态，求出对应的情况下数量统计
                    val statusMap: Map<Int, List<Data>> = value.groupBy { it.status }
                    for ((key, value1) in statusMap) {
                        when (key) {
                            0 -> status.unCompleteCount = value1.size
                            1 -> status.completeCount = value1.size
                            2 -> status.changeCount = value1.size
                            else -> {}
                        }
                    }
                    communityStatuses.add(status)
                }
                // Called once, after every community has been added.
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * 初始化上下文环境
     */
    fun initContext() {
        // Must run before initViews, because the DAOs there are built from these two fields.
        context = activity
        daoConfig = DbConfigs.capiConfig()
    }

    /**
     * 初始化控件并请求数据
     */
    fun initViews() {
        dataDao = SampleDataDao(daoConfig, context)
        extensionDao = DataExtensionDao(daoConfig, context)
        // The footer adds one extra row at index communityStatuses.size, which is why onItemClick
        // checks the bounds.
        val footView = LayoutInflater.from(activity).inflate(R.layout.footview_pulltorefresh, null)
        binding!!.listView.addFooterView(footView)
        binding!!.listView.setFooterDividersEnabled(false)
        binding!!.refreshLayout.setOnRefreshListener(this)
        binding!!.refreshLayout.setColorSchemeResources(
            android.R.color.holo_green_light,
            android.R.color.holo_blue_bright,
            android.R.color.holo_orange_dark,
            android.R.color.holo_red_light
        )
        adapter = SampleCompleteAdapter(communityStatuses, requireContext())
        binding!!.listView.adapter = adapter
        binding!!.listView.onItemClickListener = this
        // 判断网络，请求已完成样本数据
        if (NetworkUtils.getNetworkType(context) != -1) {
            requestCompleteSamples()
        }
        // The request is asynchronous, so the list first shows local data and is rebuilt again
        // when the handler receives the result.
        updateList()
    }

    /**
     * 请求已完成的样本
     */
    @Synchronized
    private fun requestCompleteSamples() {
        // %d takes the project id and %s takes the user guid, and both are appended after the
        // stored API base path.
        val api = "/api/CAPI/InterviewSample/GetCompleteSamples?ProjectId=%d&UserGuid=%s"
        val url = String.format(
            AppPrefs.getApiPath(
                context
            ) + api, AppPrefs.getProjectId(context), AppPrefs.getUserGuid(
                context
            )
        )
        // Both outcomes post a message, so the spinner always stops. A failure shows its message,
        // while success sends "" so that no Toast appears. JSON errors are printed and not
        // reported to the user.
        val callback: HttpClient.HttpCallback = object : HttpClient.HttpCallback {
            override fun onFailure(msg: String, errorCode: Int) {
                sendMessage(msg)
            }

            override fun onSuccess(jsonData: String) {
                try {
                    parseSamples(jsonData)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                sendMessage("")
            }
        }
        HttpClient.request(context, url, null, callback)
    }

    /**
     * 处理返回数据
     *
     * @param jsonData
     * @throws JSONException
     */
    @Synchronized
    @Throws(JSONException::class)
    private fun parseSamples(jsonData: String) {
        // An empty body, or one ending in "null", leaves the database unchanged, though the caller
        // still posts its message.
        if (TextUtils.isEmpty(jsonData) || jsonData.endsWith("null")) {
            return
        }
        val projectId = AppPrefs.getProjectId(context)
        val root = JSONObject(jsonData)
        val dataList = root.optJSONArray("Data")
        if (dataList != null) {
            val length = dataList!!.length()
            var i = 0
            while (i < length) {
                val item = dataList!!.optJSONObject(i)
                val status = item.optInt("RevisitStatus")
                val sid = item.optString("Sid")
                // When the server returns a sid with no local record, a new record is created
                // already marked finished and uploaded for the current user and project.
                var data = dataDao!!.findBySid(sid)
                if (data == null) {
                    data = Data()
                    data!!.sid = sid
                    data!!.status = EmSampleStatus.Finish.value
                    data!!.uploadStatus = EmUploadStatus.UploadSuccess.value
                    data!!.userGuid = AppPrefs.getUserGuid(context)
                    data!!.projectId = projectId
                }
                val pSid = item.optString("PSid")
                // isNull is checked separately because optString turns a JSON null into the text
                // "null". A null or empty PSid is both stored as null.
                if (item!!.isNull("PSid")) {
                    data!!.pSid = null
                } else {
                    if (pSid == null || pSid!!.length == 0) {
                        data!!.pSid = null
                    } else {
                        data!!.pSid = pSid
                    }
                }
                //处理扩展字段，新的扩展字段会覆盖旧的字段
                try {
                    // The server's Extend entries replace all Check-type extensions for this sid.
                    // If Extend is missing, the delete still runs and clears the old entries. Any
                    // exception before the delete keeps the old entries, and the sample is saved
                    // anyway.
                    val jsonArray = item.optJSONArray("Extend")
                    val dataExtensionList: MutableList<DataExtension> = ArrayList()
                    if (jsonArray != null) {
                        val length1 = jsonArray!!.length()
                        for (j in 0 until length1) {
                            val jsonObject = jsonArray!!.getJSONObject(j)
                            val key = jsonObject!!.optString("PName")
                            val value = jsonObject!!.optString("PValue")
                            val dataExtension = DataExtension()
                            dataExtension.sid = sid
                            dataExtension.key = key
                            dataExtension.projectId = projectId
                            dataExtension.value = value
                            dataExtension.setEmType(EmDataExt.Check.value)
                            dataExtension.userGuid = AppPrefs.getUserGuid(context)
                            dataExtensionList.add(dataExtension)
                        }
                    }
                    extensionDao!!.deleteBySidAndType(sid, EmDataExt.Check.value)
                    extensionDao!!.saveAll(dataExtensionList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                //处理客户端显示状态
                if (status == 0) {
                    data!!.serverStatus = -1
                } else {
                    data!!.serverStatus = status
                }
                // Inserts records that were just created and updates ones found by sid.
                dataDao!!.saveOrUpdateSample(data)
                ++i
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Ignores taps on the footer row.
        if (position >= communityStatuses.size) return
        val intent = Intent(requireContext(), SampleStatusActivity::class.java)
        intent.putExtra("communityId", communityStatuses.get(position).communityId)
        intent.putExtra("communityName", communityStatuses.get(position).communityName)
        startActivity(intent)
    }

    /**
     * 更新界面
     */
    override fun onRefresh() {
        //进行网络判断
        if (NetworkUtils.getNetworkType(context) == -1) {
            val string = getString(R.string.not_network)
            sendMessage(string)
        } else {
            requestCompleteSamples()
        }
    }

    /**
     * Bound to the main looper, so the view and Toast work below runs on the UI thread whichever
     * thread the HttpClient callbacks arrive on.
     */
    @SuppressLint("HandlerLeak")
    private var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 停止刷新
            if (msg!!.what == 0) {
                binding!!.refreshLayout.isRefreshing = false
                val info = msg!!.obj as String
                if (!TextUtils.isEmpty(info)) {
                    Toast.makeText(context, info, Toast.LENGTH_SHORT).show()
                }
                updateList()
            }
        }
    }

    /**
     * Wraps the text in a Message with what = 0 for the handler. An empty string means there is
     * nothing to show.
     */
    private fun sendMessage(info: String) {
        val msg = Message()
        msg.what = 0
        msg.obj = info
        handler.sendMessage(msg)
    }

    companion object
}
