/*
 * Runs the main tabbed screen of the survey app, hosting a sample list, an upload page, a settings
 * page and one map page, which is the Baidu map when the stored map flag is 0 and the Google map
 * otherwise. onCreate builds the fragments and opens the sample tab, or the upload tab once the
 * project's end date has passed. Tab clicks go through onClickEvent and switchFragment, which hide
 * the current fragment and show or add the target. A location fix with a city code fetches geo
 * fences into the local database and then starts the upload service. A background count of unsent
 * records feeds a badge through mHandler, and upload broadcasts lower that badge as items finish.
 * SyncService callbacks drive the progress dialogs and open downloaded files.
 */
package com.norbetec.capi.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.norbetec.capi.R
import com.norbetec.capi.SurveyApplication
import com.norbetec.capi.bean.Data
import com.norbetec.capi.bean.GeoFencePoint
import com.norbetec.capi.bean.GeoFencePoints
import com.norbetec.capi.bean.InterviewAttach
import com.norbetec.capi.bean.ProjectConfig
import com.norbetec.capi.bean.UserBase
import com.norbetec.capi.bean.enumm.EmUploadStatus
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.client.receive.AbstractUploadServiceReceive
import com.norbetec.capi.client.services.BaiduServer
import com.norbetec.capi.client.services.CAPIServices
import com.norbetec.capi.client.services.LocationGoogleService
import com.norbetec.capi.databinding.ActivityMain2Binding
import com.norbetec.capi.fragment.BaiduMapFragment
import com.norbetec.capi.fragment.GoogleMapFragment
import com.norbetec.capi.fragment.SampleInfoFragment
import com.norbetec.capi.fragment.SystemSettingFragment
import com.norbetec.capi.fragment.UploadCallback
import com.norbetec.capi.fragment.UploadFragment
import com.gardedex.audit.ADTSession
import com.gardedex.bean.BaseQuestionData
import com.gardedex.bean.QuestionTable
import com.gardedex.bean.UploadADTEntity

import app.util.DateTimeUtils
import app.util.DbConfigs
import app.util.FileOpener
import util.HttpClient
import app.util.LocationHelper
import app.util.NetworkUtils
import app.util.SampleSyncHelper
import app.util.ScreenUtils
import app.util.StatusBarTint
import app.util.SyncService
import app.device.DeviceUtils
import app.dao.GeoFencePointDao
import app.dao.InterviewAttachDao
import app.dao.ProjectDao
import app.dao.SampleDataDao
import app.dao.UserBaseDao
import app.database.QuestionTableDao
import app.database.QuestionnaireDao
import app.database.QuestionnaireDao2
import adt.keys.AdtKeys
import prefs.AppPrefs
import api.ApiConstants
import image.ImageLoader

import java.util.Locale

import kotlin.math.abs

import org.json.JSONException
import org.json.JSONObject

/**
 * Main container activity; also receives fragment callbacks through UploadCallback, including
 * showGuide for the per-page guide overlay.
 */
class MainActivity2 : BaseActivity(), UploadCallback {

    private lateinit var binding: ActivityMain2Binding
    /**
     * Created only when both location permissions are granted in initServices, so it stays null
     * otherwise; onDestroy stops it through a safe call.
     */
    private var locationHelper: LocationHelper? = null
    /**
     * Path of the last file delivered by SyncService; kept in the instance state under "file_path"
     * so it can be opened again after returning from FileOpener.
     */
    private var fileOpenPath: String? = null
    private lateinit var uploadProgressDialog: ProgressDialog
    private lateinit var downloadProgressDialog: ProgressDialog
    private lateinit var syncService: SyncService

    /**
     * What codes handled by mHandler: msgRefreshAll carries the pending upload total in arg1, and
     * msgShowError carries an optional message string in obj.
     */
    private val msgRefreshAll = 1
    private val msgShowError = 3

    private lateinit var fragmentManager: FragmentManager
    private lateinit var rootContext: Context
    private var userBaseDao: UserBaseDao? = null
    private var userBase: UserBase? = null
    /**
     * Set after the first switch to the Baidu map so later switches only show it and never add it
     * a second time.
     */
    private var baiduMapAdded = false
    /**
     * Read by onHelpDismissed; when true, the next help dismissal replays the main guide.
     */
    private var shouldResumeGuide: Boolean = false
    private lateinit var sampleInfoFragment: SampleInfoFragment
    private lateinit var settingsFragment: SystemSettingFragment
    private lateinit var baiduMapFragment: BaiduMapFragment
    private lateinit var googleMapFragment: GoogleMapFragment
    private lateinit var currentFragment: Fragment
    private lateinit var uploadDao: QuestionTableDao
    private lateinit var attachDao: InterviewAttachDao
    private lateinit var dataDao: SampleDataDao
    private var uploadReceiver: AbstractUploadServiceReceive? = null
    /**
     * Views saved by showGuide while the main guide is still open; the guide's dismiss listener
     * highlights outerViews and adds showViews as tips.
     */
    private var outerViews: List<View>? = null
    private var showViews: List<View>? = null
    private var guidePageId: String? = null
    private lateinit var projectDao: ProjectDao
    /**
     * Time of the last onResume, first set at construction; onResume compares against it to
     * throttle questionnaire config refreshes.
     */
    private var timeFlag = System.currentTimeMillis()
    /**
     * Becomes true once the main guide has been dismissed or skipped; after that showGuide shows a
     * fragment's guide at once instead of deferring it.
     */
    private var hasShownGuide = false

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                msgRefreshAll -> {
                    // Replaces the running count with the fresh total, which the upload receiver
                    // then counts down from.
                    pendingUploadTasks = msg.arg1
                    updateBadgeText(pendingUploadTasks, binding.messageNum)
                }
                msgShowError -> {
                    uploadProgressDialog.dismiss()
                    downloadProgressDialog.dismiss()
                    // A missing or empty message still closes both dialogs but shows no toast.
                    val errorMsg = msg.obj as String? ?: ""
                    if (!TextUtils.isEmpty(errorMsg)) {
                        showLongToast(errorMsg)
                    }
                }
            }
        }
    }

    private var pendingUploadTasks: Int = 0


    private fun openFile(path: String?) {
        FileOpener(this, path).open()
    }

    @Throws(JSONException::class)
    private fun parseFenceData(result: String) {
        val dao = GeoFencePointDao(DbConfigs.capiConfig())
        val responseObj = JSONObject(result)
        val dataArray = responseObj.optJSONArray("Data")
        val projectId = AppPrefs.getProjectId(rootContext)
        if (dataArray != null) {
            // Old rows are cleared only once a new array is known to exist, so a response without
            // "Data" keeps the previous fences.
            dao.deletePointsByProjectId(projectId)
            dao.deleteFencesByProjectId(projectId)
            val fenceList: MutableList<GeoFencePoints> = ArrayList()
            val pointList: MutableList<GeoFencePoint> = ArrayList()
            for (i in 0 until dataArray.length()) {
                val fenceObj = dataArray.optJSONObject(i)
                val fence = GeoFencePoints()
                val fenceId = fenceObj.optInt("Id")
                fence.fenceId = fenceId
                fence.cityCode = fenceObj.optString("CityCode")
                fence.projectId = projectId
                fence.radius = fenceObj.optInt("Radius")
                fence.areaName = fenceObj.optString("AreaName")
                fence.level = fenceObj.optString("FenceLevel")
                fenceList.add(fence)
                val pointsArray = fenceObj.optJSONArray("Points")
                if (pointsArray != null) {
                    for (j in 0 until pointsArray.length()) {
                        val pointObj = pointsArray.optJSONObject(j)
                        val point = GeoFencePoint()
                        // Each point is linked to its parent through the fence's Id value, since
                        // points are stored in a separate list.
                        point.fenceId = fenceId
                        point.projectId = projectId
                        point.lat = pointObj.optDouble("Lat")
                        point.lng = pointObj.optDouble("Lng")
                        point.sortId = pointObj.optInt("SortId")
                        pointList.add(point)
                    }
                }
            }

            // Points are saved before fences; both lists are written in one pass after the whole
            // array is parsed.
            dao.savePoints(pointList)
            dao.saveFences(fenceList)
        }
    }

    private fun showExitConfirmation() {
        // Exits only on confirm, through the base class back handling; cancel simply closes the
        // dialog.
        val builder = createAlertDialogBuilder(
            rootContext,
            resources.getString(R.string.hint),
            resources.getString(R.string.sure_leave_app)
        )
            .setPositiveButton(resources.getString(R.string.confirm)) { _, _ -> super.onBackPressed() }
            .setNegativeButton(resources.getString(R.string.cancel), null)
            .create()
        builder.show()
    }

    /**
     * Resets the tab that currentFragment still names to its outline icon and normal text colour.
     * Callers run it after switchFragment but before assigning currentFragment, so only the
     * previously selected tab is reset before the new tab is given its filled icon.
     */
    private fun updateTabIcons() {
        // Default header state; the sample tab shows imgTitle again and the map tab hides userImg
        // after this call.
        binding.imgTitle.visibility = View.GONE
        binding.userImg.visibility = View.VISIBLE
        when (currentFragment) {
            is GoogleMapFragment -> {
                binding.imgMap.setImageResource(R.drawable.map)
                binding.tvMap.setTextColor(ContextCompat.getColor(rootContext, R.color.main_text))
            }

            is BaiduMapFragment -> {
                binding.imgMap.setImageResource(R.drawable.map)
                binding.tvMap.setTextColor(ContextCompat.getColor(rootContext, R.color.main_text))
            }

            is SystemSettingFragment -> {
                binding.imgSetting.setImageResource(R.drawable.my_light)
                binding.tvSetting.setTextColor(ContextCompat.getColor(rootContext, R.color.main_text))
            }

            is SampleInfoFragment -> {
                binding.imgSample.setImageResource(R.drawable.document)
                binding.tvSample.setTextColor(ContextCompat.getColor(rootContext, R.color.main_text))
            }

            is UploadFragment -> {
                binding.imgUpload.setImageResource(R.drawable.upload)
                binding.tvUpload.setTextColor(ContextCompat.getColor(rootContext, R.color.main_text))
            }
        }
    }

    private fun showError(msg: String?) {
        // Routed through mHandler so that SyncService can report errors from any thread.
        val message = Message()
        message.what = msgShowError
        message.obj = msg
        mHandler.sendMessage(message)
    }

    /**
     * Shows the first-run guide overlay for this screen once, keyed by the class's simple name in
     * AppPrefs, and otherwise hides it. Its dismiss listener then shows any guide a fragment
     * registered through showGuide in the meantime.
     */
    private fun guideShow() {
        binding.guideView.setTouchOutsideDismiss(false)
        val tipViewWidth = ScreenUtils.dpToPxSystem(200f).toInt()
        val tipViewHeight = ScreenUtils.dpToPxSystem(80f).toInt()
        binding.guideView.setOnDismissListener {
            // The listener runs only once; later dismissals of the fragment's guide return here
            // immediately.
            if (hasShownGuide) return@setOnDismissListener
            hasShownGuide = true
            // When no fragment has registered views, the dismissal only marks the main guide as
            // seen.
            if (outerViews.isNullOrEmpty() || showViews.isNullOrEmpty()) return@setOnDismissListener
            AppPrefs.setConfigFlag(rootContext, guidePageId, true)
            // With exactly one outer and one tip view and a true listener argument, the page is
            // marked as seen without the overlay being shown.
            if ((outerViews?.size == 1 && showViews?.size == 1 && it)) {
                return@setOnDismissListener
            }
            showViews?.forEach { view ->
                view.measure(0, 0)
                val width = view.measuredWidth
                val height = view.measuredHeight
                binding.guideView.addTipView(view, width, height)
            }
            binding.guideView.setHightLightView(outerViews)
        }

        if (!AppPrefs.getNamedFlag(rootContext,MainActivity2::class.java.simpleName)) {
            // The flag is set before the overlay is built, so the guide is not shown again on the
            // next launch even if the app closes while it is open.
            AppPrefs.setConfigFlag(rootContext, MainActivity2::class.java.simpleName, true)
            val tipView4 =
                LayoutInflater.from(this)
                    .inflate(R.layout.custom_tipview, null)
            val tvExplain4 =
                tipView4.findViewById<TextView>(R.id.tv_explain)
            tvExplain4.text =resources.getString(R.string.unfinish_sample_list)

            val tipView5 =
                LayoutInflater.from(this)
                    .inflate(R.layout.custom_tipview, null)
            val tvExplain5 =
                tipView5.findViewById<TextView>(R.id.tv_explain)
            tvExplain5.text = resources.getString(R.string.interviewer_sample_groupmember)

            val cornerTipView = LayoutInflater.from(this)
                .inflate(R.layout.custom_tipview, null)
            cornerTipView.findViewById<TextView>(R.id.tv_explain).text =
                resources.getString(R.string.corner_marker)

            val mapTipView = LayoutInflater.from(this)
                .inflate(R.layout.custom_tipview, null)
            mapTipView.findViewById<TextView>(R.id.tv_explain).text =
                resources.getString(R.string.others_functions)

            val tipView2 =
                LayoutInflater.from(this)
                    .inflate(R.layout.custom_tipview, null)
            val tvExplain2 =
                tipView2.findViewById<TextView>(R.id.tv_explain)
            tvExplain2.text = resources.getString(R.string.head_photo)

            val tipView1 =
                LayoutInflater.from(this)
                    .inflate(R.layout.custom_tipview, null)
            val tvExplain =
                tipView1.findViewById<TextView>(R.id.tv_explain)
            tvExplain.text = resources.getString(R.string.completion_status)

            // Tips are added in the reverse order of their creation; setHightLightView below
            // receives six views, matching the six tips added here.
            binding.guideView.addTipView(tipView1, tipViewWidth, tipViewHeight)
            binding.guideView.addTipView(tipView2, tipViewWidth, tipViewHeight)
            binding.guideView.addTipView(mapTipView, tipViewWidth, tipViewHeight)
            binding.guideView.addTipView(cornerTipView, tipViewWidth, tipViewHeight)
            binding.guideView.addTipView(tipView5, tipViewWidth, tipViewHeight)
            binding.guideView.addTipView(tipView4, tipViewWidth, tipViewHeight)

            //设置需要高亮的view
            binding.guideView.setHightLightView(
                binding.llSample, binding.llMap, binding.rlUpload,
                binding.llSetting, binding.userImg, binding.imgTitle
            )
        } else {
            // Guide already seen: the flag lets showGuide from fragments display their own guides
            // immediately.
            hasShownGuide = true
            binding.guideView.visibility = View.GONE
        }
    }

    private fun startUploadService() {
        val serviceIntent = Intent(rootContext, CAPIServices::class.java)
        // The upload service runs only when the map flag is 0; for other values this does nothing.
        if (AppPrefs.getTransMap(rootContext) == 0) {
            startService(serviceIntent)
        }
    }

    @SuppressLint("SuspiciousIndentation")
    private fun startLocationService() {
        // Each fix is filtered, its city code is stored for fence checks, and then either the geo
        // fences are loaded or the upload service is started directly.
        locationHelper = LocationHelper(
            rootContext,
            0
        ) { location ->
            if (location.latitude == Double.MIN_VALUE) return@LocationHelper
            // A fix within 0.001 degrees of zero on both axes, or with a latitude equal to
            // Double.MIN_VALUE, is ignored, so no fence lookup or upload start occurs for it.
            if (abs(location.longitude) < 1e-3 && abs(location.latitude) < 1e-3) return@LocationHelper
            val cityCode = location.cityCode
            AppPrefs.setFenceCode(rootContext, cityCode)
            // Without a city code, or when networkType returns -1, fence loading is skipped and
            // uploads start straight away.
            if (cityCode == null || NetworkUtils.networkType(this) == -1) {
                startUploadService()
            } else {
                loadGeoFences(cityCode)
            }
        }
        locationHelper!!.start()

        startService(Intent(this,BaiduServer::class.java))
        val googleIntent = Intent(this, LocationGoogleService::class.java)
        // Stopping first and starting again only for a non-zero flag means a Google location
        // service left running is restarted or stopped to match the current flag.
        stopService(googleIntent)
        if (AppPrefs.getTransMap(rootContext) == 0) {
            stopService(googleIntent)
        }else{
            startService(googleIntent)
        }

    }

    /**
     * Hides the current fragment and shows the target, adding it under its class's simple name on
     * first use. It does not change currentFragment; every caller assigns that afterwards.
     */
    private fun switchFragment(toFragment: Fragment) {
        if (currentFragment !== toFragment) {
            val transaction = fragmentManager.beginTransaction()
            transaction.hide(currentFragment)
            // The Baidu map is matched by baiduMapAdded as well as by isAdded, so a second switch
            // to it only shows it, with no second add.
            if (toFragment.isAdded || (baiduMapAdded && toFragment is BaiduMapFragment)) {
                transaction.show(toFragment).commit()
            } else {
                transaction.add(
                    R.id.activity_fragment,
                    toFragment,
                    toFragment.javaClass.simpleName
                ).commit()
                transaction.show(toFragment)
            }
        }
        if (toFragment is BaiduMapFragment) {
            baiduMapAdded = true
        }
    }

    /**
     * Runs on a background thread from onResume, since it queries several databases; the total is
     * handed to mHandler so the badge is set on the UI thread.
     */
    private fun refreshUploadCount() {
        val queryTables = uploadDao.queryTables()
        var total = 0
        // Questionnaire tables are counted only when some exist; records and attachments are added
        // either way.
        if (queryTables.isNotEmpty()) {
            total = countTableRows(queryTables)
        }
        total += countPendingItems()
        val msg = Message.obtain()
        msg.what = msgRefreshAll
        msg.arg1 = total
        mHandler.sendMessage(msg)
    }

    private fun registerUploadReceiver() {
        // Lowers the badge count by the amount reported for the listed upload entity types and
        // ignores other types. The count may go below zero; updateBadgeText then hides the badge.
        uploadReceiver = object : AbstractUploadServiceReceive() {
            override fun onUploadProgress(entityType: String, content: String, current: Long, total: Long) {
                if (entityType == BaseQuestionData::class.java.name || entityType == UploadADTEntity::class.java.name || entityType == ADTSession::class.java.name || entityType == InterviewAttach::class.java.name
                    || entityType == "AttachFiles" || entityType == Data::class.java.name
                ) {
                    pendingUploadTasks -= current.toInt()
                    updateBadgeText(pendingUploadTasks, binding.messageNum)
                }
            }
        }
        uploadReceiver!!.registerUploadReceiver(this)
    }

    /**
     * When attachments without a server path exist, asks at most once per 24 hours, that is
     * 86,400,000 ms since the stored time, whether to upload. For example, a last alert 25 hours
     * ago shows the dialog, and one 3 hours ago does not. Both buttons start a full upload and
     * reset the timer; the positive button also switches to the upload tab.
     */
    private fun checkUploadDialog() {
        val sampleList = attachDao.findWithoutServerPath()
        if (sampleList.isNotEmpty()) {
            val lastAlertTime = AppPrefs.getLastTime(rootContext)
            val start = System.currentTimeMillis()
            if (start - lastAlertTime > 24 * 3600 * 1000) {
                createAlertDialogBuilder(
                    this,
                    resources.getString(R.string.hint) + "：",
                    resources.getString(R.string.restart_upload)
                )
                    .setNegativeButton(
                        getString(R.string.next_return)
                    ) { _, _ ->
                        SampleSyncHelper.startUploadAll(rootContext)
                        AppPrefs.setLastTime(rootContext, System.currentTimeMillis())
                    }
                    .setPositiveButton(
                        resources.getString(R.string.upload_now)
                    ) { _, _ ->
                        onClickEvent(binding.rlUpload)
                        SampleSyncHelper.startUploadAll(rootContext)
                        AppPrefs.setLastTime(rootContext, System.currentTimeMillis())
                    }
                    .create().show()
            }
        }
    }

    /**
     * Returns true and shows a toast when the current time is past the project's parsed end date;
     * a project with no stored record counts as not ended.
     */
    private fun isProjectEnded(): Boolean {
        val project = projectDao.findMessage(AppPrefs.getProjectId(rootContext))
        if (project != null) {
            val endDate = DateTimeUtils.parseDateTimeMillis(project.projectEndDate)
            if (System.currentTimeMillis() > endDate) {
                showShortToast(getString(R.string.project_is_end))
                return true
            }
        }
        return false
    }

    /**
     * Requests the fence points for the project and city; the upload service is started after
     * either success or error, so uploads never wait on a failed fence request.
     */
    private fun loadGeoFences(cityCode: String) {
        val urlPath = ApiConstants.getBaseUrl() +
                "/api/CAPI/EFence/GetEFencePoints?ProjectId=%d&CityCode=%s"
        val url = String.format(urlPath, AppPrefs.getProjectId(rootContext), cityCode)
        HttpClient.request(rootContext, url, null, object : HttpClient.HttpCallback {
            override fun onSuccess(jsonData: String) {
                try {
                    parseFenceData(jsonData)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                startUploadService()
            }

            override fun onError(msg: String, code: Int) {
                startUploadService()
            }
        })
    }

    /**
     * Adds up data records with the Upload status, attachments not yet uploaded, and attachments
     * with no server path.
     */
    private fun countPendingItems(): Int {
        var size3 = dataDao
            .findByUploadStatus(EmUploadStatus.Upload.value)
            .size
        var size4 = attachDao.findNotUploaded().size
        var size5 = attachDao.findWithoutServerPath().size
        return size4 + size5 + size3
    }

    /**
     * For each questionnaire table, sums unfinished answers for the current user, plus unuploaded
     * rows in the matching ADT table and, when it has rows, in the session table.
     */
    private fun countTableRows(dbTables: ArrayList<QuestionTable>): Int {
        var count = 0
        var sumTask = 0
        val userId = AppPrefs.getUserGuid(rootContext)
        for (table in dbTables) {
            sumTask += QuestionnaireDao2(rootContext)
                .countUnfinished(table.tableName, userId, true)
            val dbName: String = table.dbName
            // The regular expression removes each ".db" match, where the dot matches any
            // character; for example "survey.db" becomes "survey", which AdtKeys then turns into
            // the ADT and session table names.
            val tableName = dbName.replace(Regex(".db"), "")
            val adtTableName: String = AdtKeys.adtKey(tableName)
            val sessionTableName = AdtKeys.sessionKey(tableName)
            val qDao = QuestionnaireDao(
                rootContext
            )
            count += qDao.countUnuploaded(adtTableName, userId, true)
            // The session table is queried for unuploaded rows only when it has at least one row.
            if (qDao.countTableRows(sessionTableName) > 0) {
                count += qDao.countUnuploaded(sessionTableName, userId, true)
            }
        }
        return sumTask + count
    }

    private fun initProgressDialogs() {
        // Indeterminate dialog for long sync steps; SyncService's showLoading opens and closes it
        // and changes its message.
        uploadProgressDialog = ProgressDialog(rootContext)
        uploadProgressDialog.setMessage(resources.getString(R.string.now_upload_please_wait))
        uploadProgressDialog.setCancelable(false)
        uploadProgressDialog.setCanceledOnTouchOutside(false)

        // Horizontal dialog driven by showProgress with a percentage; both dialogs are not
        // cancellable, so only code closes them.
        downloadProgressDialog = ProgressDialog(this)
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        downloadProgressDialog.isIndeterminate = false
        downloadProgressDialog.setCancelable(false)
        downloadProgressDialog.setTitle("正在下载文件")
        downloadProgressDialog.setCanceledOnTouchOutside(false)
    }

    /**
     * 设置要高亮的提示视图
     */
    override fun showGuide(
        outViews: List<View>,
        showViewsList: List<View>,
        pageName: String
    ) {
        // Once the main guide is done, the fragment's tips are shown and the page is marked at
        // once. Otherwise the views are kept until the main guide's dismiss listener can show
        // them.
        if (hasShownGuide) {
            showViewsList.forEach { view ->
                view.measure(0, 0)
                val width = view.measuredWidth
                val height = view.measuredHeight
                binding.guideView.addTipView(view, width, height)
            }
            binding.guideView.setHightLightView(outViews)
            AppPrefs.setConfigFlag(rootContext, pageName, true)
            return
        }
        outerViews = outViews
        guidePageId = pageName
        showViews = showViewsList
    }

    /**
     * Clamps the count at zero and caps its display. For example, -3 and 0 hide the badge, 42
     * shows "42", and 12345 shows "9999+".
     */
    @SuppressLint("SetTextI18n")
    fun updateBadgeText(num: Int, tvNum: TextView) {
        var adjustedNum = num
        if (adjustedNum < 0) {
            adjustedNum = 0
        }
        if (adjustedNum == 0) {
            tvNum.visibility = View.GONE
        } else {
            tvNum.visibility = View.VISIBLE
            if (adjustedNum < 10000) {
                tvNum.text = String.format(Locale.getDefault(), "%d", adjustedNum)
            } else {
                tvNum.text = "9999+"
            }
        }
    }

    /**
     * Registers the upload receiver, shows the guide, starts location tracking only when fine and
     * coarse location are both granted, and wires SyncService callbacks to the dialogs.
     */
    override fun initServices() {
        binding.imgTitle.visibility = View.VISIBLE
        binding.userImg.visibility = View.VISIBLE
        binding.title.visibility = View.VISIBLE
        registerUploadReceiver()
        guideShow()
        if (ContextCompat.checkSelfPermission(
                this,
                "android.permission.ACCESS_FINE_LOCATION"
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                "android.permission.ACCESS_COARSE_LOCATION"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startLocationService()
        }

        val projectId = AppPrefs.getProjectId(rootContext)
        syncService = SyncService(projectId,rootContext)
        syncService.setCallback(object : SyncService.SyncCallback() {
            override fun onStep(step: Int, msg: String?) {
                // Step 5 passes the downloaded file's path in msg; it is stored so
                // onActivityResult and the instance state can open it again.
                if (step == 5) {
                    // 文件下载完成，打开文件
                    runOnUiThread {
                        downloadProgressDialog.dismiss()
                        uploadProgressDialog.dismiss()
                        fileOpenPath = msg
                        openFile(msg)
                    }
                }
            }

            override fun showError(msg: String?) {
                this@MainActivity2.showError(msg)
            }

            // SyncService builds its dialogs, and they are created and shown on the UI thread
            // here.
            override fun showDialog(builder: AlertDialog.Builder) {
               runOnUiThread {
                   builder.create().show()
               }
            }

            override fun showProgress(
                description: String?,
                progress: Int
            ) {
                runOnUiThread {
                    // show() is called on every progress update; the title changes only when a
                    // non-empty description arrives.
                    downloadProgressDialog.show()
                    if (!TextUtils.isEmpty(description)) {
                        downloadProgressDialog.setTitle(description)
                    }
                    downloadProgressDialog.progress = progress
                }
            }

            override fun showLoading(
                running: Boolean,
                title: String?
            ) {
                runOnUiThread {
                    if (running) {
                        uploadProgressDialog.show()
                        uploadProgressDialog.setMessage(title)
                    } else {
                        uploadProgressDialog.dismiss()
                    }
                }
            }

        })

    }

    /**
     * Offsets the top bar by the status bar height, copying the existing layout params so only the
     * top margin changes, then sets rootContext and opens the DAOs that later hooks use.
     */
    override fun initView() {
        ImageLoader.with(this)
            .load(R.drawable.background1)
            .into(binding.backgroundView)
        val viewTop = binding.viewTop
        val params  = viewTop.layoutParams as  RelativeLayout.LayoutParams
        val params1 = RelativeLayout.LayoutParams(params)
        params1.setMargins(0,StatusBarTint.getStatusBarHeight(currentActivity),0,0)
        viewTop.layoutParams = params1
        fragmentManager = supportFragmentManager
        // rootContext is first assigned here; the counting, dialog and fence code all read it, so
        // they rely on initView having run.
        rootContext = this
        uploadDao = QuestionTableDao(rootContext)
        val capiConfig = DbConfigs.capiConfig()
        attachDao = InterviewAttachDao(capiConfig, rootContext)
        projectDao = ProjectDao(capiConfig, rootContext)
        dataDao = SampleDataDao(capiConfig, rootContext)

        initProgressDialogs()

    }

    /**
     * Binds the tab and header clicks, caches the signed-in user for onResume, warns about low
     * storage, and copies the project's config entries into the application-wide store.
     */
    override fun initListener() {
        binding.userImg.setOnClickListener(this)
        val capiConfig = DbConfigs.capiConfig()
        userBaseDao = UserBaseDao(capiConfig, rootContext)
        userBase = userBaseDao!!.findByGuid(AppPrefs.getUserGuid(rootContext))
        binding.imgTitle.setOnClickListener(this)
        binding.llSetting.setOnClickListener(this)
        binding.llSample.setOnClickListener(this)
        binding.llMap.setOnClickListener(this)
        binding.rlUpload.setOnClickListener(this)
        val storageSpace = DeviceUtils.getAvailableStorageMb()
        // Two levels of warning: below 20 MB asks the user to free space, from 20 to 99 MB only
        // warns. For example, 50 MB shows the second dialog, and 150 MB shows none.
        if (storageSpace < 100) {
            if (storageSpace < 20) {
                createAlertDialogBuilder(
                    rootContext,
                    "提示",
                    "请注意设备储存空间不足20Mb,请释放部分空间之后再打开App"
                ).setCancelable(false).setPositiveButton("确定", null).create().show()
            } else {
                createAlertDialogBuilder(rootContext, "提示", "请注意设备储存空间不足100Mb").setCancelable(
                    false
                ).setPositiveButton("确定", null).create().show()
            }
        }

        for (projConf in ProjectDao(
            DbConfigs.capiConfig(), this
        ).listConfigs(AppPrefs.getProjectId(this)) as List<ProjectConfig>) {
            SurveyApplication.getInstance().put(projConf.name, projConf.value)
        }
    }

    /**
     * Inflates the view binding; initView, initListener and onCreate all use binding, so it must
     * be set before them.
     */
    override fun initData() {
        binding = ActivityMain2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarTint.of(this).apply()
    }

    override fun onHelpDismissed() {
        // Resets hasShownGuide so that guideShow runs its dismiss handling again, then clears the
        // request.
        if (shouldResumeGuide) {
            hasShownGuide = false
            guideShow()
            shouldResumeGuide = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 从文件打开页面返回后，重新尝试打开文件
        if (requestCode == FileOpener.REQUEST_CODE &&
            !TextUtils.isEmpty(fileOpenPath)) {
            openFile(fileOpenPath)
        }
    }

    /**
     * Every non-map tab asks for exit confirmation. On the map tab, back first closes the
     * innermost open map state one step at a time, and confirmation appears only once nothing is
     * left to close.
     */
    override fun onBackPressed() {
        if (uploadFragment.isAdded && !uploadFragment.isHidden) {
            showExitConfirmation()
            return
        }
        if (sampleInfoFragment.isAdded && !sampleInfoFragment.isHidden) {
            showExitConfirmation()
            return
        }
        if (settingsFragment.isAdded && !settingsFragment.isHidden) {
            showExitConfirmation()
            return
        }
        if (AppPrefs.getTransMap(rootContext) == 0) {
            if (baiduMapFragment.isAdded && !baiduMapFragment.isHidden) {
                // All panels hidden and no mode checked means the map is in its base state, so
                // back asks to exit.
                if (baiduMapFragment.isMarkerPanelHidden && baiduMapFragment.isQueryPanelHidden && baiduMapFragment.isDetailHidden && baiduMapFragment.isRoutePopupHidden && baiduMapFragment.isNoModeChecked) {
                    showExitConfirmation()
                    return
                }
                if (!baiduMapFragment.isMarkerPanelHidden && baiduMapFragment.isDetailHidden) {
                    baiduMapFragment.resetMapState()
                } else if (!baiduMapFragment.isQueryPanelHidden && baiduMapFragment.isDetailHidden) {
                    baiduMapFragment.showQueryPanel()
                } else if (!baiduMapFragment.isDetailHidden) {
                    baiduMapFragment.showRouteDetail()
                } else if (!baiduMapFragment.isRoutePopupHidden && baiduMapFragment.isDetailHidden) {
                    baiduMapFragment.resetMapState()
                } else if (!baiduMapFragment.isNoModeChecked) {
                    baiduMapFragment.clearMapSelection()
                } else {
                    showExitConfirmation()
                    return
                }
            } else {
                // The Baidu map is not the visible tab here; an open route popup is reset and the
                // exit confirmation is still shown.
                if (!baiduMapFragment.isRoutePopupHidden && baiduMapFragment.isDetailHidden) {
                    baiduMapFragment.resetMapState()
                }
                showExitConfirmation()
                return
            }
        } else {
            if (googleMapFragment.isHidden) { showExitConfirmation(); return }
            if (!googleMapFragment.isAdded) { showExitConfirmation(); return }
            // On the Google map, back ends navigation first, then resets a changed map, and only
            // then asks to exit.
            if (googleMapFragment.isNavigating) {
                googleMapFragment.showMainPanel()
                googleMapFragment.isNavigating = false
            } else if (googleMapFragment.canResetMap()) {
                googleMapFragment.resetMap()
                googleMapFragment.setFilterChanged(false)
            } else {
                showExitConfirmation()
                return
            }
        }
    }

    override fun onClickEvent(v: View) {
        when (v.id) {
            // userImg and img_title open other screens; the four tab views switch fragments and
            // update the header and tab icons.
            R.id.userImg -> {
                val intent = Intent(rootContext, UserDetailActivity::class.java)
                intent.putExtra("title", getString(R.string.user_center))
                intent.putExtra("userGuid", AppPrefs.getUserGuid(rootContext))
                startActivity(intent)
            }
            R.id.img_title -> {
                val intent = Intent(rootContext, SampleCommunityStatusActivity::class.java)
                startActivity(intent)
            }
            R.id.ll_setting -> {
                switchFragment(settingsFragment)
                binding.title.text = resources.getString(R.string.setting)
                updateTabIcons()
                binding.tvSetting.setTextColor(ContextCompat.getColor(rootContext, R.color.main_text_fill))
                binding.imgSetting.setImageResource(R.drawable.my_fill)
                currentFragment = settingsFragment
            }
            R.id.ll_sample -> {
                // The sample and map tabs stay closed after the project's end date; isProjectEnded
                // shows the toast.
                if (isProjectEnded()) return
                switchFragment(sampleInfoFragment)
                binding.title.text = resources.getString(R.string.my_samples)
                updateTabIcons()
                binding.tvSample.setTextColor(ContextCompat.getColor(rootContext, R.color.main_text_fill))
                binding.imgSample.setImageResource(R.drawable.document_fill)
                binding.imgTitle.visibility = View.VISIBLE
                currentFragment = sampleInfoFragment
            }
            R.id.rl_upload -> {
                switchFragment(uploadFragment)
                binding.title.text = resources.getString(R.string.upload)
                updateTabIcons()
                binding.tvUpload.setTextColor(ContextCompat.getColor(rootContext, R.color.main_text_fill))
                binding.imgUpload.setImageResource(R.drawable.upload_fill)
                currentFragment = uploadFragment
            }
            R.id.ll_map -> {
                if (isProjectEnded()) return
                updateTabIcons()
                // The same flag decides which map fragment onCreate created, so only that map
                // fragment is ever switched to.
                if (AppPrefs.getTransMap(rootContext) == 0) {
                    switchFragment(baiduMapFragment)
                    currentFragment = baiduMapFragment
                } else {
                    switchFragment(googleMapFragment)
                    currentFragment = googleMapFragment
                }
                binding.title.text = resources.getString(R.string.map_guid)
                binding.userImg.visibility = View.GONE
                binding.tvMap.setTextColor(ContextCompat.getColor(rootContext, R.color.main_text_fill))
                binding.imgMap.setImageResource(R.drawable.map_fill)
            }
        }
    }

    private lateinit var uploadFragment: UploadFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        // The file path is restored before super.onCreate, so it is already set when the base
        // class runs the init hooks.
        if (savedInstanceState != null) {
            val path = savedInstanceState.getString("file_path")
            if (!TextUtils.isEmpty(path)) {
                fileOpenPath = path
            }
        }
        super.onCreate(savedInstanceState)
        val transMapFlag = AppPrefs.getTransMap(this)

        sampleInfoFragment = SampleInfoFragment.newInstance()
        uploadFragment = UploadFragment.newInstance(0)
        settingsFragment = SystemSettingFragment.newInstance()
        // Only one map fragment is created, which is why onBackPressed and onClickEvent check the
        // same flag before using either one.
        if (transMapFlag == 0) {
            baiduMapFragment = BaiduMapFragment.newInstance()
        }else{
            googleMapFragment = GoogleMapFragment.newInstance()
        }

        val transaction = supportFragmentManager.beginTransaction()
        // The sample fragment is the first content; currentFragment must name it before
        // switchFragment is called, because that call hides currentFragment.
        transaction.replace(R.id.activity_fragment, sampleInfoFragment, "SampleInfoFragment")
            .commit()
        currentFragment = sampleInfoFragment
        // An ended project opens on the upload tab and skips the upload reminder; otherwise the 24
        // hour reminder check runs.
        if (isProjectEnded()) {
            switchFragment(uploadFragment)
            binding.title.text = resources.getString(R.string.upload)
            updateTabIcons()
            binding.tvUpload.setTextColor(
                ContextCompat.getColor(this, R.color.main_text_fill)
            )
            binding.imgUpload.setImageResource(R.drawable.upload_fill)
            currentFragment = uploadFragment
        } else {
            checkUploadDialog()
        }

    }

    override fun onDestroy() {
        // Undoes registerUploadReceiver and stops the location helper, if it was started, before
        // the activity goes away.
        if (uploadReceiver != null) {
            uploadReceiver!!.unregisterUploadReceiver(this)
        }
        locationHelper?.stop()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent delivered to this activity refreshes the settings page, but only after that
        // fragment has been added.
        if (settingsFragment.isAdded) {
            settingsFragment.refreshView()
        }
    }



    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        val path = savedInstanceState.getString("file_path")
        if (!TextUtils.isEmpty(path)) {
            fileOpenPath = path
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (userBase != null) {
            // The user is reloaded on each resume, so a profile or avatar change made on another
            // screen shows here; no avatar URL falls back to the default icon.
            userBase = userBaseDao!!.findUserByGuid(userBase!!.userGuid)
            val iconUrl = userBase!!.imgSrc
            if (TextUtils.isEmpty(iconUrl)) {
                binding.userImg.setImageResource(R.drawable.usericon)
            } else {
                ImageLoader.with(this)
                    .load(iconUrl)
                    .circleCrop()
                    .error(R.drawable.usericon)
                    .placeholder(R.drawable.usericon)
                    .into(binding.userImg)
            }
        }

        // Counting runs off the main thread; any exception is only printed, so the badge keeps its
        // previous value.
        object : Thread() {
            override fun run() {
                try {
                    refreshUploadCount()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.start()
        // Time since the previous resume. As timeFlag starts at construction, the first resume
        // gives a small interval; a return after 15 minutes gives 900,000 ms, over the 600,000 ms
        // limit, and refetches the questionnaire config.
        val interval = System.currentTimeMillis() - timeFlag
        timeFlag = System.currentTimeMillis()
        if (NetworkUtils.networkType(rootContext) != -1) {
            val lastLoginDay = AppPrefs.getLoginSetDay(rootContext)
            // The update check runs only when the stored login day equals today's date.
            if (DateTimeUtils.currentDate() == lastLoginDay) {
                syncService.checkAppUpdate()
            }
            if (interval > 10 * 60 * 1000) {
                syncService.fetchQuestionnaireConfig(false)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the pending file path so onCreate or onRestoreInstanceState can recover it after
        // the activity is recreated.
        if (!TextUtils.isEmpty(fileOpenPath)) {
            outState.putString("file_path", fileOpenPath)
        }
        super.onSaveInstanceState(outState)
    }

    companion object
}
