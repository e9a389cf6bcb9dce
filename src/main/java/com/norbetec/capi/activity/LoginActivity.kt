/*
 * Runs the login screen: it takes a login name and password and authenticates either online
 * through SyncService or offline against the locally stored user record, then routes to the
 * project list or a main screen. Online login is a chain of asynchronous steps: fetchToken, then
 * login, then handleLoginResponse, then project config, project info and user info, then group
 * users and the onDone step sequence, and finally onLoginSuccess. Background callbacks reach the
 * views through a main-looper Handler keyed by message codes. A same-day "remember" check box
 * enables auto login from stored credentials. The screen also records a location fix and performs
 * a one-time addition of columns to the local databases.
 */
package com.norbetec.capi.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import cn.jpush.android.api.JPushInterface

import com.baidu.location.BDLocation
import com.norbetec.capi.R
import com.norbetec.capi.bean.DataExtension
import com.norbetec.capi.bean.ProjectConfig
import com.norbetec.capi.bean.ProjectMessage
import com.norbetec.capi.bean.QuestionnaireVersion
import com.norbetec.capi.bean.UserBase
import com.norbetec.capi.bean.UserExtension
import com.norbetec.capi.bean.enumm.EmLogType
import com.norbetec.capi.bean.questionnary.QuestionChat
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityLogin2Binding
import com.norbetec.capi.draw.activity.MainDrawActivity
import com.norbetec.capi.draw.been.DrawTrackInfo
import com.norbetec.capi.draw.been.FamilyInfo

import app.chat.ServiceStarter
import api.ApiConstants
import app.dao.ErrorLogDao
import dao.LocationUploader
import app.dao.ProjectDao
import app.dao.UserAddressExtensionDao
import app.dao.UserBaseDao
import app.dao.UserExtensionDao
import dao.WifiAuthCallback
import app.device.DeviceUtils
import app.device.DigestUtil
import image.ImageLoader
import app.util.CommonUtils
import app.util.DateTimeUtils
import app.util.DbConfigs
import app.util.DesCrypto
import app.util.FileOpener
import util.HttpClient
import app.util.LocationHelper
import app.util.LocationHelper2
import app.util.MapTrackUtils
import app.util.NetworkUtils
import app.util.PermissionHelper
import app.util.ResponseParser
import app.util.RoleUtil
import app.util.StatusBarTint
import app.util.SyncService
import app.util.TrafficRecorder
import connectivity.NetworkCheckTask
import prefs.AppPrefs

import java.nio.charset.StandardCharsets

import kotlin.math.abs

import org.json.JSONException
import org.json.JSONObject
import org.xutils.DbManager
import org.xutils.x

class LoginActivity : BaseActivity(), LocationHelper2.LocationCallback, LocationHelper.LocationCallback {
    /**
     * Bound to the main looper so that network and SyncService callbacks can update views and
     * dialogs. For an error message, it re-enables the button, closes both dialogs and toasts any
     * non-empty text. For a loading message, it shows the loading dialog and sets its text. For a
     * login message, it runs performLogin on the main thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == errorWhat) {
                binding.btnLogin.isEnabled = true
                loadingDialog.dismiss()
                progressDialog5.dismiss()
                val result = msg.obj as String
                if (!TextUtils.isEmpty(result)) {
                    showShortToast(result)
                }
            } else if (msg.what == loadingWhat) {
                binding.btnLogin.isEnabled = true
                if (!loadingDialog.isShowing) {
                    // Skips showing the dialog when the activity is already finishing, since it
                    // could not be displayed on a closing window.
                    if (!(context as Activity).isFinishing) {
                        loadingDialog.show()
                    }
                }
                loadingDialog.setMessage(msg.obj as String)
            } else if (msg.what == loginWhat) {
                binding.btnLogin.isEnabled = true
                performLogin()
            }
        }
    }

    private lateinit var context: Context
    private lateinit var binding: ActivityLogin2Binding
    /**
     * Readable from outside but only reassigned here, in initDialogs.
     */
    lateinit var loadingDialog: ProgressDialog
        private set
    private lateinit var progressDialog5: ProgressDialog
    private lateinit var daoConfig: DbManager.DaoConfig
    private lateinit var userDao: UserBaseDao
    /**
     * Becomes true only when the login button is clicked. Together with the check box, it decides
     * whether today's date is stored to enable auto login.
     */
    private var savePassword = false
    private lateinit var logDao: ErrorLogDao
    /**
     * Delivered by SyncService step 6. It is sent with presenter.login and later combined with the
     * server's Msg to build the sign token.
     */
    private var token: String? = null
    private lateinit var presenter: SyncService
    /**
     * Message code for errors. Each of the three codes must stay distinct for handleMessage to
     * dispatch correctly.
     */
    private var errorWhat = 0
    private val loadingWhat = 2
    private val loginWhat = 7

    private lateinit var extensionDao: UserExtensionDao
    private var baiduLocator: LocationHelper? = null
    private var systemLocator: LocationHelper2? = null
    /**
     * These fields hold the latest fix. locType is 2 after a BDLocation result, 3 after a system
     * Location, and stays 0 if no fix arrived; all three are written into the login log.
     */
    private var longitude = 0.0
    private var latitude = 0.0
    private var locType = 0
    /**
     * The path received from SyncService step 5. It is kept in the saved instance state so the
     * file can be reopened when FileOpener returns through onActivityResult.
     */
    private var filePath: String? = null
    private lateinit var userAddressDao: UserAddressExtensionDao

    /**
     * Called from the permission-granted callback. getTransMap value 0 picks the BDLocation-based
     * LocationHelper, and any other value picks LocationHelper2; loadData repeats the same choice
     * when permission is already held.
     */
    private fun startLocating() {
        if (AppPrefs.getTransMap(currentActivity) == 0) {
            baiduLocator = LocationHelper(context, 0, this)
            baiduLocator!!.start()
        } else {
            systemLocator = LocationHelper2(context, 0, this, 1)
            systemLocator!!.startLocationUpdates()
        }
    }

    /**
     * Logs the location, then chooses the next screen. Without a stored project id (-1), without a
     * stored ProjectMessage, or without an approved extension, it goes to the project list.
     * Otherwise RoleUtil picks MainDrawActivity or MainActivity2, the group id is saved, and the
     * chat service starts only if a network is available.
     */
    private fun onLoginSuccess() {
        logDao.saveLog(
            EmLogType.LoginLog.value,
            getString(R.string.long_lat) + latitude + "," + longitude + getString(R.string.gpstype) + locType,
            AppPrefs.getUserGuid(context)
        )
        val intent = Intent()
        intent.putExtra("IsLogin", true)
        val projectId = AppPrefs.getProjectId(context)
        if (projectId == -1) {
            intent.setClass(context, ProjectListActivity::class.java)
        } else {
            val config = DbConfigs.capiConfig()
            val projectDao = ProjectDao(config, context)
            val projectMessage = projectDao.findMessage(projectId)
            if (projectMessage != null) {
                val extension = extensionDao.findCurrentExtension(projectMessage.projectId)
                // All three conditions must hold to leave the project list. For example, an
                // extension with auditStatus 1 but groupId 0 still goes to ProjectListActivity.
                if (extension == null || extension.auditStatus != 1 || extension.groupId == 0
                ) {
                    intent.setClass(context, ProjectListActivity::class.java)
                } else {
                    val id = projectMessage.projectId
                    if (RoleUtil.refreshRoleFlag(context, id, extensionDao)) {
                        intent.setClass(context, MainDrawActivity::class.java)
                    } else {
                        intent.setClass(context, MainActivity2::class.java)
                    }
                    AppPrefs.setGroupId(context, extension.groupId)
                    if (NetworkUtils.getNetworkType(context) != -1) ServiceStarter.start(
                        applicationContext
                    )
                }
            } else {
                intent.setClass(context, ProjectListActivity::class.java)
            }
        }
        // Log text meaning "login succeeded", followed by the time, device model and app version,
        // separated by semicolons.
        val uid = "登录成功:" + DateTimeUtils.currentDateTime() + ";" + DeviceUtils.getDeviceModel() + ";" + ApiConstants.appVersion()
        logDao.saveLog(EmLogType.LoginLog.value, uid, AppPrefs.getUserGuid(context))

        startActivity(intent)
        // Finishing removes the login screen from the back stack once the next screen has started.
        finish()
    }

    /**
     * Serves both paths. When a network exists, it sends the hashed password with the token to the
     * server, and the reply arrives in onResult. When none exists, it compares hashes with the
     * stored user and calls onLoginSuccess directly.
     */
    private fun performLogin() {
        val loginName = Regex("\uff20").replace(binding.txtcode.text.toString().trim { it <= ' ' }, "@")
        val password = binding.txtpsw.text.toString().trim { it <= ' ' }
        var pwd = DigestUtil.md5(password)
        // Auto login skips this check because the password comes from the stored user record
        // instead of the fields.
        if ((TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password)) && !autoLogin) {
            binding.btnLogin.isEnabled = true
            Toast.makeText(this@LoginActivity, resources.getString(R.string.pwd_notempty), Toast.LENGTH_SHORT).show()
            loadingDialog.dismiss()
            return
        }


        val user = userDao.findUserByGuid(AppPrefs.getUserGuid(context))
        try {
            // The stored pwd is the DES-encrypted MD5 written in handleLoginResponse. Decrypting
            // it with the user guid zero-padded to 8 yields an MD5 comparable to a typed
            // password's hash.
            if (autoLogin) pwd = DesCrypto.decryptUrl(user.pwd, CommonUtils.padWithZeros(user.userGuid, 8))
            // Network type -1 is treated as offline, and any other value takes the online path.
            if (NetworkUtils.getNetworkType(context) != -1) {
                TrafficRecorder.requestWifiAuth(this@LoginActivity, WifiAuthCallback(context))
                sendLoadingMessage(resources.getString(R.string.getting_user_information))
                presenter.login(loginName, pwd, token)
            } else {
                val project = userDao.findByEmailOrTel(loginName)
                // The offline path needs a record that was saved by an earlier online login. An
                // empty pwd or the literal text "null" is treated as never registered.
                if (project != null && !TextUtils.isEmpty(project.pwd) && project.pwd != "null") {
                    val pwd2 = DesCrypto.decryptUrl(
                        project.pwd,
                        CommonUtils.padWithZeros(project.userGuid, 8)
                    )

                    if (pwd == pwd2) {
                        // Today's date is recorded only for a button-initiated login with the
                        // check box ticked, so an auto login never extends itself.
                        if (savePassword && binding.loginSet.isChecked) {
                            AppPrefs.setLoginSetDay(this@LoginActivity, DateTimeUtils.currentDate())
                        }
                        AppPrefs.setLoginName(context, loginName)
                        saveUserPrefs(project)
                        showLongToast(resources.getString(R.string.offline_login_successful))
                        logDao.saveLog(
                            EmLogType.Success.value,
                            resources.getString(R.string.offline_login_successful) + ";" + ApiConstants.appVersion(),
                            ""
                        )
                        onLoginSuccess()
                    } else {
                        showShortToast(resources.getString(R.string.incorrect_account_or_password))
                        binding.btnLogin.isEnabled = true
                    }
                } else {
                    showLongToast(resources.getString(R.string.first_register_requires_network))
                    binding.btnLogin.isEnabled = true
                }
            }
        } catch (e: Exception) {
            sendErrorMessage(resources.getString(R.string.password_authentication_error))
        }
    }

    private fun initRememberCheckbox() {
        val loginSetDay = AppPrefs.getLoginSetDay(context)
        val nowday = DateTimeUtils.currentDate()
        // The box starts checked only if the stored day equals today. The remembered state
        // therefore lapses when the date changes.
        binding.loginSet.isChecked = nowday == loginSetDay
        binding.loginSet.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onRememberChanged(
                buttonView,
                isChecked
            )
        }
    }

    private fun onRememberChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Unchecking clears the stored day so the next launch does not auto-login. Checking stores
        // nothing here; the day is written only after a successful login.
        if (!isChecked) {
            AppPrefs.setLoginSetDay(context, "")
        }
    }

    private var autoLogin = false

    /**
     * Started alongside fetchProjectInfo from handleLoginResponse. Its callback only refreshes the
     * stored configs and does not advance the login chain.
     */
    private fun fetchProjectConfig(projectId: Int) {
        loadingDialog.show()
        val url = (AppPrefs.getApiPath(context) +
                "/api/CAPI/UserBase/GetProjectTerminalConfig?ProjectId=%d")
        // For example, projectId 12 produces ".../GetProjectTerminalConfig?ProjectId=12".
        val urlPath = String.format(url, projectId)
        HttpClient.request(
            context,
            urlPath,
            null,
            ProjectConfigCallback(projectId, this)
        )
    }

    /**
     * Each key of the Data object becomes one ProjectConfig row for the project. For example,
     * {"A":"1","B":"x"} gives the two rows A=1 and B=x.
     */
    private class ProjectConfigCallback(
        private val projectId: Int,
        private val activity: LoginActivity
    ) : HttpClient.HttpCallback {
        override fun onSuccess(jsonData: String) {
            try {
                val json = JSONObject(jsonData)
                val data = json.optString("Data")
                if (!TextUtils.isEmpty(data)) {
                    // If Data is present but not an object, this throws. The exception is caught
                    // below, and the stored configs are left untouched.
                    val dataJson = json.getJSONObject("Data")
                    val keys = dataJson.keys()
                    val projectConfigList = ArrayList<ProjectConfig>()
                    while (keys.hasNext()) {
                        val name = keys.next()
                        val value = dataJson.optString(name)
                        val config = ProjectConfig()
                        config.projectId = projectId
                        config.name = name
                        config.value = value
                        projectConfigList.add(config)
                    }
                    val config = activity.daoConfig
                    val projectDao = ProjectDao(config, activity.context)
                    // Old rows are deleted before saving, so keys the server no longer sends
                    // disappear. An empty Data object clears every config for the project.
                    projectDao.deleteConfigs(projectId)
                    if (!projectConfigList.isEmpty()) {
                        projectDao.saveItems(projectConfigList)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Failures are ignored, so a config fetch error never blocks login.
         */
        override fun onFailure(dataRe: String, responseCode: Int) {}
    }

    /**
     * Replaces the stored ProjectMessage for the project, points the presenter at it and continues
     * with fetchUserInfo. A failure stops the chain through the error message.
     */
    private fun fetchProjectInfo(projectId: Int) {
        val url = (AppPrefs.getApiPath(context) +
                "/api/CAPI/UserBase/GetProjectInfo?ProjectId=%d&UserGuid=%s")
        val urlPath = String.format(url, projectId, AppPrefs.getUserGuid(context))
        HttpClient.request(context, urlPath, null, object : HttpClient.HttpCallback {
            override fun onSuccess(jsonData: String) {
                try {
                    val json = JSONObject(jsonData)
                    val dataJson = json.optJSONObject("Data")
                    val projectMessage: ProjectMessage = ResponseParser.parseProjectMessage(dataJson, context)
                    val projectDao = ProjectDao(daoConfig, context)
                    projectDao.deleteMessages(projectMessage.projectId)
                    projectDao.saveOrUpdateMessage(projectMessage)
                    presenter.setProjectId(projectId)
                    fetchUserInfo(projectId)
                } catch (e: JSONException) {
                    sendErrorMessage(resources.getString(R.string.analysis_exception))
                }
            }

            override fun onFailure(msg: String, responseCode: Int) {
                // Response code 407 is shown as a message asking the user to set the device time
                // manually, because it differs from the server time.
                if (responseCode == 407) {
                    sendErrorMessage("当前时间与服务器时间不一致，请手动设置时间")
                } else {
                    sendErrorMessage(msg)
                }
            }
        })
    }

    /**
     * Sends the device id with the user guid. A missing or "null" Data goes to the project list.
     * Otherwise the user's extension, roles and community groups for the project are replaced
     * locally.
     */
    private fun fetchUserInfo(projectId: Int) {
        sendLoadingMessage(resources.getString(R.string.getting_user_information2))
        val url = (AppPrefs.getApiPath(context) +
                "/api/CAPI/UserBase/GetUserInfoRoleGroupByProjectId?ProjectId=%d&UserGuid=%s&IMEI=%s")
        val userGuid = AppPrefs.getUserGuid(context)
        val urlPath = String.format(url, projectId, userGuid, DeviceUtils.getDeviceId(context))
        HttpClient.request(context, urlPath, null, object : HttpClient.HttpCallback {
            override fun onSuccess(jsonData: String) {
                try {
                    val json = JSONObject(jsonData)
                    val data = json.optString("Data")
                    if (TextUtils.isEmpty(data) || data == "null") {
                        gotoProjectList()
                    } else {
                        val guid = AppPrefs.getUserGuid(context)
                        val extension: UserExtension = ResponseParser.parseUserExtension(data, context)
                        // Stamped with the stored guid so that later local lookups by guid, such
                        // as the role deletion below, match this record.
                        extension.setUserGuid(guid)
                        // Delete-then-save for the extension, roles and groups keeps exactly one
                        // current set per project.
                        extensionDao.deleteByProjectId(extension.projectId)
                        extensionDao.saveOrUpdateExtension(extension)
                        extensionDao.deleteUserRoles(guid, projectId)
                        extensionDao.saveAll(extension.userRoleList)
                        val groups = ResponseParser.parseCommunityGroups(data, projectId, guid)
                        userAddressDao.deleteByProjectId(projectId)
                        userAddressDao.saveAll(groups)
                        // Same approval rule as onLoginSuccess. Only auditStatus 1 continues, to
                        // fetchGroupUsers, whose completion drives the onDone step chain.
                        if (extension.auditStatus != 1) {
                            gotoProjectList()
                        } else {
                            presenter.setProjectId(projectId)
                            presenter.fetchGroupUsers(extension.groupId)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    sendErrorMessage(resources.getString(R.string.analysis_exception))
                }
            }

            override fun onFailure(msg: String, responseCode: Int) {
                sendErrorMessage(msg)
            }
        })
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        val filePath = savedInstanceState.getString("file_path")
        if (!TextUtils.isEmpty(filePath)) this.filePath = filePath
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Both steps run before super.onCreate, so filePath and a default API path are in place before
     * anything that runs inside it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (null != savedInstanceState) {
            val filePath = savedInstanceState.getString("file_path")
            if (!TextUtils.isEmpty(filePath)) this.filePath = filePath
        }
        initDefaultServer()
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (!TextUtils.isEmpty(filePath)) {
            outState.putString("file_path", filePath)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * The loading dialog cannot be dismissed by the user; only code closes it. progressDialog5 is
     * a determinate horizontal bar titled as a file download, and showProgress drives it.
     */
    private fun initDialogs() {
        loadingDialog = ProgressDialog(this)
        loadingDialog.setMessage("Loading...")
        loadingDialog.setCancelable(false)
        loadingDialog.setCanceledOnTouchOutside(false)
        progressDialog5 = ProgressDialog(this)
        progressDialog5.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog5.isIndeterminate = false
        progressDialog5.setCancelable(false)
        progressDialog5.setTitle("正在下载文件")
        progressDialog5.setCanceledOnTouchOutside(false)
    }

    private fun initDefaultServer() {
        val apiPath = AppPrefs.getApiPath(this@LoginActivity)
        // Writes the default API path only when none is stored, so a path chosen in settings is
        // kept.
        if (TextUtils.isEmpty(apiPath)) AppPrefs.setApiPath(this, ApiConstants.defaultApiPath())
    }

    private fun openFileTransfer(filePath: String) {
        FileOpener(this@LoginActivity, filePath).open()
    }

    private fun saveUserPrefs(user: UserBase?) {
        // Stores the name, email and guid in the "config" preferences under the key names shown.
        val prefs = AppPrefs.openPrefs(context, "config")
        val editor = prefs.edit()
        editor.putString("useRealName", user!!.userName)
        editor.putString("userEmail", user.userEmail)
        editor.putString("UserGuid", user.userGuid)
        editor.apply()
    }

    /**
     * Finishes so the login screen does not stay on the back stack.
     */
    private fun gotoProjectList() {
        val intent = Intent()
        intent.setClass(context, ProjectListActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Posts to the handler so that callers on any thread can report errors. The handler also
     * re-enables the login button and closes both dialogs.
     */
    private fun sendErrorMessage(errorInfo: String?) {
        val msg = Message()
        msg.what = errorWhat
        msg.obj = errorInfo
        handler.sendMessage(msg)
    }


    /**
     * Builds "forgot password | register" as one text with two clickable spans. LinkMovementMethod
     * is required for the spans to receive taps. Both screens use request code 1, and
     * onActivityResult reads their returned userName.
     */
    private fun initLinks() {
        val strbuilder = SpannableStringBuilder()
        val strForget = SpannableString(getString(R.string.forget_pwd))
        val strSeparator = SpannableString(" | ")
        val strSign = SpannableString(getString(R.string.register))
        val forgetPwd = object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(this@LoginActivity, ForgetActivity::class.java)
                intent.putExtra("userName", binding.txtcode.text.toString().trim { it <= ' ' })
                startActivityForResult(intent, 1)
            }

            // Draws the link white without underline so it matches the surrounding text.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = Color.WHITE
            }
        }
        strForget.setSpan(forgetPwd, 0, strForget.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        strbuilder.append(strForget)
        strbuilder.append(strSeparator)
        val register = object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(this@LoginActivity, RegistActivity::class.java)
                startActivityForResult(intent, 1)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = Color.WHITE
            }
        }
        strSign.setSpan(register, 0, strSign.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        strbuilder.append(strSign)
        binding.forgetOrSign.movementMethod = LinkMovementMethod.getInstance()
        binding.forgetOrSign.setText(strbuilder)
    }

    private fun sendLoadingMessage(msgText: String?) {
        val msg = Message()
        msg.what = loadingWhat
        msg.obj = msgText
        handler.sendMessage(msg)
    }

    /**
     * Handles the server's login reply. Status 1 stores the sign token, login name, push alias,
     * user prefs and an encrypted password record. It then either continues into the project
     * fetches or finishes at once through onLoginSuccess; any other status shows the server's msg.
     */
    private fun handleLoginResponse(dataRe: String?) {
        try {
            val jsonObject = JSONObject(dataRe)
            val dataContent = jsonObject.optString("Data")
            if (!TextUtils.isEmpty(dataContent)) {
                val user = ResponseParser.parseUserBase(dataContent)
                if (user!!.status == 1) {
                    if (savePassword && binding.loginSet.isChecked) {
                        AppPrefs.setLoginSetDay(this@LoginActivity, DateTimeUtils.currentDate())
                    }
                    val sign = jsonObject.optString("Msg")
                    // The sign token encrypts the token fetched earlier concatenated with the
                    // reply's Msg, using the user guid zero-padded to 8 as key.
                    val signData = DesCrypto.encryptDes(
                        token + sign,
                        CommonUtils.padWithZeros(user.userGuid, 8)
                    )
                    AppPrefs.setSignToken(String(signData, StandardCharsets.UTF_8), context)
                    val loginName = Regex("\uff20").replace(binding.txtcode.text.toString().trim { it <= ' ' }, "@")
                    AppPrefs.setLoginName(context, loginName)
                    // The alias is re-registered only when the server is not the default or a
                    // different user logs in. For guid G and path P, the alias is md5(G + P).
                    if (AppPrefs.getApiPath(context) != ApiConstants.defaultApiPath() || user.userGuid != AppPrefs.getUserGuid(context)) {
                        JPushInterface.setAlias(
                            context,
                            1,
                            DigestUtil.md5(user.userGuid + AppPrefs.getApiPath(context))
                        )
                    }
                    saveUserPrefs(user)
                    var pwd = DigestUtil.md5(binding.txtpsw.text.toString().trim { it <= ' ' })
                    // During auto login the password field can be empty, so the MD5 comes from the
                    // stored record instead.
                    if (autoLogin) {
                        val item = userDao.findByGuid(AppPrefs.getUserGuid(context))
                        pwd = DesCrypto.decryptUrl(item?.pwd, CommonUtils.padWithZeros(item!!.userGuid, 8))
                    }
                    // The MD5 is DES-encrypted with the same key used for decryption in
                    // performLogin. This lets later offline logins compare hashes.
                    val pwdData = DesCrypto.encryptDes(pwd, CommonUtils.padWithZeros(user.userGuid, 8))
                    user.pwd = String(pwdData, StandardCharsets.UTF_8)
                    user.setIMEI(DeviceUtils.getDeviceId(context))
                    // An existing row for the guid is replaced; otherwise a new one is saved.
                    if (userDao.findUserByGuid(user.userGuid) != null) userDao.replaceByGuid(user, user.userGuid)
                    else userDao.saveOrUpdateUser(user)
                    val projectId = AppPrefs.getProjectId(context)
                    val projectDao = ProjectDao(daoConfig, context)
                    // A locally known project means the login continues asynchronously through
                    // fetchProjectInfo. Without one, the user goes straight to onLoginSuccess,
                    // which then routes to the project list.
                    if (projectDao.findMessage(projectId) != null) {
                        fetchProjectConfig(projectId)
                        fetchProjectInfo(projectId)
                        return
                    }
                    onLoginSuccess()
                    return
                }
                sendErrorMessage(resources.getString(R.string.logining_error) + user.msg)
                return
            }
            sendErrorMessage(resources.getString(R.string.server_internal_error))
        } catch (e: Exception) {
            // The exception text is appended to the message shown to the user.
            sendErrorMessage(resources.getString(R.string.server_internal_error) + e)
        }
    }

    /**
     * Prefills the login name and avatar, wires the SyncService callbacks and decides on auto
     * login. It also starts location, requesting permission first if needed.
     */
    override fun loadData() {
        val loginName = AppPrefs.getLoginName(context)
        if (!TextUtils.isEmpty(loginName)) {
            binding.txtpsw.isFocusable = true
            binding.txtpsw.requestFocus()
        }
        binding.txtcode.setText(loginName!!.trim { it <= ' ' })
        if (!TextUtils.isEmpty(loginName)) {
            val loginUser = userDao.findByEmailOrTel(loginName)
            if (loginUser != null) {
                if (!TextUtils.isEmpty(loginUser.getImgSrc())) {
                    ImageLoader.with(this)
                        .load(loginUser.getImgSrc())
                        .placeholder(R.drawable.usericon)
                        .dontAnimate()
                        .error(R.drawable.usericon)
                        .into(binding.roundImageView)
                } else binding.roundImageView.setImageResource(R.drawable.usericon)
            }
        }
        // Only network type 1 triggers the network authentication check.
        if (NetworkUtils.getNetworkType(context) == 1) checkWifiAuth()
        presenter = SyncService(0, context!!)
        presenter.setCallback(object : SyncService.SyncCallback() {
            override fun onStep(step: Int, value: String) {
                when (step) {
                    // Posting loginWhat instead of calling performLogin here makes it run on the
                    // main thread, where it reads the input fields.
                    6 -> {
                        token = value
                        handler.sendEmptyMessage(loginWhat)
                    }

                    // filePath is set before opening, so onActivityResult can reopen the same file
                    // when FileOpener returns.
                    5 -> runOnUiThread {
                        progressDialog5.dismiss()
                        loadingDialog.dismiss()
                        filePath = value
                        openFileTransfer(value)
                    }
                }
            }

            override fun onResult(re: String, extra: String) {
                handleLoginResponse(re)
            }

            // Each successful step starts the next: 1 fetches the admin area, 2 fetches project
            // files, 4 fetches the questionnaire config, and 3 ends the chain with onLoginSuccess.
            // A failed step stops here; errors are reported through showError.
            override fun onDone(success: Boolean, step: Int) {
                if (!success) return
                when (step) {
                    4 -> presenter.fetchQuestionnaireConfig(true)
                    3 -> onLoginSuccess()
                    2 -> presenter.fetchProjectFiles()
                    1 -> presenter.fetchAdminArea()
                }
            }

            override fun showDialog(builder: AlertDialog.Builder) {
                runOnUiThread { builder.create().show() }
            }

            override fun showLoading(visible: Boolean, message: String) {
                runOnUiThread {
                    if (visible) {
                        loadingDialog.show()
                        loadingDialog.setMessage(message)
                    } else {
                        loadingDialog.dismiss()
                    }
                }
            }

            override fun showProgress(message: String, progress: Int) {
                // Shows the bar each time and replaces its title only when a non-empty message
                // arrives, so the previous title is otherwise kept.
                runOnUiThread {
                    progressDialog5.show()
                    if (!TextUtils.isEmpty(message)) {
                        progressDialog5.setTitle(message)
                    }
                    progressDialog5.setProgress(progress)
                }
            }

            override fun showError(message: String) {
                sendErrorMessage(message)
            }
        })
        // Auto login needs today's stored day and a stored user guid. Online, it fetches a token,
        // which leads through step 6 to performLogin with autoLogin true. Offline, it calls
        // performLogin directly. Without auto login, an online start only checks for an app
        // update.
        if ((AppPrefs.getLoginSetDay(context) == DateTimeUtils.currentDate()) && !TextUtils.isEmpty(AppPrefs.getUserGuid(this))) {
            autoLogin = true
            if (NetworkUtils.getNetworkType(context) != -1) {
                presenter.fetchToken(AppPrefs.getApiPath(context))
            } else {
                performLogin()
            }
        } else if (NetworkUtils.getNetworkType(context) != -1) {
            presenter.checkAppUpdate()
        }
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Locating starts only after the permission is granted. The text shown on denial says
            // the precise location permission was not granted and asks the user to set it again.
            PermissionHelper.requestPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION,
                {
                    startLocating()
                },
                "【精准定位】权限申请未通过，请重新设置"
            )
        } else {
            if (AppPrefs.getTransMap(currentActivity) == 0) {
                baiduLocator = LocationHelper(context, 0, this)
                baiduLocator!!.start()
            } else {
                systemLocator = LocationHelper2(context, 0, this, 1)
                systemLocator!!.startLocationUpdates()
            }
        }
    }

    /**
     * The task reports a URL for showWifiAuthDialog on completion.
     */
    private fun checkWifiAuth() {
        NetworkCheckTask { url: String? -> showWifiAuthDialog(url) }.execute()
    }

    private fun showWifiAuthDialog(url: String?) {
        // "-1" means no dialog is shown. A non-empty URL offers to open the authentication page.
        // An empty one shows a general notice whose confirm button does nothing.
        if ("-1" != (url)) {
            val title = resources.getString(R.string.hint)
            val content = if (!TextUtils.isEmpty(url)) {
                "当前连接的wifi需要认证，是否前往认证"
            } else {
                "连接的网络需要认证"
            }
            val builder = createAlertDialogBuilder(context, title, content)
            builder.setPositiveButton(resources.getString(R.string.confirm)) { dialog: DialogInterface, which: Int ->
                this.openWifiAuthPage(url, dialog, which)
            }.setNegativeButton((resources.getString(R.string.cancel)), null).create().show()
        }
    }

    /**
     * Opens the URL in WebShowActivity titled for Wi-Fi authentication. Nothing happens without a
     * URL.
     */
    private fun openWifiAuthPage(url: String?, dialog: DialogInterface, which: Int) {
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent(context, WebShowActivity::class.java)
            intent.putExtra("title", "WIFI认证")
            intent.putExtra("url", url)
            startActivity(intent)
        }
    }

    override fun initView() {
        // Assigned first because the DAOs below and every later method use context.
        context = this
        if (AppPrefs.getUploadFilePath(this@LoginActivity).isNullOrEmpty()) {
            AppPrefs.setUploadFilePath(
                this@LoginActivity,
                ApiConstants.defaultUploadPath()
            )
        }
        // Stores a block size of 300 * 1024 = 307200 bytes on every start.
        AppPrefs.setBlockSize(this, 300 * 1024L)
        // A full-width view of zero height whose bottom margin equals the status bar height,
        // pushing the content below the status bar.
        val layoutParams: ViewGroup.MarginLayoutParams =
            ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        layoutParams.setMargins(0, 0, 0, StatusBarTint.getStatusBarHeight(currentActivity))
        binding.viewTop.layoutParams = layoutParams
        daoConfig = DbConfigs.capiConfig()
        logDao = ErrorLogDao(context)
        userDao = UserBaseDao(daoConfig, context)
        extensionDao = UserExtensionDao(daoConfig, context)
        userAddressDao = UserAddressExtensionDao(daoConfig, context)
        forcePosition = false

        // one-time schema upgrade of the local databases
        if (!AppPrefs.isC111Set(context)) {
            // The flag is set before any column is added, so the upgrade is never retried, even if
            // an addColumn fails.
            AppPrefs.setC111Set(context, true)
            logDao.saveLog(EmLogType.Success.value, "attachId已经更新", "")
            val config = DbConfigs.capiConfig()
            var db: DbManager? = x.getDb(config)
            // Each addColumn has its own try, so an exception from one does not skip the others.
            try {
                db!!.addColumn(DataExtension::class.java, "ProjectId")
            } catch (ex: Exception) {
            }

            try {
                db!!.addColumn(QuestionnaireVersion::class.java, "IsIntelligent")
            } catch (ex: Exception) {
            }

            try {
                db!!.addColumn(FamilyInfo::class.java, "UnitRemark")
            } catch (e: Exception) {
            }

            try {
                db!!.addColumn(DrawTrackInfo::class.java, "name")
            } catch (e: Exception) {
            }

            // The last column belongs to the separate chat database, so a second DbManager is
            // opened.
            db = x.getDb(DbConfigs.chatAiConfig())
            try {
                db!!.addColumn(QuestionChat::class.java, "projectId")
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * The activity itself is the click listener, and taps are dispatched to onClickEvent.
     */
    override fun initListener() {
        initDialogs()
        binding.settings.setOnClickListener(this)
        binding.btnLogin.setOnClickListener(this)
        initLinks()
        initRememberCheckbox()
    }

    /**
     * Inflates the binding that every other method here reads, so this must run before any of them
     * touch binding.
     */
    override fun initData() {
        binding = ActivityLogin2Binding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        StatusBarTint.of(this).apply()
    }

    override fun onLocationResult(bdLocation: BDLocation) {
        // A latitude of Double.MIN_VALUE is treated as no fix.
        if (bdLocation.latitude == Double.MIN_VALUE) return

        // Both coordinates must be near zero for the fix to be dropped. For example, (0.0005,
        // 0.0003) is ignored, while (0.0005, 116.4) is kept.
        if (abs(bdLocation.latitude) < 0.001 && abs(bdLocation.longitude) < 0.001) return

        longitude = bdLocation.longitude
        latitude = bdLocation.latitude
        locType = 2
        // A walking track point is uploaded only once a user guid is stored.
        if (!TextUtils.isEmpty(AppPrefs.getUserGuid(context))) {
            val location = MapTrackUtils.buildWalkTrack(bdLocation, 2, this)
            LocationUploader(daoConfig, this).upload(location)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 2 from the forgot-password or register screen fills in the returned name.
        // The confirmation is shown through the error channel, which also re-enables the button.
        if (resultCode == 2 && requestCode == 1 && data != null) {
            val username = data.getStringExtra("userName")
            if (!TextUtils.isEmpty(username)) {
                binding.txtcode.setText(username)
                sendErrorMessage("操作成功")
            }
        }
        // Reopens the pending file after returning from FileOpener's request.
        if (requestCode == FileOpener.REQUEST_CODE && !TextUtils.isEmpty(filePath)) openFileTransfer(
            filePath!!
        )
    }

    override fun onClickEvent(view: View) {
        when (view.id) {
            R.id.btnLogin -> {
                // A manual tap is never an auto login. It marks savePassword so the check box can
                // take effect. The button is disabled until the handler or a failure branch
                // re-enables it.
                autoLogin = false
                savePassword = true
                binding.btnLogin.isEnabled = (false)
                DeviceUtils.hideKeyboard(this@LoginActivity)
                if (TextUtils.isEmpty(binding.txtcode.text.toString()) || TextUtils.isEmpty(
                        binding.txtpsw.text.toString()
                    )
                ) {
                    showLongToast(resources.getString(R.string.pwd_notempty))
                    binding.btnLogin.isEnabled = (true)
                    return
                }
                // Online, fetchToken leads to performLogin through step 6; offline, performLogin
                // runs directly.
                if (NetworkUtils.getNetworkType(context) != -1) presenter.fetchToken(
                    AppPrefs
                        .getApiPath(context)
                )
                else performLogin()
            }

            R.id.settings -> startActivity(Intent(this@LoginActivity, SettingActivity::class.java))
        }
    }

    override fun onDestroy() {
        // The isInitialized checks avoid touching lateinit dialogs that were never created.
        // Closing showing dialogs keeps their windows from outliving the activity.
        if (this::loadingDialog.isInitialized && loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        if (this::progressDialog5.isInitialized && progressDialog5.isShowing) {
            progressDialog5.dismiss()
        }
        // 停止定位
        baiduLocator?.stop()
        systemLocator?.stopLocationUpdates()
        super.onDestroy()
    }

    /**
     * No upload happens for this locator. The fix is kept only for the login log, with locType 3.
     */
    override fun onLocation(location: Location) {
        longitude = location.longitude
        latitude = location.latitude

        // Unlike onLocationResult, one near-zero coordinate is enough here, and both are then
        // zeroed. For example, (116.4, 0.0004) is stored as (0.0, 0.0).
        if (abs(longitude) < 0.001 || abs(latitude) < 0.001) {
            longitude = 0.0
            latitude = 0.0
        }
        locType = 3
    }
}
