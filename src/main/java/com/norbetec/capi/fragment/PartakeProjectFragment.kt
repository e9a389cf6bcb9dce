/*
 * Shows the current user's participated projects in a pull-to-refresh list, backed by a local
 * database that is refreshed from the server. When the view is created, the cached rows are read
 * and a dialog lists those ending within three days. Then either the server list is requested or
 * the list is reloaded from the database. Inside the HTTP callback the response is merged into the
 * database, and each success, parse failure, empty reply or error callback posts a message to a
 * main-looper handler. The handler shows any text, then reloads and sorts the list.
 */
package com.norbetec.capi.fragment

import android.app.AlertDialog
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
import androidx.core.text.HtmlCompat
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
import prefs.AppPrefs

class PartakeProjectFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, 
    AdapterView.OnItemClickListener {

    private lateinit var mBinding: FragmentProjectBinding
    private lateinit var mContext: Context
    private lateinit var mProjectDao: ProjectDao
    private lateinit var mLogDao: ErrorLogDao
    /**
     * Read from preferences in init. It filters the local rows, is sent as the request parameter,
     * and decides which local rows survive a server merge.
     */
    private var userGuid: String? = null
    private lateinit var adapter: ProjectMessageAdapter
    /**
     * This is the same list instance handed to the adapter, so it is always cleared and refilled,
     * never replaced. ListView positions map straight to indexes here.
     */
    private val projectList = ArrayList<ProjectMessage>()

    //静态的
    companion object {
        // Ongoing projects (end not before now) come first, newest added first; for any pair where
        // one has ended, the later end date comes first. Example: now=100, A ends 200 and was
        // added at 10, B ends 150 and was added at 20, so both are ongoing and B comes before A. C
        // ended at 90, so against A the end dates decide and A comes before C.
        private val ProjectSortComparator = object : Comparator<ProjectMessage> {
            override fun compare(o1: ProjectMessage, o2: ProjectMessage): Int {
                val now = System.currentTimeMillis()
                val end1 = DateTimeUtils.parseDateTimeMillis(o1.projectEndDate)
                val end2 = DateTimeUtils.parseDateTimeMillis(o2.projectEndDate)

                // 两个都是正在进行中
                if (end1 >= now && end2 >= now) {
                    val start1 = DateTimeUtils.parseDateTimeMillis(o1.projectAddDate)
                    val start2 = DateTimeUtils.parseDateTimeMillis(o2.projectAddDate)
                    return start2.compareTo(start1)
                }
                // 其他情况：谁的 end 更大，谁就排在前面
                return end2.compareTo(end1)
            }
        }

        fun newInstance(): PartakeProjectFragment {
            val fragment = PartakeProjectFragment()
            return fragment
        }
    }


    /**
     * Bound to the main looper, so the toast, the list reload and the spinner are changed on the
     * UI thread whichever thread called sendHandlerMessage. Only what == 0 is handled, and an
     * empty text skips the toast but still reloads.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                val message = msg.obj as String
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show()
                }
                loadProjectsFromDb() // 从本地加载
                mBinding.refreshLayout.isRefreshing = false
            }
            super.handleMessage(msg)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentProjectBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Runs after onViewCreated, so the adapter and DAOs exist. It reloads whenever the fragment
     * returns to the foreground, for example after the detail screen opened by onItemClick closes.
     */
    override fun onResume() {
        loadProjectsFromDb() // 重新加载本地数据
        super.onResume()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // The footer row added in setupListView sits at index projectList.size, so taps on it are
        // ignored.
        if (position >= projectList.size) {
            return
        }
        val intent = Intent(activity, ProjectDetailMessageActivity::class.java)
        intent.putExtra("projectId", projectList[position].projectId)
        startActivityForResult(intent, 2)
    }

    override fun onRefresh() {
        // Any network type other than -1 counts as online. When online, the spinner stays on until
        // the handler clears it after the request reports back. Offline, the not-network text is
        // posted and the spinner stops at once.
        if (NetworkUtils.getNetworkType(mContext) != -1) { // 有网络
            requestProjectList()
        } else {
            val message = resources.getString(R.string.not_network)
            sendHandlerMessage(message)
            mBinding.refreshLayout.isRefreshing = false
        }
    }


    /**
     * 加载：先从本地加载数据并提示即将到期的项目，有网络时再从服务器获取
     */
    fun loadData() {
        projectList.clear()
        // The cached rows are loaded unsorted and the adapter is not notified. This copy feeds
        // only the ending-soon dialog; the displayed list is rebuilt by loadProjectsFromDb, either
        // right away or once the request reports back.
        projectList.addAll(mProjectDao.listPartaking(true, userGuid) as List<ProjectMessage>) // 从本地获取缓存数据

        // 提示还有N天项目就过期了（项目已经参与了）
        showEndingSoonDialog()

        if (NetworkUtils.getNetworkType(mContext) != -1) { // 有网络，从服务器获取数据
            requestProjectList()
        }else {
            loadProjectsFromDb()
        }
    }

    /**
     * Collects projects whose end is after now and at most 259,200,000 ms (3 days) away. Days left
     * are truncated, so 60 hours left shows 2. When nothing matches, no dialog is shown.
     */
    private fun showEndingSoonDialog() {
        val endingSoonProjects = mutableListOf<ProjectMessage>()
        for (projectMessage in projectList) {
            val endTime = DateTimeUtils.parseDateTimeMillis(projectMessage.projectEndDate)
            val remainingTime = endTime - System.currentTimeMillis()
            if (remainingTime in 1..(3 * 24 * 60 * 60 * 1000)) { // 3天内到期
                endingSoonProjects.add(projectMessage)
            }
        }

        val message = StringBuilder()
        for (projectMessage in endingSoonProjects) {
            val remainingTime = (DateTimeUtils.parseDateTimeMillis(projectMessage.projectEndDate) - System.currentTimeMillis()) / (24 * 60 * 60 * 1000)
            val partDay = getString(R.string.projectEndHint)
            // projectEndHint is formatted with three arguments: name, days left and end date, each
            // wrapped in a coloured font tag. The closing tag of the third is appended on the next
            // line.
            message.append(String.format(partDay, "<font color='#96D26C'>${projectMessage.projectName}</font>", "<font color='#96D26C'>${remainingTime.toInt()}</font>", "<font color='#96D26C'>${projectMessage.projectEndDate}"))
            message.append("</font>")
            message.append("<br><br>")
        }

        if(endingSoonProjects.size > 0) {
            AlertDialog.Builder(mContext)
                .setTitle(getString(R.string.hint))
                .setMessage(HtmlCompat.fromHtml(message.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(getString(R.string.confirm), null)
                .create()
                .show()
        }
    }

    fun init() {
        // Must run before anything touches mContext, the DAOs or the adapter. onViewCreated calls
        // it, and its last step, loadData, may start a network request.
        mContext = requireContext()
        userGuid = AppPrefs.getUserGuid(mContext)

        val dbConfig = DbConfigs.capiConfig()
        mLogDao = ErrorLogDao(mContext)
        mProjectDao = ProjectDao(dbConfig, mContext)

        setupListView()
        loadData() // 加载本地数据，如果有网络则后台刷新最新数据
    }

    fun setupListView() {
        val inflater = LayoutInflater.from(activity)
        // The footer gives the ListView one row more than projectList has.
        val footView = inflater.inflate(R.layout.footview_listview, null)
        mBinding.listView.addFooterView(footView)
        mBinding.listView.setFooterDividersEnabled(false)
        mBinding.refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_dark, android.R.color.holo_green_light, android.R.color.holo_blue_bright)
        mBinding.refreshLayout.setOnRefreshListener(this)
        adapter = ProjectMessageAdapter(mContext, projectList)
        mBinding.listView.adapter = adapter
        mBinding.listView.onItemClickListener = this
    }

    //解析数据
    @Throws(JSONException::class)
    private fun parseProjectList(projectListJson: String) {
        // If parsing throws, nothing has been written yet. Otherwise stored projects are deleted
        // and rewritten one by one, new ones are inserted in one batch, and stored projects the
        // server omits are deleted unless projectAddUser equals userGuid. Example: local {1,2,3}
        // with 3 added by this user and server {2,4}: 2 is rewritten, 4 is inserted, 1 is deleted
        // and 3 is kept.
        val items = ResponseParser.parseProjectMessages(projectListJson, mContext) as List<ProjectMessage>
        val oldProjects = mProjectDao.listAllMessages() as List<ProjectMessage>
        val addProjectList = mutableListOf<ProjectMessage>()
        val serverProjectIds = mutableListOf<Int>()
        val localProjectIds = mutableListOf<Int>()

        for (item in items) {
            serverProjectIds.add(item.projectId)
        }
        for (item in oldProjects) {
            localProjectIds.add(item.projectId)
        }

        //本地已有的项目先删除再更新，新项目放入addProjectList，后面统一插入
        for (item in items) {
            if (!localProjectIds.contains(item.projectId)) {
                addProjectList.add(item)
            } else {
                mProjectDao.deleteMessages(item.projectId)
                mProjectDao.saveOrUpdateMessage(item)
            }
        }
        mProjectDao.saveMessages(addProjectList)

        //删除本地存在但服务器上没有、且不是当前用户添加的项目
        for (item in oldProjects) {
            if (!serverProjectIds.contains(item.projectId) && item.projectAddUser != userGuid) {
                mProjectDao.deleteMessages(item.projectId)
            }
        }
        // An empty text makes the handler reload without a toast.
        sendHandlerMessage("")
    }

    /**
     * 请求项目列表
     */
    private fun requestProjectList() {
        val path = AppPrefs.getApiPath(mContext)
        // A single page of up to 1000 projects with an empty name filter. The two %s slots take
        // the user GUID and then the device id.
        val url = "$path/api/CAPI/UserBase/GetPartakeProjectList?UserGuid=%s&projectName=&PageIndex=1&PageSize=1000&IMEI=%s"
        val url2 = String.format(url, userGuid, DeviceUtils.getDeviceId(mContext))

        HttpClient.request(mContext, url2, null, object : HttpClient.HttpCallback{
            override fun onSuccess(jsonData: String) {
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        parseProjectList(jsonData)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        val message = mContext.getString(R.string.getting_projectlist_fail)
                        sendHandlerMessage(message)
                    }
                } else {
                    val message = mContext.getString(R.string.now_no_data)
                    sendHandlerMessage(message)
                }
            }

            override fun onError(msg: String, code: Int) {
                // The error text is logged under the ParseData type and also shown as a toast,
                // after which the cached list is reloaded.
                mLogDao.saveLog(EmLogType.ParseData.value, msg, "")
                sendHandlerMessage(msg)
            }
        });
    }

    //发送消息，由主线程提示并刷新列表
    private fun sendHandlerMessage(string: String) {
        val message = Message()
        message.what = 0
        message.obj = string
        handler.sendMessage(message)
    }

    // 从数据库查询已参与的项目，排序后刷新列表
    @Synchronized
    private fun loadProjectsFromDb() {
        projectList.clear()
        // Unlike loadData, this read is non-null asserted and sorted before the adapter is told to
        // redraw.
        projectList.addAll(mProjectDao.listPartaking(true, userGuid)!! as List<ProjectMessage>)
        projectList.sortWith(ProjectSortComparator)
        adapter.notifyDataSetChanged()
    }
}
