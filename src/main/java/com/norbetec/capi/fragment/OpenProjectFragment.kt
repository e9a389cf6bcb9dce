/*
 * Shows a paged list of open projects in a ListView, loaded over HTTP, with pull-to-refresh,
 * load-more, a search filter from the hosting activity, and a detail screen. initViews must run
 * after the binding is inflated: it sets up context, the progress dialog, the log DAO and the
 * adapter, then may start the first request. requestProjects builds the query URL and posts each
 * HTTP result to the UI thread. There, appendProjects or updateProjects merge the parsed projects
 * into projectList, which the adapter shares. pageIndex and projectName carry paging and the
 * filter between calls, and showMessage sends toasts through the main-looper handler.
 */
package com.norbetec.capi.fragment

import app.adapter.ProjectMessageAdapter
import android.annotation.SuppressLint
import android.app.ProgressDialog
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
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norbetec.capi.R
import com.norbetec.capi.activity.ProjectDetailMessageActivity
import com.norbetec.capi.activity.ProjectListActivity
import com.norbetec.capi.bean.ProjectMessage
import com.norbetec.capi.bean.enumm.EmLogType
import com.norbetec.capi.databinding.FragmentOpenProjectBinding
import com.cjj.MaterialRefreshLayout
import app.dao.ErrorLogDao as LogDao
import app.device.DeviceUtils
import app.device.ToastUtils
import java.io.Serializable
import org.json.JSONException
import prefs.AppPrefs
import refresh.OnRefreshListener
import app.util.DateTimeUtils
import util.HttpClient
import app.util.NetworkUtils
import app.util.ResponseParser

/**
 * 开放项目Fragment
 */
class OpenProjectFragment : Fragment(), AdapterView.OnItemClickListener,ProjectListActivity.SearchListener {
    companion object {
        /**
         * new一个实例
         *
         * @return new实例
         */
        fun newInstance(): OpenProjectFragment {
            return OpenProjectFragment()
        }
    }
    /**
     * Stays null until initViews runs; onSearch and the request callbacks dereference it with !!,
     * so they must not run before the view is created.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Wraps the same projectList instance, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private lateinit var adapter: ProjectMessageAdapter
    private lateinit var context: Context //Fragment对应的context
    /**
     * Always changed in place with clear/addAll and never reassigned, so the adapter keeps seeing
     * the current contents.
     */
    private val projectList: MutableList<ProjectMessage> = ArrayList() //项目数据

    /**
     * Next page to ask for on load-more. updateProjects moves it from 1 to 2, a non-empty
     * appendProjects page adds 1, and onSearch resets it to 1.
     */
    private var pageIndex = 1
    private val pageSize = 10
    /**
     * Empty means no filter. It is sent with every request and cleared only by close().
     */
    private var projectName: String = ""
    private var isNewQuery: Boolean = true
    private lateinit var logDao: LogDao
    private lateinit var binding: FragmentOpenProjectBinding
    /**
     * Bound to the main looper, so showMessage can be called from any thread. Message 0 shows its
     * String as a toast, skipping an empty one, but calls h() either way.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    val show = msg.obj as String
                    if (!TextUtils.isEmpty(show)) {
                        ToastUtils.showToast(context, show)
                    }
                    binding.refreshLayout.h()
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Fragment创建
     *
     * @param inflater           layout
     * @param container          container
     * @param savedInstanceState Bundle
     * @return View
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentOpenProjectBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * 清空搜索的项目名称
     */
    override fun close() {
        // Only forgets the filter. No request is sent, so the current list stays until the next
        // refresh fetches it unfiltered.
        projectName = ""
    }

    /**
     * ProjectListActivity->Toolbar搜索后，在这里回调处理。
     */
    override fun onSearch(string: String) {
        // A network type of -1 takes the not_network branch and sends no request.
        if (NetworkUtils.getNetworkType(context) == -1) {
            showMessage(getString(R.string.not_network))
            binding.refreshLayout.h()
            binding.refreshLayout.i()
        } else {
            // The search restarts at page 1. Because isLoadMore is false, the result goes to
            // updateProjects, which replaces the list outright when the name is non-empty.
            isNewQuery = true
            pageIndex = 1
            projectName = string
            progressDialog!!.show()
            requestProjects(pageIndex, pageSize, false, projectName)
        }
    }

    /**
     * 视图创建后：初始化控件
     *
     * @param view               view
     * @param savedInstanceState Bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    fun initViews() {
        // Must come first: the dialog, LogDao and adapter built next all take this context, and
        // initListView may already start a request.
        context = requireContext()
        initProgressDialog()
        logDao = LogDao(context)
        initListView()
        setupRefreshListener()
    }

    fun setupRefreshListener() {
        binding.refreshLayout.setMaterialRefreshListener(object : OnRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                if (NetworkUtils.getNetworkType(context) == -1) {
                    showMessage(getString(R.string.not_network))
                    binding.refreshLayout.h()
                    binding.refreshLayout.i()
                } else {
                    // Pull-to-refresh always asks for page 1 of 10 and leaves pageIndex alone. For
                    // example, after pages 1 and 2 pageIndex is 3, and the next load-more still
                    // asks for page 3.
                    requestProjects(1, 10, false, projectName)
                }
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                if (NetworkUtils.getNetworkType(context) == -1) {
                    showMessage(getString(R.string.not_network))
                    binding.refreshLayout.h()
                    binding.refreshLayout.i()
                } else {
                    requestProjects(pageIndex, pageSize, true, projectName)
                }
            }
        })
    }

    /**
     * Returns null if called before initViews.
     */
    fun getProgressDialog(): ProgressDialog? {
        return progressDialog
    }

    /**
     * 初始化进度条
     */
    private fun initProgressDialog() {
        progressDialog = ProgressDialog(context)
        progressDialog?.apply {
            setMessage("Loading...")
            // The user cannot dismiss it; only the request callbacks do.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Activity状态改变后，在这里回调处理。如果是详情页，将刷新
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        Intent
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches startActivityForResult in onItemClick. Result code 2 from the
        // detail screen reloads page 1 while the network is available, and otherwise nothing
        // happens.
        when (requestCode) {
            1 -> when (resultCode) {
                2 -> if (NetworkUtils.getNetworkType(context) == -1) {
                    return
                } else {
                    binding.refreshLayout.d() //自动刷新
                    requestProjects(1, 10, false, projectName)
                }
            }
        }
    }

    /**
     * 请求项目列表
     *
     * @param pageIndex   页码
     * @param pageSize    页长
     * @param isLoadMore  判断是不是上拉加载更多
     * @param str_project 项目名称，可通过ToolBar上的搜索框搜索
     */
    private fun requestProjects(pageIndex: Int, pageSize: Int, isLoadMore: Boolean, str_project: String) {
        val path = AppPrefs.getApiPath(context)
        // For example, page 2 of size 10 yields "...&PageIndex=2&PageSize=10&IMEI=..." with the
        // user guid, filter and device id filled in.
        val url = String.format("$path/api/CAPI/UserBase/GetOpenProjectList?UserGuid=%s&projectName=%s&PageIndex=%d&PageSize=%d&IMEI=%s", AppPrefs.getUserGuid(context), str_project, pageIndex, pageSize, DeviceUtils.getDeviceId(context))
        HttpClient.get(context, url, null, object : HttpClient.HttpCallback {
            override fun onError(err: String, status: Int) {
                // The error is logged before the isAdded check, so it is saved even when the
                // fragment is detached.
                logDao.saveLog(EmLogType.Request.value, context.getString(R.string.download_sever_error) + err, "")
                if (isAdded) {
                    activity?.runOnUiThread {
                        progressDialog!!.dismiss()
                        binding.refreshLayout.h()
                        binding.refreshLayout.i()
                        showMessage(err)
                    }
                }
            }

            override fun onSuccess(jsonData: String) {
                // If the fragment has no activity, this whole block is skipped, including
                // dismissing the dialog.
                activity?.runOnUiThread {
                    progressDialog!!.dismiss()
                    // An empty body shows now_no_data and a JSONException shows
                    // getting_projectlist_fail. In every case h() and i() run afterwards.
                    if (!TextUtils.isEmpty(jsonData)) {
                        try {
                            if (isLoadMore) {
                                appendProjects(jsonData)
                            }
                            else {
                                updateProjects(jsonData, str_project)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            showMessage(getString(R.string.getting_projectlist_fail))
                        }
                    } else {
                        showMessage(getString(R.string.now_no_data))
                    }
                    binding.refreshLayout.h()
                    binding.refreshLayout.i()
                }

             }
        })
    }

    /**
     * 向项目队列追加项目
     *
     * @param jsonData 返回的Json数据
     */
    private fun appendProjects(jsonData: String) {
        // 解析返回的数据
        val projects = ResponseParser.parseProjectMessages(jsonData, context) as List<ProjectMessage>
        // An empty page leaves pageIndex unchanged, so the same page is asked for again on the
        // next load-more.
        if (projects.size > 0) {
            pageIndex++
            val hashMap = HashMap<Int, ProjectMessage>() //利用map去除重复数据
            for (project in projectList) {
                hashMap[project.projectId] = project
            }
            for (temp in projects) {
                val id = temp.projectId
                hashMap[id] = temp
            }
            // 清空之前的项目并添加新项目
            projectList.clear()
            projectList.addAll(hashMap.values)
            // HashMap iteration order is arbitrary, so this sort restores a fixed order. For
            // example, two projects on the same date with ids 7 and 5 end up as 5 then 7.
            projectList.sortWith { o1: ProjectMessage, o2: ProjectMessage ->
                val t2 = DateTimeUtils.parseDateMillis(o2.projectAddDate)
                val t1 = DateTimeUtils.parseDateMillis(o1.projectAddDate)
                // Comparing the two millisecond values orders later add dates first; only a zero
                // result falls back to projectId.
                val ret = t2.compareTo(t1)
                if (ret != 0) {
                    ret
                } else o1.projectId - o2.projectId
            }
            adapter.notifyDataSetChanged()
        } else {
            showMessage(getString(R.string.no_data))
        }
    }

    /**
     * 更新项目队列
     *
     * @param jsonData 返回的Json数据
     */
    private fun updateProjects(jsonData: String, projectName: String) {
        // 解析返回的数据
        val projects = ResponseParser.parseProjectMessages(jsonData, context) as List<ProjectMessage>
        // With a filter active, stale results are cleared so an empty search shows an empty list.
        // Without a filter, the current list is kept.
        if (projects.size == 0) {
            if (!TextUtils.isEmpty(projectName)) { projectList.clear(); adapter.notifyDataSetChanged() }
            showMessage(getString(R.string.no_data))
            return
        }
        // Page 1 is shown now, so the next load-more asks for page 2.
        if (pageIndex == 1) pageIndex = 2

        // Search results replace the list as returned, with no merge and no sort.
        if (!TextUtils.isEmpty(projectName)) {
            projectList.clear()
            projectList.addAll(projects)
            adapter.notifyDataSetChanged()
            return
        }

        isNewQuery = false
        // Merges refreshed projects into what is already loaded, so pages fetched by load-more are
        // kept. Matching ids take the new copy.
        val hashMap = HashMap<Int, ProjectMessage>() //利用map去除重复数据
        for (project in projectList) {
            hashMap[project.projectId] = project
        }

        for (temp in projects) {
            val id = temp.projectId
            hashMap[id] = temp
        }

        // 清空之前的项目并添加新项目
        projectList.clear()
        projectList.addAll(hashMap.values)

        // Orders by full date-time millis, newest first. Ties have no projectId fallback here, so
        // they keep the HashMap iteration order.
        projectList.sortWith { o1: ProjectMessage, o2: ProjectMessage ->
            val t1 = DateTimeUtils.parseDateTimeMillis(o1.projectAddDate)
            val t2 = DateTimeUtils.parseDateTimeMillis(o2.projectAddDate)
            t2.compareTo(t1)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 显示消息的方法
     */
    private fun showMessage(string: String) {
        // Goes through the handler so callers on any thread get the toast on the main thread.
        val message = Message()
        message.what = 0
        message.obj = string
        handler.sendMessage(message)
    }

    /**
     * 项目单击事件处理
     *
     * @param parent   AdapterView
     * @param view     View
     * @param position 点击的行位置
     * @param id       id
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // The footer view counts as a row. With 10 projects the footer is position 10, so clicking
        // it is ignored.
        if (position >= projectList.size) {
            return
        }
        val intent = Intent(activity, ProjectDetailMessageActivity::class.java)
        //点击行的项目
        intent.putExtra("Project", projectList[position] as Serializable)
        //开启详情页
        startActivityForResult(intent, 1)
    }

    /**
     * 初始化Listview
     */
    fun initListView() {
        @SuppressLint("InflateParams") val foot = LayoutInflater.from(activity).inflate(R.layout.footview_listview, null)
        val tv_bottom = foot.findViewById<TextView>(R.id.tv_bottom)
        tv_bottom.text = resources.getString(R.string.Please_scroll_up_or_down_to_refresh)
        // Older ListView versions only accept footers before setAdapter, so the footer is added
        // first.
        binding.listView.addFooterView(foot)
        binding.listView.setFooterDividersEnabled(false)
        // Given the shared projectList, so updates show after notifyDataSetChanged.
        adapter = ProjectMessageAdapter(context, projectList)
        binding.listView.setAdapter(adapter)
        binding.listView.setOnItemClickListener(this)
        // The first load asks for page 1 of 10 only when the network type is not -1. pageIndex is
        // still 1, so updateProjects advances it to 2.
        if (NetworkUtils.getNetworkType(context) != -1) {
            binding.refreshLayout.d()  //自动刷新
            requestProjects(1, 10, false, projectName)
        }
    }
}
