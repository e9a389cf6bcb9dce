/*
 * Shows the current user's projects in a list backed by a local database, and brings that database
 * in line with a project list fetched over HTTP. setupViews builds the DAOs and adapter and, when
 * a network is present, starts fetchProjectList. Its callback either merges the response through
 * syncProjects or reports an error, and every outcome ends in postMessage. postMessage routes to
 * the main-looper handler, which shows any text, reloads and sorts the list from the database, and
 * stops the refresh spinner. The projects list is shared with the adapter, so it is only changed
 * in loadProjects before notifyDataSetChanged.
 */
package com.norbetec.capi.fragment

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
import app.adapter.ProjectMessageAdapter
import app.dao.ErrorLogDao
import app.dao.ProjectDao
import app.device.DeviceUtils
import app.util.DateTimeUtils
import app.util.DbConfigs
import util.HttpClient
import app.util.NetworkUtils
import app.util.ResponseParser
import com.norbetec.capi.R
import com.norbetec.capi.activity.ProjectDetailMessageActivity
import com.norbetec.capi.bean.ProjectMessage
import com.norbetec.capi.bean.enumm.EmLogType
import com.norbetec.capi.databinding.FragmentProjectBinding
import org.json.JSONException
import org.xutils.DbManager
import prefs.AppPrefs

class MyCreateProjectFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private lateinit var binding: FragmentProjectBinding
    private val projects = ArrayList<ProjectMessage>()
    private lateinit var context: Context
    private lateinit var daoConfig: DbManager.DaoConfig
    private lateinit var logDao: ErrorLogDao
    private lateinit var projectDao: ProjectDao
    private lateinit var adapter: ProjectMessageAdapter

    /**
     * Each postMessage arrives here with what 0. An empty string means the sync succeeded, so no
     * toast is shown, but the list is still reloaded and the spinner stopped.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                val message = msg.obj as String
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                }
                loadProjects()
                binding.refreshLayout.isRefreshing = false
            }
            super.handleMessage(msg)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProjectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Runs from onViewCreated, which comes before onResume, so the lateinit context, DAOs and
     * adapter are set before onResume calls loadProjects.
     */
    fun setupViews() {
        context = requireContext()
        daoConfig = DbConfigs.getDaoConfig()
        logDao = ErrorLogDao(context)
        projectDao = ProjectDao(daoConfig, context)
        val footerView = LayoutInflater.from(context)
            .inflate(R.layout.footview_listview, null)
        binding.listView.addFooterView(footerView)
        binding.listView.setFooterDividersEnabled(false)
        
        binding.refreshLayout.setColorSchemeResources(
            android.R.color.holo_red_light,
            android.R.color.holo_orange_dark,
            android.R.color.holo_green_light,
            android.R.color.holo_blue_bright
        )
        binding.refreshLayout.setOnRefreshListener(this)
        
        adapter = ProjectMessageAdapter(context, projects)
        binding.listView.adapter = adapter
        binding.listView.onItemClickListener = this
        
        // A network type of -1 is treated as offline, so no fetch starts and the list shows only
        // what the database already holds.
        if (NetworkUtils.getNetworkType(context) != -1) {
            fetchProjectList()
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // The footer row sits at position projects.size, so taps on it or beyond are ignored.
        if (position < projects.size) {
            val intent = Intent(activity, ProjectDetailMessageActivity::class.java)
            intent.putExtra("projectId", projects[position].projectId)
            startActivity(intent)
        }
    }

    override fun onResume() {
        loadProjects()
        super.onResume()
    }

    override fun onRefresh() {
        if (NetworkUtils.getNetworkType(context) != -1) {
            fetchProjectList()
        } else {
            // Offline, the spinner is stopped here at once; the handler then shows the not_network
            // text and reloads the list from the database.
            postMessage(getString(R.string.not_network))
            binding.refreshLayout.isRefreshing = false
        }
    }

    private fun loadProjects() {
        projects.clear()
        // Loads the rows matching the stored user guid and replaces the whole in-memory list
        // before sorting.
        val list = projectDao.listByAddUser(AppPrefs.getUserGuid(context)) as List<ProjectMessage>
        projects.addAll(list)
        // 项目排序规则：两个项目都未结束时按添加时间倒序，否则按结束时间倒序
        projects.sortWith(
            Comparator { lhs, rhs ->
                val now = System.currentTimeMillis()
                val lhsEnd = DateTimeUtils.parseDateTimeMillis(lhs.projectEndDate)
                val rhsEnd = DateTimeUtils.parseDateTimeMillis(rhs.projectEndDate)
                // Suppose now is 100. If A ends at 200 and was added at 10, and B ends at 150 and
                // was added at 20, both are ongoing, so rhsAdd 20 > 10 returns 1 and B sorts
                // first. If A instead ends at 50, the end dates are compared, and B (150) again
                // sorts first.
                if (lhsEnd >= now && rhsEnd >= now) {
                    val lhsAdd = DateTimeUtils.parseDateTimeMillis(lhs.projectAddDate)
                    val rhsAdd = DateTimeUtils.parseDateTimeMillis(rhs.projectAddDate)
                    if (rhsAdd > lhsAdd) return@Comparator 1
                    if (rhsAdd == lhsAdd) return@Comparator 0
                    return@Comparator -1
                }
                if (rhsEnd > lhsEnd) {
                    return@Comparator 1
                }
                if (lhsEnd == rhsEnd) 0 else -1
            }
        )
        adapter.notifyDataSetChanged()
    }

    private fun fetchProjectList() {
        val apiBase = AppPrefs.getApiPath(context)
        // The two %s slots receive the user guid and device id through String.format; the query
        // asks for one page of up to 1000 projects with an empty projectName.
        val url = "$apiBase/api/CAPI/UserBase/GetMyProjectList?UserGuid=%s&projectName=&PageIndex=1&PageSize=1000&IMEI=%s"
        val userGuid = AppPrefs.getUserGuid(context)
        val imei = DeviceUtils.getDeviceId(context)
        val projectUrl = String.format(url, userGuid, imei)
        HttpClient.request(context, projectUrl, null, object : HttpClient.HttpCallback {
            override fun onFailure(msg: String, code: Int) {
                // The failure text is written to the error log under the ParseData type and then
                // shown to the user.
                logDao.saveLog(EmLogType.ParseData.value, msg, "")
                postMessage(msg)
            }

            override fun onSuccess(jsonData: String) {
                // An empty body or a JSONException shows a message instead of syncing, and the
                // handler still reloads the existing local rows.
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        syncProjects(jsonData)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        postMessage(resources.getString(R.string.getting_projectlist_fail))
                    }
                } else {
                    postMessage(resources.getString(R.string.now_no_data))
                }
            }
        })
    }

    @Throws(JSONException::class)
    private fun syncProjects(json: String) {
        val remoteProjects = ResponseParser.parseProjectList(json, context)
        val localProjects = projectDao.listByAddUser(AppPrefs.getUserGuid(context)) as List<ProjectMessage>
        // Builds id lookups for both sides. With local ids {1,2} and remote ids {2,3}, project 2
        // is replaced, project 3 is added to the batch insert, and project 1 is deleted.
        val localIdMap = HashMap<Int, ProjectMessage>()
        val newLocalProjects = ArrayList<ProjectMessage>()
        val remoteIds = ArrayList<Int>()

        for (remote in remoteProjects) {
            remoteIds.add(remote.projectId)
        }
        for (local in localProjects) {
            localIdMap[local.projectId] = local
        }

        // 比较远程和本地项目，更新或添加本地项目
        for (remote in remoteProjects) {
            if (!localIdMap.containsKey(remote.projectId)) {
                newLocalProjects.add(remote)
            } else {
                // A project that already exists locally is deleted and then saved again, so its
                // stored row matches the remote copy.
                projectDao.deleteMessages(remote.projectId)
                projectDao.saveOrUpdateMessage(remote)
            }
        }
        projectDao.saveMessages(newLocalProjects)

        // 删除本地多余的数据
        for (local in localProjects) {
            if (!remoteIds.contains(local.projectId)) {
                projectDao.deleteMessages(local.projectId)
            }
        }
        // The empty message makes the handler reload from the updated database without showing a
        // toast.
        postMessage("")
    }

    private fun postMessage(message: String) {
        val msg = Message()
        msg.what = 0
        msg.obj = message
        handler.sendMessage(msg)
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all of its state is built in setupViews.
         */
        fun newInstance(): MyCreateProjectFragment {
            return MyCreateProjectFragment()
        }
    }
}
