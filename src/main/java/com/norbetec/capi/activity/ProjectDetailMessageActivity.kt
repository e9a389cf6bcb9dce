/*
 * Shows one project's details and lets the current user join, quit or enter it. The project comes
 * from the launching intent, either as an object or as an id looked up in ProjectDao. Info rows,
 * an HTML description and the terminal config are then filled in, the last two from the server
 * when needed. Joining runs from a password check to a job choice, then AddUserPartake and a
 * silent loadUserInfo; entering runs from loadUserInfo(true) through the SyncService chain in
 * onDone to enterProject. All feedback goes through a main-looper Handler, where showToast closes
 * both progress dialogs and showProgressMessage opens the loading one, so initDialogs must run
 * before anything posts to it.
 */
package com.norbetec.capi.activity

import com.bumptech.glide.Glide
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.norbetec.capi.R
import com.norbetec.capi.bean.ProjectConfig
import com.norbetec.capi.bean.ProjectMessage
import com.norbetec.capi.bean.enumm.EmLogType
import com.norbetec.capi.bean.model.ProjectJob
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityProjectDetailMessageBinding
import com.norbetec.capi.draw.activity.MainDrawActivity
import app.util.DbConfigs
import app.util.DesCrypto
import app.device.GzipUtils
import app.util.JsonParser
import util.NetUtils
import app.util.NetworkUtils
import app.util.RoleUtil
import app.util.StatusBarTint
import app.util.SyncService
import app.device.DeviceUtils
import app.chat.ServiceStarter
import app.dao.ErrorLogDao
import app.dao.ProjectDao
import app.dao.UserAddressExtensionDao
import app.dao.UserExtensionDao
import app.adapter.ProjectJobAdapter
import prefs.AppPrefs
import org.json.JSONException
import org.json.JSONObject
import org.xutils.DbManager
import java.net.URLEncoder
import java.nio.charset.Charset

class ProjectDetailMessageActivity : BaseActivity() {

    private lateinit var mBinding: ActivityProjectDetailMessageBinding
    /**
     * The project on screen. It stays null when the intent has neither extra, the id is -1, or the
     * id is not stored; then initData stops early and initView and initRequest skip their project
     * work. Its isPartake and projectDescribe are changed in place as the user joins or quits, or
     * as the description arrives.
     */
    private var projectMessage: ProjectMessage? = null


    /**
     * Assigned only in initRequest, and only when projectMessage is non-null. loadUserInfo(true)
     * uses it to start the sync chain, whose steps report back through onDone.
     */
    private lateinit var requestHelper:SyncService

    /**
     * All three project DAOs are built in initData from the same capi DB config; the log DAO needs
     * only the context.
     */
    private lateinit var mProjectDao: ProjectDao
    private lateinit var mUserAddressDao: UserAddressExtensionDao
    private lateinit var mExtensionDAO: UserExtensionDao
    private lateinit var mLogDao: ErrorLogDao

    /**
     * Horizontal progress dialog driven by SyncService.showProgress; every showToast message also
     * closes it.
     */
    private var downloadDialog: ProgressDialog? = null

    /**
     * Always this activity, set first in initData; the handler casts it back to Activity.
     */
    private lateinit var mContext: Context

    /**
     * The shared loading dialog. Loads and showProgressMessage open it, and any showToast call
     * closes it, including showToast(""), which shows no text.
     */
    private var progressDialog7: ProgressDialog? = null

    /**
     * Bound to the main looper, so showToast and showProgressMessage can be called from network
     * callbacks on any thread while dialogs and toasts are only touched on the UI thread. Code 0
     * shows a toast and closes both dialogs, code 2 opens the loading dialog with a message, and
     * other codes are ignored.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when {
                msg.what == 0 -> {
                    // An empty string shows no toast but still closes both dialogs, which is why
                    // many callers send showToast("") only to end a loading state. Both dialogs
                    // must already exist here.
                    val data = msg.obj as String
                    if (!TextUtils.isEmpty(data)) Toast.makeText(mContext, data, Toast.LENGTH_LONG).show()
                    getProgressDialog()!!.dismiss()
                    downloadDialog!!.dismiss()
                }
                msg.what == 2 -> {
                    if (!getProgressDialog()!!.isShowing) {
                        // Showing is skipped while the activity is finishing, since its window is
                        // going away; the message text is still updated.
                        if (!(mContext as Activity).isFinishing())
                            getProgressDialog()!!.show()
                    }
                    getProgressDialog()!!.setMessage(msg.obj as String)
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Returns the loading dialog, which is null until initDialogs has run.
     */
    fun getProgressDialog(): ProgressDialog? {
        return progressDialog7
    }

    override fun initData() {
        mContext = this
        // Dialogs are created before anything else because loadProjectDescribe, reached later in
        // this method, shows one.
        initDialogs()

        val capiConfig: DbManager.DaoConfig = DbConfigs.capiConfig()
        mProjectDao = ProjectDao(capiConfig, mContext)
        mUserAddressDao = UserAddressExtensionDao(capiConfig, mContext)
        mExtensionDAO = UserExtensionDao(capiConfig, mContext)
        mLogDao = ErrorLogDao(mContext)

        Glide.with(this)
            .load(R.drawable.background1)
            .into(mBinding.backgroundView)

        //设置顶部高度
        val layoutParams = mBinding.viewTop.layoutParams
        // The cast requires viewTop to sit in a RelativeLayout. Copying into new params keeps its
        // size and layout rules while pushing it down by the status bar height, so a 24px status
        // bar gives a 24px top margin and the content clears the tinted bar.
        val layout = layoutParams as RelativeLayout.LayoutParams
        val layout1: ViewGroup.MarginLayoutParams = RelativeLayout.LayoutParams(layout)
        layout1.setMargins(0, StatusBarTint.getStatusBarHeight(this), 0, 0)
        mBinding.viewTop.layoutParams = layout1

        // A serialized ProjectMessage extra wins over projectId; -1 is the default that means no
        // id was passed.
        if (intent.hasExtra("Project")) { //获取传递的项目数据
            val tempMessage = intent.getSerializableExtra("Project") as ProjectMessage?
            projectMessage = tempMessage
        } else if (intent.hasExtra("projectId")) {
            val intExtra = intent.getIntExtra("projectId", -1)
            if (intExtra != -1)
                projectMessage = mProjectDao.findMessage(intExtra)
        }
        if (projectMessage == null) {
            return
        }
        // For a project already joined, the user extension and roles are refreshed silently
        // (auto=false), so the enter button label follows the latest audit status.
        if (projectMessage!!.isPartake)
            loadUserInfo(false)

        // The text "null" counts as missing, like an empty one. The description is then fetched
        // only when a network is present (type -1 means none); otherwise the WebView stays empty.
        if (!TextUtils.isEmpty(projectMessage!!.projectDescribe) && projectMessage!!.projectDescribe != "null") {
            showDescribe()
        } else if (NetworkUtils.getNetworkType(mContext) != -1) { //获取网络项目描述内容
            loadProjectDescribe()
        }
    }

    override fun initLayout() {
        // initData reads mBinding, so this inflation has to run before it.
        mBinding = ActivityProjectDetailMessageBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        StatusBarTint.of(this).apply()
    }

    override fun initView() {
        if (projectMessage != null) {
            // A joined project shows quit plus enter; an unjoined one shows only join.
            if (projectMessage!!.isPartake) {
                mBinding.isPartakeButton.text = resources.getString(R.string.quit_project)//退出项目
                mBinding.enterProjectButton.visibility = View.VISIBLE
            } else {
                mBinding.isPartakeButton.text = resources.getString(R.string.join_project)//加入项目
                mBinding.enterProjectButton.visibility = View.GONE
            }
            val authorGuid = projectMessage!!.projectAddUser
            // The project's creator never gets the join or quit button and always sees enter.
            if (authorGuid == AppPrefs.getUserGuid(mContext)) {
                mBinding.isPartakeButton.visibility = View.GONE
                mBinding.enterProjectButton.visibility = View.VISIBLE
            }
            val extension = mExtensionDAO.findCurrentExtension(projectMessage!!.projectId)
            if (extension != null) {
                // The audit label applies only while enter is visible: status 0 shows need_check,
                // 2 shows need_check_again, and any other value keeps the current text.
                if (mBinding.enterProjectButton.visibility == View.VISIBLE) {
                    if (extension.auditStatus == 0) {
                        mBinding.enterProjectButton.text = getString(R.string.need_check)
                    } else if (extension.auditStatus == 2) {
                        mBinding.enterProjectButton.text = getString(R.string.need_check_again)
                    }
                }
            }
        }
        mBinding.isPartakeButton.setOnClickListener(this)
        mBinding.enterProjectButton.setOnClickListener(this)

        mBinding.layoutTitle.llBack.visibility = View.VISIBLE
        mBinding.layoutTitle.llBack.setOnClickListener(this)
        mBinding.layoutTitle.title.visibility = View.VISIBLE
        mBinding.layoutTitle.title.text = resources.getString(R.string.project_detail)//项目详情
        //显示项目基础信息
        fillProjectInfo()

        // Terminal config is refreshed every time the screen opens with a network.
        if (projectMessage != null && NetworkUtils.getNetworkType(this) != -1) {
            loadTerminalConfig(projectMessage!!.projectId)
        }
    }

    /**
     * Fetches the description. Its Data field is DES-decrypted, then base64-decoded and gunzipped.
     * For projectId 12 the request ends in ProjectId=12&UserGuid=<current guid>. The text is
     * written to the stored project row if one exists and to projectMessage, then rendered on the
     * UI thread.
     */
    private fun loadProjectDescribe() {
        progressDialog7!!.show()
        val baseurl = AppPrefs.getApiPath(mContext)
        val projectDescUrl = "$baseurl/api/CAPI/UserBase/GetProjectDescribe?ProjectId=%d&UserGuid=%s"
        val details_url = String.format(projectDescUrl, projectMessage!!.projectId , AppPrefs.getUserGuid(mContext))
        NetUtils.get(mContext, details_url, null, object : NetUtils.OnCallBack{
            override fun onFailure(msg: String, code: Int) {
                mLogDao.saveLog(EmLogType.Request.value, msg, "")
                showToast(msg)
            }
            override fun onSuccess(jsonData: String) {
                try {
                    val jsonObject = JSONObject(jsonData)
                    val gzippData = jsonObject.optString("Data")
                    if (!TextUtils.isEmpty(gzippData)) {//解压项目描述信息
                        val decryptData = DesCrypto.decryptDes(gzippData, "DES_KEY_PLACEHOLDER")
                        val content = GzipUtils.decompressBase64(decryptData)
                        // Closes the loading dialog opened at the start before the content is
                        // shown.
                        showToast("")
                        projectMessage?.let {
                            var entity = mProjectDao.findMessage(it.projectId)
                            if(entity != null){
                                entity.projectDescribe = content
                                mProjectDao.saveOrUpdateMessage(entity)
                            }
                            // The in-memory copy is updated even when the project is not stored
                            // locally, so showDescribe has content either way.
                            it.projectDescribe = content
                            runOnUiThread { showDescribe() }
                        }
                    } else {
                        showToast("")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    val analysis_fail = resources.getString(R.string.analysis_fail)
                    showToast(analysis_fail)//解析出错!
                    mLogDao.saveLog(EmLogType.Catch.value, "getProjectDetailMessage：解析失败", "")
                } catch (e: Exception) {
                    e.printStackTrace()
                    val analysis_fail = resources.getString(R.string.analysis_fail)
                    showToast(analysis_fail)//解析出错!
                    mLogDao.saveLog(EmLogType.Catch.value, "getProjectDetailMessage：解压或解密失败", "")
                }
            }
        })
    }

    /**
     * Fetches the project's jobs to pick the job id for joining. A missing Data array or an empty
     * list gives job 0, a single job is used without asking, and several open showJobSelectDialog;
     * jobs with Ids 5, 7 and 9 open the dialog, while one job with Id 5 calls joinProject(key, 5).
     * projectKey is the plain password typed, or "" for a project without a key, and is passed
     * through unchanged.
     */
    private fun loadProjectJobs(projectKey: String) {
        val baseurl = AppPrefs.getApiPath(mContext)
        val projectGetProjectJobsUrl = "$baseurl/api/CAPI/UserBase/GetProjectJobs?projectId=%d"
        val details_url = String.format(projectGetProjectJobsUrl, projectMessage!!.projectId)
        NetUtils.get(mContext, details_url, null, object : NetUtils.OnCallBack{
            override fun onFailure(msg: String, code: Int) {
                mLogDao.saveLog(EmLogType.ParseData.value, msg, "")
                showToast(msg)
            }
            override fun onSuccess(jsonData: String) {
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        val jsonObject = JSONObject(jsonData)
                        val jsonArray = jsonObject.optJSONArray("Data")
                        if(jsonArray==null){
                            joinProject(projectKey, 0)
                            return
                        }
                        // Only Id, Name and Desc are read. optInt gives 0 for a missing Id, which
                        // the server then receives the same way as no job.
                        val jobsList: MutableList<ProjectJob> = ArrayList()
                        for (i in 0 until jsonArray.length()) {
                            val item: ProjectJob = ProjectJob()
                            val array = jsonArray.getJSONObject(i)
                            item.setId(array.optInt("Id"))
                            item.setDesc(array.optString("Desc"))
                            item.setName(array.optString("Name"))
                            jobsList.add(item)
                        }
                        if(jobsList.size > 0){
                            if(jobsList.size == 1){//只有一个选项时，使用该选项
                                joinProject(projectKey, jobsList[0].id)
                            }else{//有多个选项时，显示供用户选择
                                runOnUiThread { showJobSelectDialog(projectKey, jobsList) }
                            }
                        }else{
                            joinProject(projectKey, 0)
                        }
                    } catch (e: JSONException) {
                        val analysis_fail = resources.getString(R.string.analysis_fail)
                        showToast(analysis_fail)
                    }
                } else {
                    val now_no_data = resources.getString(R.string.now_no_data)
                    showToast(now_no_data)
                }
            }
        })
    }

    /**
     * Fetches the terminal config. Data is a flat object, and each key/value pair becomes one
     * ProjectConfig row for this project, so {"A":"1","B":"x"} gives rows named A and B with
     * values 1 and x. optString stores non-string values as their text form. The project's stored
     * configs are replaced as a whole.
     */
    private fun loadTerminalConfig(projectId: Int) {
        progressDialog7!!.show()
        val baseurl = AppPrefs.getApiPath(mContext)
        val configUrl = "$baseurl/api/CAPI/UserBase/GetProjectTerminalConfig?ProjectId=%d"
        val details_url = String.format(configUrl , projectId)
        NetUtils.get(mContext, details_url, null, object : NetUtils.OnCallBack{
            override fun onFailure(msg: String, code: Int) {
                showToast("")
            }
            override fun onSuccess(jsonData: String) {
                // The loading dialog closes as soon as any response arrives, before parsing.
                showToast("")
                try {
                    val jsonObject = JSONObject(jsonData)
                    // optString is only a presence test; if Data is not an object, getJSONObject
                    // throws and the error is logged.
                    val dataObj = jsonObject.optString("Data")
                    if (!TextUtils.isEmpty(dataObj)) {
                        val data = jsonObject.getJSONObject("Data")
                        val keys: Iterator<String> = data.keys()
                        val list = ArrayList<ProjectConfig>()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            val value = data.optString(key)
                            val item = ProjectConfig()
                            item.projectId = projectId
                            item.name = key
                            item.value = value
                            list.add(item)
                        }
                        // Old rows are deleted even when Data is an empty object, so an empty
                        // server config clears the local one.
                        mProjectDao.deleteConfigs(projectId)
                        if (list.size > 0) mProjectDao.saveItems(list)//保存新增或更新的项目配置数据
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    mLogDao.saveLog(EmLogType.Catch.value, "getProjectDetailMessage：解析失败", "")
                } catch (e: Exception) {
                    e.printStackTrace()
                    mLogDao.saveLog(EmLogType.Catch.value, "getProjectDetailMessage：解压或解密失败", "")
                }
            }
        })
    }

    //创建进度条
    private fun initDialogs() {
        // Not cancelable by back or by an outside touch, so only the handler or the SyncService
        // callbacks close it.
        progressDialog7 = ProgressDialog(this)
        progressDialog7!!.setMessage("Loading...")
        progressDialog7!!.setCancelable(false)
        progressDialog7!!.setCanceledOnTouchOutside(false)

        downloadDialog = ProgressDialog(this)
        // Determinate progress whose values come from SyncService.showProgress.
        downloadDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL) //设置对话框样式为水平进度条
        downloadDialog!!.isIndeterminate = false
        downloadDialog!!.setTitle("正在下载文件")
        downloadDialog!!.setCancelable(false)
        downloadDialog!!.setCanceledOnTouchOutside(false)
    }

    //执行申请加入或退出项目、进入项目及返回操作
    override fun onClickEvent(view: View) {
        // Clicks are dispatched by view id: join/quit, enter and back.
        val id = view.id
        if (id == R.id.isPartake) {//加入或退出项目
            if (NetworkUtils.getNetworkType(this) != -1) {
                showJoinOrQuitDialog()
            } else {
                val not_network = resources.getString(R.string.not_network)//网络不畅
                showShortToast(not_network)
            }
        }else if (id == R.id.enterProject) {//进入项目
            // With a network, a joined user whose audit status is 2 applies again; everyone else
            // refreshes user info with auto=true, which goes on into the sync chain and
            // enterProject. Without a network, enterProject runs at once on the stored extension.
            if (NetworkUtils.getNetworkType(mContext) != -1) {
                val extension = mExtensionDAO.findCurrentExtension(projectMessage!!.projectId)
                if(projectMessage!!.isPartake && extension != null && extension.auditStatus == 2){
                    //审核不通过，则重新申请
                    checkPasswordAndJoin()
                }else{
                    //保存该项目信息
                    val message = mProjectDao.findMessage(projectMessage!!.projectId)
                    // A project not yet stored locally is saved as joined before the refresh.
                    if(message == null){
                        projectMessage!!.isPartake = true
                        mProjectDao.saveOrUpdateMessage(projectMessage)
                    }
                    loadUserInfo(true)
                }
            } else {
                enterProject()
            }
        }else if (id == R.id.ll_back) {//返回
            onBackPressed()
        }
    }


    /**
     * Requires a stored extension with a nonzero groupId and audit status 1. It picks the next
     * screen by role, closes the project list, saves project and group ids in AppPrefs, starts the
     * chat service when online, closes the dialogs, launches the screen and finishes this one.
     */
    private fun enterProject() {
        val extension = mExtensionDAO.findCurrentExtension(projectMessage!!.projectId)
        if (extension != null && extension.groupId != 0) {
            if (extension.auditStatus != 1) {
                val mMessage = getString(R.string.no_check)//您还未通过审核
                showToast(mMessage)
                return
            }

            // A project manager goes to MainDrawActivity; everyone else goes to MainActivity2.
            val isProjectManager = RoleUtil.refreshRoleFlag(mContext, projectMessage!!.projectId, mExtensionDAO)
            val bundle = Intent()
            if (isProjectManager) {
                bundle.setClass(mContext, MainDrawActivity::class.java)
            } else {
                bundle.setClass(mContext, MainActivity2::class.java)
            }
            //关闭项目列表
            val projectListActivity = ProjectListActivity.instance
            if (projectListActivity != null) projectListActivity.finish()

            AppPrefs.setProjectId(mContext, projectMessage!!.projectId)
            AppPrefs.setGroupId(mContext, extension.groupId)
            if (NetworkUtils.getNetworkType(mContext) != -1) {//有网络连接时
                ServiceStarter.start(applicationContext)
            }

            showToast("")
            startActivity(bundle)
            finish()
        } else {
            val sever_not_return_user_information = resources.getString(R.string.sever_not_return_user_information)
            showToast(sever_not_return_user_information)//服务器未返回用户信息!
        }
    }

    /**
     * Asks for confirmation; quitting calls quitProject directly, while joining goes through the
     * password check.
     */
    private fun showJoinOrQuitDialog() {
        if (projectMessage!!.isPartake) {//退出项目
            createAlertDialogBuilder(this, resources.getString(R.string.hint), resources.getString(R.string.sure_quit_project))
                .setPositiveButton(resources.getString(R.string.confirm)) { _, _ -> quitProject() }
                .setNegativeButton(resources.getString(R.string.cancel), null).create().show()
        } else {//加入项目
            createAlertDialogBuilder(this, resources.getString(R.string.hint), resources.getString(R.string.sure_join_project))
                .setPositiveButton(resources.getString(R.string.confirm)) { _, _ -> checkPasswordAndJoin() }
                .setNegativeButton(resources.getString(R.string.cancel), null).create().show()
        }
    }

    /**
     * Fetches the user's extension, roles and address groups for this project. auto=true means the
     * user tapped enter: a not-approved toast is shown, and an approved user with a group starts
     * the sync. auto=false is the silent refresh used on open and after joining.
     */
    fun loadUserInfo(auto: Boolean) {
        val message = resources.getString(R.string.getting_user_information2)//正在获取用户信息...
        showProgressMessage(message)

        val baseurl = AppPrefs.getApiPath(mContext)
        val useinfo_url = baseurl + "/api/CAPI/UserBase/GetUserInfoRoleGroupByProjectId?ProjectId=%d&UserGuid=%s&IMEI=%s"
        val details_url = String.format(useinfo_url, projectMessage!!.projectId,
                AppPrefs.getUserGuid(mContext), DeviceUtils.getDeviceId(this))
        NetUtils.get(mContext, details_url, null, object : NetUtils.OnCallBack{
            override fun onFailure(msg: String, code: Int) {
                showToast(msg)
                mLogDao.saveLog(EmLogType.Request.value, msg, "")

            }

            override fun onSuccess(jsonData: String) {
                // All handling runs on the UI thread because it also sets the button text.
                runOnUiThread {
                if (TextUtils.isEmpty(jsonData)) {
                    val get_user_information_fail = resources.getString(R.string.get_user_information_fail)
                    showToast(get_user_information_fail)//获取用户信息失败!
                    mLogDao.saveLog(EmLogType.Request.value, resources.getString(R.string.get_user_information_fail_sever_error), "")
                } else {
                    try {
                        val data = JSONObject(jsonData).optString("Data")
                        // An empty Data or the text "null" means the server sent no user, and
                        // nothing local is changed.
                        if(TextUtils.isEmpty(data) || data == "null"){
                            val sever_not_return_user_information = resources.getString(R.string.sever_not_return_user_information)
                            showToast(sever_not_return_user_information)//服务器未返回用户信息!
                            return@runOnUiThread
                        }
                        val userExtension = JsonParser.parseUserExtension(data, mContext)
                        //保存用户跟项目关系数据
                        val userGuid = AppPrefs.getUserGuid(mContext)
                        userExtension.setUserGuid(userGuid)
                        // Delete-then-save keeps one extension per project; roles and address
                        // groups are replaced the same way below.
                        mExtensionDAO.deleteByProjectId(userExtension.projectId)
                        mExtensionDAO.saveOrUpdateExtension(userExtension)
                        //保存用户权限数据
                        mExtensionDAO.deleteUserRoles(userGuid, userExtension.projectId)
                        mExtensionDAO.saveAll(userExtension.userRoleList)
                        //保存用户行政地址数据
                        val communityGroups = JsonParser.parseCommunityGroups(data, userExtension.projectId, userGuid)
                        mUserAddressDao.deleteByProjectId(userExtension.projectId)
                        mUserAddressDao.saveAll(communityGroups)

                        // With auto=true and status 0, the no_check toast shows, the label becomes
                        // need_check and showToast("") closes the dialog. With auto=false and
                        // status 2, only the dialog is closed and the label is left as it was.
                        if (userExtension.auditStatus != 1) {
                            if(auto) {
                                val mMessage = getString(R.string.no_check)//您还未通过审核
                                showToast(mMessage)
                            }
                            if(userExtension.auditStatus == 0) {
                                mBinding.enterProjectButton.text = getString(R.string.need_check)
                                showToast("")//执行该操作，会将弹窗关闭。
                            } else if (!auto) {
                                showToast("")
                            }
                        }else {
                            if(auto){
                                // A nonzero groupId starts fetchGroupUsers, and the loading dialog
                                // stays open for SyncService's showLoading callbacks. A groupId of
                                // 0 ends with a toast that also closes it.
                                if(userExtension.groupId != 0){
                                    requestHelper.fetchGroupUsers(userExtension.groupId)
                                }else{
                                    val mMessage = getString(R.string.sever_not_return_user_information)
                                    showToast(mMessage)
                                }
                            }
                            else {
                                showToast("")//执行该操作，会将弹窗关闭。
                            }
                            mBinding.enterProjectButton.text = getString(R.string.enter_into_project)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        val analysis_exception = resources.getString(R.string.analysis_exception)//解析异常！
                        showToast(analysis_exception)
                    }
                }
                }
            }

        })

    }

    /**
     * A project with a non-empty key asks for the password; an open project goes straight to
     * loading jobs with "".
     */
    private fun checkPasswordAndJoin() {
        if (!TextUtils.isEmpty(projectMessage!!.projectKey)) {
            val dialogBuilder = AlertDialog.Builder(mContext)
            dialogBuilder.setTitle(resources.getString(R.string.please_enter_project_pwd))//请输入项目密码
            dialogBuilder.setCancelable(false)
            // The buttons are created with null listeners and replaced after show(), so a wrong
            // password does not close the dialog. getButton returns the buttons only once the
            // dialog is shown.
            val dialog = dialogBuilder.setPositiveButton(resources.getString(R.string.confirm), null)
                .setNegativeButton(resources.getString(R.string.cancel), null).create()

            val dialogView: View = LayoutInflater.from(mContext).inflate(R.layout.view_check, null)
            dialog.setView(dialogView)
            val remarkEditText = dialogView.findViewById<EditText>(R.id.remark)
            // The password field accepts at most six characters.
            remarkEditText.filters = arrayOf(InputFilter.LengthFilter(6))
            remarkEditText.hint = resources.getString(R.string.please_enter_project_pwd)//请输入项目密码

            dialog.show()
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { view2: View -> verifyPassword(remarkEditText, dialog, view2) }
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { view2: View ->
                dismissDialog(dialog, view2)
            }
        } else {
            loadProjectJobs("")
        }
    }

    private fun dismissDialog(dialog: AlertDialog, view2: View) {
        dialog.dismiss()

    }

    /**
     * The typed text is DES-encrypted, and the bytes, read as UTF-8, are compared with the stored
     * projectKey. On a match the loading dialog opens, the password dialog closes and jobs load
     * with the plain text. Empty input or a mismatch shows pwd_error and keeps the dialog open;
     * exceptions are only printed.
     */
    private fun verifyPassword(remarkEditText: EditText, dialog: AlertDialog, view2: View) {
        try {
            val verifyPwd = remarkEditText.text.toString()
            if (TextUtils.isEmpty(verifyPwd)) {
                showShortToast(resources.getString(R.string.pwd_error))//密码错误!
                return
            }
            val bytes = DesCrypto.encryptDes(verifyPwd, "DES_KEY_PLACEHOLDER")
            val pwd = String(bytes, Charset.forName("UTF-8"))
            if (pwd == projectMessage!!.projectKey) {
                getProgressDialog()!!.show()
                dialog.dismiss()
                loadProjectJobs(verifyPwd)
            } else {
                showShortToast(resources.getString(R.string.pwd_error))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any non-empty response counts as success. The UI switches to join, the joined flag is
     * cleared in memory and in the stored row, result code 2 is set and the screen closes. An
     * empty response only shows now_no_data.
     */
    private fun quitProject() {
        val baseurl = AppPrefs.getApiPath( mContext )
        val addproject_url = "$baseurl/api/CAPI/UserBase/DeleteUserPartake?ProjectID=%d&UserGuid=%s"
        val details_url = String.format(addproject_url, projectMessage!!.projectId, AppPrefs.getUserGuid(mContext))
        NetUtils.get(mContext, details_url, null, object : NetUtils.OnCallBack{
            override fun onFailure(msg: String, code: Int) {
                mLogDao.saveLog(EmLogType.ParseData.value, msg, "")
                showToast(msg)
            }

            override fun onSuccess(jsonData: String) {
                runOnUiThread {
                    if (!TextUtils.isEmpty(jsonData)) {
                        val quit_success = resources.getString(R.string.quit_success)
                        showToast(quit_success)//退出成功
                        mBinding.enterProjectButton.visibility = View.GONE
                        mBinding.isPartakeButton.text = resources.getString(R.string.join_project)//加入项目
                        projectMessage!!.isPartake = false
                        val message = mProjectDao.findMessage(projectMessage!!.projectId)
                        if(message != null){
                            message.isPartake = false
                            mProjectDao.saveOrUpdateMessage(message)
                        }
                        setResult(2)
                        onBackPressed()
                    } else {
                        val now_no_data = resources.getString(R.string.now_no_data)
                        showToast(now_no_data)//当前无数据!
                    }
                }
            }

        })
    }

    /**
     * The key is URL-encoded so it cannot break the query, so "a b&c" is sent as "a+b%26c". Job id
     * 0 is sent when no job was chosen. A non-empty response switches to the joined state, sets
     * result 2, shows enter and runs a silent loadUserInfo(false) to store the extension and set
     * the label.
     */
    private fun joinProject(projectKey: String, projectJobId: Int) {
        val baseurl = AppPrefs.getApiPath(mContext)
        val addproject_url = "$baseurl/api/CAPI/UserBase/AddUserPartake?ProjectID=%d&ProjectKey=%s&ProjectJob=%d&UserGuid=%s"
        val details_url = String.format(addproject_url, projectMessage!!.projectId, URLEncoder.encode(projectKey, "UTF-8"), projectJobId, AppPrefs.getUserGuid(mContext))
        NetUtils.get(mContext, details_url, null, object : NetUtils.OnCallBack{
            override fun onFailure(msg: String, code: Int) {
                mLogDao.saveLog(EmLogType.ParseData.value, msg, "")
                showToast(msg)
            }

            override fun onSuccess(jsonData: String) {
                runOnUiThread {
                if (!TextUtils.isEmpty(jsonData)) {
                    setResult(2)
                    mBinding.isPartakeButton.text = resources.getString(R.string.quit_project)//退出项目
                    projectMessage!!.isPartake = true
                    val allow_get_project = getString(R.string.allow_get_project)
                    showToast(allow_get_project)

                    mBinding.enterProjectButton.text = getString(R.string.enter_into_project)
                    mBinding.enterProjectButton.visibility = View.VISIBLE

                    loadUserInfo(false)

                } else {
                    val now_no_data = resources.getString(R.string.now_no_data)
                    showToast(now_no_data)//当前无数据!
                }
            }}

        })
    }


    /**
     * Both dialogs are dismissed so they do not outlive the window, and the WebView is cleared and
     * destroyed before super.
     */
    override fun onDestroy() {
        if(progressDialog7 != null)progressDialog7!!.dismiss()
        if(downloadDialog != null)downloadDialog!!.dismiss()

        mBinding.localWebview.removeAllViews()
        mBinding.localWebview.destroy()
        super.onDestroy()
    }

    /**
     * which is an index into jobList, so the adapter must list jobs in the same order. Dismissing
     * the dialog without picking a job joins nothing.
     */
    fun showJobSelectDialog(key: String, jobList: List<ProjectJob>) {
        val jobAdapter = ProjectJobAdapter(jobList, this)
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle(getString(R.string.select_job))
        builder.setAdapter(jobAdapter) { dialog, which -> joinProject(key, jobList[which].id) }
        builder.show()
    }

    /**
     * Adds five rows: name, start, end, open and applicants. whetherOpen 1 shows yes and any other
     * value shows no; participants is shown as its number text.
     */
    private fun fillProjectInfo() {
        if (projectMessage != null) {
            val key1 = resources.getString(R.string.project_name)//1.	项目名称
            addInfoRow(key1, projectMessage!!.projectName)
            val key2 = resources.getString(R.string.start_time)
            addInfoRow(key2, projectMessage!!.projectStartDate)
            val key3 = resources.getString(R.string.end_time)
            addInfoRow(key3, projectMessage!!.projectEndDate)
            val key4 = resources.getString(R.string.is_open)
            val result = getString(if (projectMessage!!.whetherOpen == 1) R.string.yes else R.string.no)
            addInfoRow(key4, result)
            val key5 = resources.getString(R.string.applyed_members)
            addInfoRow(key5, projectMessage!!.participants.toString())
        }
    }

    /**
     * Each call inflates a fresh row and appends it, so calling fillProjectInfo twice duplicates
     * every row.
     */
    private fun addInfoRow(key: String, value: String) {
        val view = LayoutInflater.from(this).inflate(R.layout.item_projectdetailmessage, null)
        val tvKey = view.findViewById<TextView>(R.id.tv_key)
        tvKey.text = key
        val tvValue = view.findViewById<TextView>(R.id.tv_value)
        tvValue.text = value
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        mBinding.linParentOther.addView(view, layoutParams)
    }

    /**
     * Loads the description as HTML with a null base URL; wide viewport and overview mode fit the
     * page to the screen width.
     */
    private fun showDescribe() {
        if (projectMessage != null) {
            val webSettings = mBinding.localWebview.settings
            webSettings.useWideViewPort = true//设定支持viewport
            webSettings.loadWithOverviewMode = true //自适应屏幕
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS//自适应屏幕
            webSettings.defaultTextEncodingName = "UTF-8" //设置编码格式
            mBinding.localWebview.loadDataWithBaseURL(null, projectMessage!!.projectDescribe, "text/html", "uft-8", null)
        }
    }

    /**
     * 显示信息
     */
    private fun showToast(str: String) {
        // The text is posted rather than shown directly, so it works from background callbacks; an
        // empty text only closes both dialogs.
        val msg = Message()
        msg.what = 0
        msg.obj = str
        handler.sendMessage(msg)
    }

    private fun showProgressMessage(str: String) {
        // Opens the loading dialog, or updates its text, through the same handler.
        val msg = Message()
        msg.what = 2
        msg.obj = str
        handler.sendMessage(msg)
    }

    /**
     * Builds the SyncService for this project and wires its callbacks to the dialogs. With no
     * project it returns early, and requestHelper stays unassigned.
     */
    override fun initRequest() {
        if (projectMessage == null) {
            return
        }
        requestHelper = SyncService(projectMessage!!.projectId, mContext)
        requestHelper.setCallback(object : SyncService.SyncCallback() {
            // Moves to the UI thread before touching the loading dialog.
            override fun showLoading(show: Boolean, msg: String) {
                runOnUiThread {
                    if (show) {
                        getProgressDialog()!!.show()
                        getProgressDialog()!!.setMessage(msg)
                    } else {
                        getProgressDialog()!!.dismiss()
                    }
                }
            }

            override fun showError(msg: String) {
                showToast(msg)
            }

            // Shows the download dialog on every call, changes the title only for a non-empty
            // message and sets the progress value.
            override fun showProgress(msg: String, progress: Int) {
                runOnUiThread {
                    downloadDialog!!.show()
                    if (!TextUtils.isEmpty(msg))
                        downloadDialog!!.setTitle(msg)
                    downloadDialog!!.progress = progress
                }
            }

            // Each successful step type starts the next one: 1 loads admin areas, 2 loads project
            // files, 4 loads the questionnaire config and 3 enters the project. A failure or any
            // other type ends the chain here.
            override fun onDone(success: Boolean, type: Int) {
                if(success){
                    when (type) {
                        1 -> {
                            requestHelper.fetchAdminArea()
                        }
                        2 -> {
                            requestHelper.fetchProjectFiles()
                        }
                        3 -> {
                            enterProject()
                        }
                        4 -> {
                            requestHelper.fetchQuestionnaireConfig(true)
                        }
                    }
                }
            }

        })
    }

    companion object

}
