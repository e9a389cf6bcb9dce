/*
 * Shows one survey sample, picked by the "sid" intent extra, and starts interviews for it. The
 * screen lists the sample's extension fields, its first photo, the progress of each questionnaire
 * and its contact and visit sessions. initData creates the binding, so it must run before initView
 * and initListener, which build the DAOs, listeners and upload receiver. onResume reloads the
 * sample and refreshes the buttons, progress (on the executor) and sessions. Starting an interview
 * runs beginInterview, then startRecordingCheck, then startFirstQuestionnaire, then
 * startQuestionnaireActivity, which packs the parameter map built by buildQuestionParameters.
 * Uploads go through UploadAllDataService with codes 3, 6 and 11; the receiver continues code 6
 * with server downloads and code 11 with the revisit dialog, and worker threads report back
 * through showMessage.
 */
package com.norbetec.capi.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.norbetec.capi.R
import com.norbetec.capi.SurveyApplication
import com.norbetec.capi.bean.Data
import com.norbetec.capi.bean.DataExtension
import com.norbetec.capi.bean.OldSample
import com.norbetec.capi.bean.QuestionnaireVersion
import com.norbetec.capi.bean.SampleFilingRecord
import com.norbetec.capi.bean.enumm.EmAttachType
import com.norbetec.capi.bean.enumm.EmDataExt
import com.norbetec.capi.bean.enumm.EmLogType
import com.norbetec.capi.bean.enumm.EmSampleStatus
import com.norbetec.capi.bean.enumm.EmUploadStatus
import com.norbetec.capi.bean.model.UploadBean
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.client.receive.AbstractUploadServiceReceive
import com.norbetec.capi.client.services.uploadservice.UploadAllDataService
import com.norbetec.capi.databinding.ActivitySampleDetailInfoBinding
import com.norbetec.capi.ui.TagBackgroundDrawable
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.gardedex.audit.ADTSession
import com.gardedex.bean.BaseQuestionData
import com.gardedex.bean.QuestionColumns
import com.gardedex.service.NamedItem

import app.adapter.ContactSessionAdapter
import app.adapter.OldAddressAdapter
import adt.keys.AdtKeys
import app.dao.AttachmentDao
import app.dao.DataExtensionDao
import app.dao.ErrorLogDao
import app.dao.OldSampleDao
import app.dao.QuestionnaireVersionDao
import app.dao.SampleDataDao
import app.dao.SampleFilingRecordDao
import app.dao.SampleGpsLogDao
import app.dao.SampleSyncDataDao
import app.dao.UserBaseDao
import app.database.DataExtendDao
import app.database.DataOutputDao
import app.database.QuestionnaireDao
import app.database.QuestionnaireDao2
import app.device.ByteUtils
import app.device.DeviceUtils
import image.ImageLoader
import prefs.AppPrefs
import question.db.QuestionTableCreator
import app.questiontype.ExecuteStatus
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import app.util.AudioPermissionChecker
import app.util.DateTimeUtils
import app.util.DbConfigs
import app.util.DesCrypto
import app.device.GzipUtils
import util.HttpClient
import app.util.NetworkUtils
import app.util.PermissionHelper
import app.util.ResponseParser
import app.util.ScreenUtils
import app.util.StatusBarTint

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject
import org.xutils.DbManager

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import java.util.Objects
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Holds one sample's state in the nullable sample field, which most methods dereference with !!,
 * so they need loadSampleDetails or onResume to have loaded a row first.
 */
class SampleDetailInfoActivity : BaseActivity() {

    /**
     * Overview menu popup, kept in a field so the menu's item click listener can dismiss it before
     * acting on the choice.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Current sample row, re-read from dataDao in onResume and loadSampleDetails; onResume
     * finishes the activity when the row is missing, so later code assumes it is present.
     */
    private var sample: Data? = null
    /**
     * Questionnaire names offered as radio buttons by showPostStatusDialog; the overview menu sets
     * it to the apply or withdraw list right before showRevisitPostDialog runs, so it always
     * matches the last chosen menu item.
     */
    private var revisitList: List<String>? = null

    // DAOs
    private lateinit var questionnaireVersionDao: QuestionnaireVersionDao
    /**
     * Sample DAO; unlike the other DAOs it is not private, and it is also read from the main
     * thread inside updateSampleButtons' UI block.
     */
    lateinit var dataDao: SampleDataDao
    private lateinit var attachDao: AttachmentDao
    private lateinit var syncDataDao: SampleSyncDataDao
    private lateinit var dataExtensionDao: DataExtensionDao
    private lateinit var questionnaireDao: QuestionnaireDao2
    private lateinit var questionDataExDao: DataExtendDao
    private lateinit var oldSampleDao: OldSampleDao
    private lateinit var outputDao: DataOutputDao
    private lateinit var logDao: ErrorLogDao

    /**
     * Backing list given to ContactSessionAdapter in initListener; loadAdtSessions clears and
     * refills this same instance, so it must never be reassigned or the adapter would keep showing
     * the old list.
     */
    private var adtSessions: MutableList<ADTSession> = ArrayList()
    /**
     * Matching older address picked for an age sample in beginInterview;
     * startQuestionnaireActivity adds AgeSid and AgeAddress only when both of its fields are
     * non-empty, so the blank "no match" choice sends neither.
     */
    private var oldSample: OldSample? = null
    /**
     * Sample id read from the "sid" intent extra in initListener; code outside the class can read
     * it but only this class sets it.
     */
    var sid: String? = null
        private set
    /**
     * Set to this in initListener; any use before that point throws
     * UninitializedPropertyAccessException, so initData must not touch it.
     */
    private lateinit var context: Context
    private var adapter: ContactSessionAdapter? = null
    private var userGuid: String? = null
    /**
     * Project id cached in initListener; several methods call AppPrefs.getProjectId again instead
     * of reading this field.
     */
    private var projectId: Int = 0
    /**
     * Kept only so onDestroy can unregister the receiver that registerUploadReceiver created.
     */
    private var uploadReceiver: AbstractUploadServiceReceive? = null
    /**
     * Shared progress dialog, created by initProgressDialog; uploads and server syncs show it, and
     * the handler or the upload error code callback dismisses it.
     */
    private var progressDialog11: ProgressDialog? = null
    private var daoConfig: DbManager.DaoConfig? = null
    /**
     * Three worker threads for database and blocking network work started from onResume,
     * updateSampleButtons and the upload callback; only execute is called, so the scheduling
     * features go unused here.
     */
    private val executor: ExecutorService = Executors.newScheduledThreadPool(3)

    private lateinit var binding: ActivitySampleDetailInfoBinding

    /**
     * Main-looper handler that lets worker threads report results: for what 0 it dismisses the
     * progress dialog and toasts the text, so showMessage("") only closes the dialog, as
     * syncContactRecord does on success.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                // Needs progressDialog11 to exist, so initProgressDialog must have run before the
                // first showMessage call.
                progressDialog11!!.dismiss()
                val str = msg.obj as String
                if (!TextUtils.isEmpty(str)) {
                    Toast.makeText(context, str, Toast.LENGTH_SHORT).show()
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Listens to the upload service. Failure and completion events for questionnaire data (the
     * BaseQuestionData entity type) are toasted, and the error code callback resumes the flow that
     * started the upload: code 6 comes from syncPendingSamples and code 11 from
     * showRevisitPostDialog.
     */
    private fun registerUploadReceiver() {
        val receive = object : AbstractUploadServiceReceive() {
            override fun onUploadFailed(exception: String, entityType: String) {
                super.onUploadFailed(exception, entityType)
                // Only questionnaire data events reach the user; events for other entity types,
                // such as filing records uploaded with code 3, get only the base class handling.
                if (entityType == BaseQuestionData::class.java.name) {
                    showMessage(exception)
                }
            }

            override fun onUploadComplete(entityType: String) {
                super.onUploadComplete(entityType)
                if (entityType == BaseQuestionData::class.java.name) {
                    showMessage("连接服务器失败，请检查网络后重试")
                }
            }

            override fun onUploadErrorCode(uploadCode: Int, isHasError: Boolean) {
                // Every error code closes the progress dialog first, including code 3 from filing
                // uploads, which has no further branch here.
                progressDialog11!!.dismiss()
                // Code 6 with no errors means the pending questionnaire uploads went through, so
                // server data is pulled next; this runs on the executor because syncGuidData makes
                // a blocking HTTP call.
                if (uploadCode == 6 && !isHasError) {
                    executor.execute {
                        val versions = questionnaireVersionDao.findContactVersions(AppPrefs.getProjectId(context))
                        // A project with a contact questionnaire also refreshes its contact
                        // records, through the asynchronous syncContactRecord.
                        if (versions.isNotEmpty()) {
                            syncContactRecord()
                        }
                        // Each sync row still at status 2 has that questionnaire downloaded again;
                        // the row drops to status 0 only when syncGuidData returns true, so a
                        // failed download leaves it at 2 and beginInterview keeps blocking.
                        for (data in syncDataDao.findBySidAndProject(sid, AppPrefs.getProjectId(context))) {
                            if (data.syncStatus == 2) {
                                if (syncGuidData(data.sampleType)) {
                                    syncDataDao.updateSyncStatus(0, data.sid, AppPrefs.getProjectId(context), data.sampleType)
                                }
                            }
                        }
                        // A parent sample flagged with personal sub-samples but with no child rows
                        // stored locally gets them from the server.
                        if (sample!!.hasPersonal == 1) {
                            val childList = dataDao.findByParentOrdered(sid)
                            if (childList.isEmpty()) {
                                fetchHasPersonal()
                            }
                        }
                    }
                } else if (uploadCode == 11 && !isHasError) {
                    showPostStatusDialog(0)
                }
            }
        }
        // Stored before registration so onDestroy can always unregister it.
        uploadReceiver = receive
        receive.registerUploadReceiver(this)
    }

    /**
     * Can be called from any thread: the message is queued on the main-looper handler rather than
     * touching views directly.
     */
    private fun showMessage(str: String) {
        val msg = Message()
        msg.what = 0
        msg.obj = str
        handler.sendMessage(msg)
    }

    /**
     * One-time guide overlay that highlights the camera button and, if it is visible, the personal
     * sample button; the flag keyed by this class's simple name makes later onResume calls return
     * at the first line.
     */
    private fun showTipViews() {
        if (AppPrefs.getNamedFlag(context, javaClass.simpleName)) return

        val viewList = ArrayList<View>()

        binding.guideView.setTouchOutsideDismiss(false)
        // The flag is set before the overlay is built, so an exception below would still count the
        // guide as shown.
        AppPrefs.setConfigFlag(context, javaClass.simpleName, true)

        val iconMaskView: View = LayoutInflater.from(this)
            .inflate(R.layout.custom_tipview, null)
        (iconMaskView.findViewById<View>(R.id.tv_explain) as TextView).text = getString(
            R.string.sample_photo
        )

        val histView: View = LayoutInflater.from(this)
            .inflate(R.layout.custom_tipview, null)
        (histView.findViewById<View>(R.id.tv_explain) as TextView).text = getString(
            R.string.person_sample_list
        )

        // measure(0, 0) passes UNSPECIFIED specs for both axes, giving the tip view's natural
        // content size, which is then used as its width and height in the guide.
        iconMaskView.measure(0, 0)

        var width: Int = iconMaskView.measuredWidth
        var height: Int = iconMaskView.measuredHeight
        binding.guideView.addTipView(iconMaskView, width, height)

        // updateSampleButtons sets this button's visibility from a background task, so this check
        // sees whatever state the button had before that task finished.
        if (binding.btnPersonal.visibility == View.VISIBLE) {

            histView.measure(0, 0)

            width = histView.measuredWidth
            height = histView.measuredHeight
            binding.guideView.addTipView(histView, width, height)

            viewList.add(binding.btnPersonal)
        }

        viewList.add(binding.btCamera)

        binding.guideView.setHightLightView(viewList)
    }

    /**
     * 构建问卷参数
     */
    private fun buildQuestionParameters(qName: String): HashMap<String, Any?> {
        // Builds the parameter map by layering sources, and later putAll calls override earlier
        // keys. The order is the sample's encrypted Parameter extension, the parent's, the
        // sample's output parameters, the parent's, then fixed keys, "_output" tags and time
        // extensions. For example, if the sample's Parameter has Area=1 and the parent's has
        // Area=2, the result holds Area=2.
        var parameters = HashMap<String, Any?>()
        val p = sample!!
        val sampleParametersEX = dataExtensionDao.findFirstByType(EmDataExt.Parameter.value, p.sid)
        if (sampleParametersEX != null) {
            val parameter = sampleParametersEX.value
            // Decryption or JSON errors are only printed, so the map simply lacks this source's
            // keys and the interview still starts.
            try {
                val decrypString = DesCrypto.decryptUrl(parameter, "DES_KEY_PLACEHOLDER")
                val keyValues = ResponseParser.jsonToMap(decrypString)
                parameters.putAll(keyValues)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The same decrypt-and-merge for the parent sample's Parameter extension, merged after the
        // sample's own so parent values win on key clashes.
        val sampleExArray_PService = dataExtensionDao.findFirstByType(EmDataExt.Parameter.value, p.pSid)
        val sampleExValues_PService = dataExtensionDao.findOutParameter(p.pSid)
        if (sampleExArray_PService != null) {
            val parameter = sampleExArray_PService.value
            try {
                val decrypString = DesCrypto.decryptUrl(parameter, "DES_KEY_PLACEHOLDER")
                val keyValues = ResponseParser.jsonToMap(decrypString)
                parameters.putAll(keyValues)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Output parameters are stored as plain JSON, so unlike the Parameter extensions they are
        // parsed without decryption.
        val sampleExValues = dataExtensionDao.findOutParameter(sid)
        if (sampleExValues != null) {
            try {
                val keyValues = ResponseParser.jsonToMap(sampleExValues.value)
                parameters.putAll(keyValues)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Unlike the three blocks above, this parse has no try, so an exception from jsonToMap for
        // the parent's outputs propagates to startQuestionnaireActivity.
        if (sampleExValues_PService != null) {
            // 获取父样本传出的其它配置参数
            val keyValues = ResponseParser.jsonToMap(sampleExValues_PService.value)
            parameters.putAll(keyValues)
        }

        // Written after all merges, so stored parameters can never replace the sample id or the
        // questionnaire being opened.
        parameters["Sid"] = p.sid
        parameters["questionName"] = qName

        // 获取项目中问卷列表
        val sampleType = sample!!.sampleType
        // Picks the first project questionnaire, in findOrderedByProject order, whose name is in
        // the sample's comma-separated sampleType list.
        if (!TextUtils.isEmpty(sampleType)) {
            val sList = sampleType.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            if (sList.isNotEmpty()) {
                val versions = questionnaireVersionDao.findOrderedByProject(projectId)
                val contectQuestions: MutableList<QuestionnaireVersion> = ArrayList()
                for (version in versions) {
                    if (sList.contains(version.questionnaireName)) {
                        contectQuestions.add(version)
                    }
                }
                if (contectQuestions.isNotEmpty()) {
                    var questionName = contectQuestions[0].questionnaireName!!
                    // A trailing project id is cut off: with projectId 12, "Household12" becomes
                    // "Household"; a name without that suffix is passed unchanged, so both
                    // branches set the same key.
                    if (questionName.endsWith(projectId.toString())) {
                        questionName = questionName.substring(
                            0, questionName.lastIndexOf(
                                projectId.toString()
                            )
                        )
                        parameters["InterviewQuestionName"] = questionName
                    } else {
                        parameters["InterviewQuestionName"] = questionName
                    }
                    parameters["QVer"] = contectQuestions[0].version
                }
            }
        }

        // Stored output values are exposed under their tag plus "_output", e.g. tag "Age" becomes
        // key "Age_output", and can override earlier keys of that name.
        for (output in outputDao.queryBySid(sample!!.sid)) {
            parameters[output.tag + "_output"] = output.stringValue
        }
        // 获取时间问卷参数
        try {
            // parseBoolean yields true only for "true" in any case, so a missing or other
            // BigSurvey value leaves the time extensions out.
            val isPreAudit = java.lang.Boolean.parseBoolean(
                SurveyApplication.getInstance().get("BigSurvey")
            )
            if (isPreAudit) {
                // The sample remark holds a JSON array of DataExtension; the exclusion strategy
                // makes Gson skip any field named isShowOnTag while reading it.
                val gson = GsonBuilder()
                    .setExclusionStrategies(ShowOnTagExclusion()).create()
                val jsonExt = sample!!.remark

                if (!TextUtils.isEmpty(jsonExt)) {
                    val timeExtensionList: List<DataExtension> = gson.fromJson(
                        jsonExt,
                        object : TypeToken<List<DataExtension>>() {}.type
                    )
                    for (ex in timeExtensionList) {
                        val e = ex
                        val key = e.key
                        val value = e.value
                        parameters[key] = value
                    }
                }
            }
        } catch (e: Exception) {
            logDao.saveLog(
                -7, "时间问卷参数解析失败",
                ""
            )
        }
        return parameters
    }

    /**
     * 访问记录
     */
    private fun loadAdtSessions() {
        // Rebuilds the session list in two passes. The first covers the contact questionnaire's
        // records returned by getGuidsForRetry, labelled with the questionnaire text in a coloured
        // font tag. The second covers each project questionnaire's records not finished by this
        // user, labelled with plain text. The list is then sorted newest first and the adapter
        // notified.
        try {
            adtSessions.clear()
            val versions = questionnaireVersionDao.findContactVersions(projectId)
            if (versions.isNotEmpty()) {
                val version = versions[0]
                val qName = version.questionnaireName
                val sqlSessionStr =
                    AdtKeys.sessionKey(qName)
                val dao = QuestionnaireDao(
                    context
                )
                val dao2 =
                    QuestionnaireDao2(context)
                val tablename = AdtKeys.dataKey(qName)
                // A table with no rows is skipped before any GUID or session query runs on it.
                if (dao2.countRows(tablename) > 0) {
                    val guids = dao2.getGuidsForRetry(tablename, sid)
                    for (guid in guids) {
                        val listSession: MutableList<ADTSession> = dao.querySessions(
                            sqlSessionStr,
                            userGuid, guid
                        )
                        for (i in listSession.indices) {
                            // The font tag marks contact-record sessions apart from the plain
                            // labels set in the second pass.
                            val sessionId = "<font color='#48A8FF'>" + version.questionnaireText + "</font>"
                            listSession[i].setAdtSessionTable_SessionId(
                                sessionId
                            )
                        }
                        adtSessions.addAll(listSession)
                    }
                }
            }

            val projectVersions = questionnaireVersionDao.findOrderedByProject(
                AppPrefs.getProjectId(context)
            )
            for (version in projectVersions) {
                val qName = version.questionnaireName
                val sqlSessionStr =
                    AdtKeys.sessionKey(qName)
                val dao = QuestionnaireDao(
                    context
                )
                val dao2 =
                    QuestionnaireDao2(context)
                val tablename = AdtKeys.dataKey(qName)
                // Questionnaires with an empty data table are skipped.
                if (dao2.countRows(tablename) <= 0) continue

                val guids = dao2.getGuidsBySidUserNotFinished(
                    tablename, sid, userGuid
                )
                for (eventGuid in guids) {
                    val listSession: MutableList<ADTSession> = dao.querySessions(
                        sqlSessionStr,
                        userGuid, eventGuid
                    )
                    for (i in listSession.indices) {
                        listSession[i].setAdtSessionTable_SessionId(
                            version.questionnaireText
                        )
                    }
                    adtSessions.addAll(listSession)
                }
            }
            // 按创建时间倒序
            adtSessions.sortWith { o, o1 ->
                o1.getAdtSessionTable_CreateTime().compareTo(o.getAdtSessionTable_CreateTime())
            }
            adapter!!.notifyDataSetChanged()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The preview opens only when the sample has at least one attachment row; otherwise a "no
     * pictures yet" message is shown.
     */
    private fun openAttachPreview() {
        val list = attachDao.findBySid(sample!!.sid)
        if (list.isNotEmpty()) {
            val intent = Intent(context, MultiPreviewActivity::class.java)
            intent.putExtra("Sid", sample!!.sid)
            startActivity(intent)
        } else {
            showMessage("暂时没有图片")
        }
    }

    /**
     * Builds the popup menu items from the sample's state: location (GPS log rows or non-zero
     * coordinates), apply for revisit, withdraw revisit, and the always-present filing item.
     * Clicks are dispatched by comparing the tapped row's text with these labels.
     */
    private fun showOverviewMenu(showView: View) {
        val popupView = LayoutInflater.from(context)
            .inflate(R.layout.lv_menu_popwindow, null)
        val menuListView = popupView.findViewById<ListView>(R.id.lv_pop)
        val listPop: MutableList<String> = ArrayList()

        val p = sample!!
        // Both coordinates must be non-zero; a sample at exactly 0.0 latitude or longitude counts
        // as having no stored position.
        val hasGPS = p.lat != 0.0 && p.lng != 0.0

        val gpsDao = SampleGpsLogDao(daoConfig)
        val gpsLogList = gpsDao.findBySid(sample!!.sid)
        if (gpsLogList.isNotEmpty() || hasGPS) {
            listPop.add(getString(R.string.sample_location))
        }
        val sampleType = sample!!.sampleType
        val revisit_enable: MutableList<String> = ArrayList()
        val revisit_disable: MutableList<String> = ArrayList()
        if (!TextUtils.isEmpty(sampleType)) {
            val qNames = sampleType.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // 已申请重访的问卷
            val revisitQuestionNames: MutableList<String> = ArrayList()

            // Questionnaires already requested for revisit are stored as Revisit extensions whose
            // key is the questionnaire name.
            val revisitQuestions = dataExtensionDao.findBySidAndType(
                sample!!.sid, EmDataExt.Revisit.value, projectId
            )
            for (questionnaire in revisitQuestions) {
                revisitQuestionNames.add(questionnaire.key)
            }
            // A questionnaire can be requested when it has no revisit entry yet and either the
            // sample status is 1 or it already has a finished record; e.g. status 0, "A" finished
            // and not requested, so "A" is offered.
            for (i in qNames.indices) {
                val qName = qNames[i]
                // 样本状态可以重访的时候,添加重访显示
                if (sample!!.status != 1) {
                    if (isQuestionnaireAvailable(qName)) {
                        continue
                    }
                }
                if (revisitQuestionNames.contains(qName)) continue
                revisit_enable.add(qName)
            }
            // 添加重访菜单
            if (revisit_enable.isNotEmpty()) {
                listPop.add("申请重访")
            } else {
                if (sample!!.status == 1) {
                    listPop.add("申请重访")
                }
            }
            // 添加撤销重访菜单
            revisit_disable.addAll(revisitQuestionNames)
            if (revisit_disable.isNotEmpty()) {
                listPop.add("撤销重访")
            }
        }
        listPop.add("样本报备")
        menuListView.adapter = ArrayAdapter(
            context, R.layout.item_adapter_chat_msg, R.id.tv_sampleType, listPop
        )
        menuListView.onItemClickListener =
            AdapterView.OnItemClickListener { _, view, _, _ ->
                popupWindow?.dismiss()
                // Depends on item_adapter_chat_msg having a LinearLayout root whose first child is
                // the TextView; any other row layout makes clicks do nothing.
                if (view is LinearLayout) {
                    if (view.childCount > 0 && view.getChildAt(0) is TextView) {
                        val tv_sampleType = view.getChildAt(0) as TextView
                        val sType_Txt = tv_sampleType.text.toString()
                        when {
                            sType_Txt == "样本报备" -> {
                                showFilingDialog(sample!!)
                            }
                            sType_Txt == "申请重访" -> {
                                // Lists captured from this menu build are handed over, so the
                                // dialog shows the state from when the menu opened.
                                revisitList = revisit_enable
                                showRevisitPostDialog(0)
                            }
                            sType_Txt == "撤销重访" -> {
                                revisitList = revisit_disable
                                showRevisitPostDialog(-1)
                            }
                            sType_Txt == getString(R.string.sample_location) -> {
                                val intent = Intent(this@SampleDetailInfoActivity, SampleLocationActivity::class.java)
                                intent.putExtra("Data", sample)
                                startActivity(intent)
                            }
                        }
                    }
                }
            }
        // The popup is a third of the screen wide and as tall as its content.
        val width = ScreenUtils.screenWidth() / 3
        popupWindow = PopupWindow(
            popupView, width,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        popupWindow!!.contentView = popupView
        popupWindow!!.isFocusable = true
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())

        // When the anchor sits in the lower half of the screen the popup goes above it, centred on
        // the anchor horizontally and 70 px above its top edge.
        if (showView.y > ScreenUtils.screenHeight() / 2.0) {
            val popupHeight = popupWindow!!.contentView.measuredHeight
            val popupWidth = popupWindow!!.contentView.measuredWidth
            val location = IntArray(2)
            showView.getLocationOnScreen(location)
            popupWindow!!.showAtLocation(
                showView, Gravity.NO_GRAVITY, location[0] + showView.width / 2 - popupWidth / 2,
                location[1] - popupHeight - 70
            )
        } else {
            // Otherwise it drops below the anchor, offset to be centred on the screen: on a 1080
            // px wide screen the width is 360, so offX = 540 − 180 = 360 px from the anchor's left
            // edge and offY = 4.
            val offX = ScreenUtils.screenWidth() / 2 - popupWindow!!.width / 2
            val offY = 4
            popupWindow!!.showAsDropDown(showView, offX, offY)
        }
    }

    /**
     * Lists questionnaires by display text; tapping one starts it with isSingle false and no
     * extQName.
     */
    private fun showQuestionnaireChoice(list: List<QuestionnaireVersion>) {
        val qBuilder = AlertDialog.Builder(context)
        qBuilder.setTitle(getString(R.string.selection_of_questionnaires))
        val questionsArr = Array(list.size) { list[it].questionnaireText }
        qBuilder.setItems(questionsArr) { dialog, which ->
            val sampleType = list[which].questionnaireName
            startQuestionnaireActivity(
                sampleType, list[which].isContinue, false, null
            )
            // Tapping a list item dismisses the shown dialog on its own; create() here builds a
            // separate dialog instance.
            qBuilder.create().dismiss()
        }
        qBuilder.create().show()
    }

    /**
     * Edits the single filing record for this project and sample: the dialog is prefilled from a
     * stored record, and confirm validates, upserts it as pending upload with the current time,
     * then starts an upload when any network is available.
     */
    private fun showFilingDialog(data: Data) {
        val daoConfig = DbConfigs.capiConfig()
        val dao = SampleFilingRecordDao(daoConfig)
        val localRecord = dao.findBySid(AppPrefs.getProjectId(context), data.sid)

        val builder = AlertDialog.Builder(context)
        builder.setTitle("报备信息")
        builder.setCancelable(false)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.view_data_check, null)
        val editText = dialogView.findViewById<EditText>(R.id.remark)
        val textList: MutableList<String> = ArrayList()
        // Index 0 is only a prompt; confirm rejects it, so a saved msgType is always one of the
        // three real types.
        textList.add("请选择报备类型")
        textList.add("报备质控")
        textList.add("报备执行")
        textList.add("报备技术")
        val spinner = dialogView.findViewById<Spinner>(R.id.spinner)

        val adapter = ArrayAdapter(
            context,
            android.R.layout.simple_list_item_1, textList
        )
        spinner.adapter = adapter
        if (localRecord != null) {
            // A saved type is restored only if it is still one of the options; otherwise the
            // spinner stays on the prompt.
            if (textList.contains(localRecord.msgType)) {
                spinner.setSelection(textList.indexOf(localRecord.msgType))
            }
            if (!TextUtils.isEmpty(localRecord.remark)) {
                editText.setText(localRecord.remark)
            }
        } else {
            spinner.setSelection(0)
        }

        builder.setView(dialogView)

        // The positive listener is null here and replaced after show(); getButton returns the
        // button only once the dialog is shown, and this lets validation failures keep the dialog
        // open.
        val dialog = builder.setPositiveButton(getString(R.string.confirm), null)
            .setNegativeButton(getString(R.string.cancel), null)
            .setCancelable(false).create()

        dialog.show()

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { v ->

            val remark = editText.text.toString()
            if (TextUtils.isEmpty(remark)) {
                showMessage("请输入报备信息")
                return@setOnClickListener
            }
            val index = spinner.selectedItemPosition
            if (index == 0) {
                showMessage("请选择报备类型")
                return@setOnClickListener
            }

            // Read again on confirm, so a record saved since the dialog opened is updated instead
            // of duplicated.
            var record = dao.findBySid(AppPrefs.getProjectId(context), data.sid)
            if (record == null) {
                record = SampleFilingRecord().apply {
                    sid = data.sid
                    projectId = AppPrefs.getProjectId(context)
                    userGuid = AppPrefs.getUserGuid(context)
                }
            }
            record.remark = remark
            // Upload status 0 marks the record as not uploaded yet, whether it is new or edited.
            record.uploadStatus = 0
            record.addDate = DateTimeUtils.currentDateTime()
            record.msgType = textList[index]
            dao.save(record)

            Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show()
            dialog.dismiss()
            // 报备上传
            val networkStatus = NetworkUtils.getNetworkType(
                context
            )
            // Any network type other than -1 starts the upload; otherwise the record just stays
            // stored with status 0.
            if (networkStatus != -1) {
                val uploadBeans = ArrayList<UploadBean>()
                uploadBeans.add(UploadBean("", SampleFilingRecord::class.java.name))
                // Code 3 has no branch in the upload receiver, so nothing follows the upload
                // except its toasts.
                UploadAllDataService.launcher.startServiceWithCode(context, uploadBeans, 3)
            }
        }
    }

    /**
     * 录音权限校验，通过后开始访问
     */
    private fun startRecordingCheck() {

        // When RECORD_AUDIO is missing, PermissionHelper asks for it and is given
        // startFirstQuestionnaire as the callback and the message text for the denied case; when
        // granted, the interview starts at once.
        val hasPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

        if (!hasPermission) {
            PermissionHelper.requestPermission(
                this,
                android.Manifest.permission.RECORD_AUDIO,
                { startFirstQuestionnaire() },
                "录音权限申请未通过，访问过程中需要使用录音功能，请重新设置"
            )
        } else {
            startFirstQuestionnaire()
        }
    }

    /**
     * Sample photos use the sid both as sid and as dbguid, with the fixed questionnaire name
     * "samplephoto" and an empty session id.
     */
    private fun openTakePhoto() {
        val intent = Intent(context, TakePhotoActivity::class.java)
        intent.putExtra("sid", sid)
        intent.putExtra("QuestionnaireName", "samplephoto")
        intent.putExtra("sessionId", "")
        intent.putExtra("dbguid", sid)
        intent.putExtra("filetype", EmAttachType.Camera.value)
        startActivity(intent)
    }

    /**
     * 从服务器同步联系记录
     */
    private fun syncContactRecord() {
        // Fetches contact records for the project's first contact questionnaire;
        // saveQuestionnaireData stores them, and the empty showMessage closes the progress dialog,
        // while errors are toasted.
        val versions = questionnaireVersionDao.findContactVersions(AppPrefs.getProjectId(context))
        if (versions.isNotEmpty()) {
            val qName = versions[0].questionnaireName
            val QUERY_URL = "${AppPrefs.getApiPath(context)}/api/capi/Questionnaire/SyncContactRecord?ProjectId=%d&Sid=%s&QName=%s"
            val requestUrl = String.format(QUERY_URL, AppPrefs.getProjectId(context), sid, qName)

            HttpClient.enqueue(context, requestUrl, null, object : HttpClient.HttpCallback {
                override fun onError(message: String, statusCode: Int) {
                    showMessage(message)
                }

                override fun onSuccess(data: String) {
                    saveQuestionnaireData(data, qName)
                    showMessage("")
                }
            })
        }
    }

    private fun loadSampleImage() {
        // Only the first attachment's fileName is loaded, with "?w=" plus 100 dp in pixels
        // appended (density 3 gives "?w=300"); no attachments or an empty first name shows the
        // default image.
        val imgUrlList: MutableList<String> = ArrayList()
        val attachList = attachDao.findBySid(sample!!.sid)
        for (attachs in attachList) {
            imgUrlList.add(attachs.fileName)
        }
        if (imgUrlList.isNotEmpty()) {
            if (!TextUtils.isEmpty(imgUrlList[0])) {
                ImageLoader.with(context).load(
                    imgUrlList[0] + "?w=" + ScreenUtils.dpToPx(
                        context, 100f
                    )
                ).asBitmap()
                    .placeholder(R.drawable.cms_default_imglist)
                    .error(R.drawable.cms_default_imglist).into(binding.sampleImage)
            } else {
                binding.sampleImage.setImageResource(R.drawable.cms_default_imglist)
            }
        } else {
            binding.sampleImage.setImageResource(R.drawable.cms_default_imglist)
        }
    }

    @Synchronized
    private fun syncGuidData(qName: String): Boolean {
        // The progress dialog is shown through runOnUiThread because this method runs on a worker
        // thread.
        runOnUiThread {
            progressDialog11!!.setMessage("正在同步数据请稍后...")
            progressDialog11!!.show()
        }
        val QUERY_URL = "${AppPrefs.getApiPath(context)}/api/capi/Questionnaire/SycnGuidData?ProjectId=%d&Sid=%s&QName=%s&UserGuid=%s&IMEI=%s"
        val requestUrl = String.format(QUERY_URL, AppPrefs.getProjectId(context), sid, qName, AppPrefs.getUserGuid(
            context
        ), DeviceUtils.getDeviceId(context))
        try {
            val response = HttpClient.newCall(
                context, requestUrl,
                null
            ).execute()
            if (response.code == 200) {
                var content = ""
                if (response.body != null) content = response.body!!.string()
                // An empty body, "[]" or "null" means nothing to restore and counts as success, so
                // the caller clears the sync status.
                if (TextUtils.isEmpty(content) || content == "[]" || content == "null") {
                    showMessage("没有数据")
                    return true
                }
                try {
                    val jo = JSONObject(content)
                    val guid = jo.optString("DBGuid")
                    val dataCompress = jo.optString("Data")
                    if (TextUtils.isEmpty(guid) || TextUtils.isEmpty(dataCompress) || dataCompress == "null") {
                        showMessage("没有数据")
                        return true
                    }
                    // The Data field is Base64, and the decoded bytes are stored as they are in
                    // the questionnaire's data table.
                    val data = Base64.decode(dataCompress, Base64.DEFAULT)
                    val dbName = AdtKeys.dataKey(qName)
                    // When the server GUID is among the sample's unfinished records, that record
                    // gets the data; every other unfinished record has its GUID renamed with "_"
                    // and ExecuteStatus.Failed.value appended, e.g. g1 becomes "g1_" plus that
                    // value.
                    if (questionnaireDao.countRows(dbName) > 0) {
                        val guids = questionnaireDao.getGuidsBySidNotFinished(dbName, sid)
                        if (guids.contains(guid)) {
                            for (g in guids) {
                                if (g == guid) {
                                    questionnaireDao.updateDataAndGuid(dbName, QuestionColumns.GuidColumnName, data, guid, guid)
                                } else {
                                    questionnaireDao.updateDataAndGuidOnly(dbName, QuestionColumns.GuidColumnName, data, g, "${g}_${ExecuteStatus.Failed.value}")
                                }
                            }
                        } else {
                            // An unknown GUID sets every row of this sample to the Failed status,
                            // then inserts the server copy as a new row.
                            questionnaireDao.resetStatus(
                                dbName,
                                QuestionColumns.Sid, ExecuteStatus.Failed.value, sid
                            )
                            saveGuidData(qName, data, guid)
                        }
                    } else {
                        // An empty table leads to the data, event and session tables being created
                        // for qName, with one extra column named Sid, before the insert.
                        val columnList = ArrayList<NamedItem>()
                        val col = NamedItem()
                        col.name = "Sid"
                        columnList.add(col)

                        QuestionTableCreator.createQuestionDataTable(qName, context, userGuid, columnList)
                        QuestionTableCreator.createAdtEventTable(qName, context)
                        QuestionTableCreator.createAdtSessionTable(qName, context)
                        saveGuidData(qName, data, guid)
                    }

                    showMessage(getString(R.string.syn_success))
                    logDao.saveLog(
                        EmLogType.UpdateInfo.value, "$sid:数据同步成功+$guid",
                        ""
                    )
                    return true
                } catch (e: JSONException) {
                    e.printStackTrace()
                    response.body?.close()
                    return true
                }
            } else {
                // A non-200 status returns false, so the caller keeps the sync row at status 2.
                showMessage("连接服务器失败:${response.code}")
                return false
            }
        } catch (ex: Exception) {
            showMessage("连接服务器失败:$ex")
            return false
        }
    }

    /**
     * Chooses the questionnaire to open. A top-level sample in a project with a contact
     * questionnaire opens that one. Otherwise the sample's questionnaires are grouped by orderby
     * and the first group with an available member is used; several available members in one group
     * open the choice dialog instead.
     */
    private fun startFirstQuestionnaire() {
        // 查找访问记录
        val versions = questionnaireVersionDao.findContactVersions(AppPrefs.getProjectId(context))
        if (versions.isNotEmpty()) {
            // An empty pSid marks a top-level sample; child samples skip the contact questionnaire
            // and go straight to their own list.
            if (TextUtils.isEmpty(sample!!.pSid)) {
                val sampleType = versions[0].questionnaireName
                startQuestionnaireActivity(
                    sampleType, versions[0].isContinue, false, null
                )
                return
            }
        }
        // 读取样本问卷列表
        val sampleType = sample!!.sampleType
        if (!TextUtils.isEmpty(sampleType)) {
            val qName = sampleType.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            val dbQVersionList = questionnaireVersionDao.findOrderedByProject(
                AppPrefs.getProjectId(context)
            )
            val contectQuestions: MutableList<QuestionnaireVersion> = ArrayList()
            val dbQVersionNames: MutableList<String> = ArrayList()
            for (version in dbQVersionList) {
                if (qName.contains(version.questionnaireName)) {
                    contectQuestions.add(version)
                }
                dbQVersionNames.add(version.questionnaireName)
            }
            // 数据库里是否有服务器返回的问卷
            for (n in qName) {
                if (!dbQVersionNames.contains(n)) {
                    showLongToast(n + getString(R.string.not_found))
                    return
                }
            }
            // Consecutive versions with equal orderby form a group, relying on
            // findOrderedByProject order: orderby [0,0,1,2,2] for a..e gives [[a,b],[c],[d,e]],
            // since each change of value pushes the finished group and the last index pushes the
            // open one.
            var cacheList: MutableList<QuestionnaireVersion>
            val newList: MutableList<MutableList<QuestionnaireVersion>> = ArrayList()
            var order = 0
            cacheList = ArrayList()
            for (v in contectQuestions.indices) {
                val version = contectQuestions[v]
                if (version.orderby == order) {
                    cacheList.add(version)
                } else {
                    if (cacheList.isNotEmpty()) {
                        newList.add(cacheList)
                    }
                    cacheList = ArrayList()
                    cacheList.add(version)
                    order = version.orderby
                }
                if (v == contectQuestions.size - 1) {
                    newList.add(cacheList)
                }
            }
            // Groups are tried in order; a group whose questionnaires are all finished is skipped,
            // so the interviewer moves on to the next stage.
            for (versions1 in newList) {
                if (versions1.isNotEmpty()) {
                    if (versions1.size == 1) {
                        val qn = versions1[0].questionnaireName
                        if (isQuestionnaireAvailable(qn)) {
                            startQuestionnaireActivity(
                                qn, versions1[0].isContinue, false, null
                            )
                            return
                        }
                    } else {
                        val checkList: MutableList<QuestionnaireVersion> = ArrayList()
                        for (version in versions1) {
                            val qName1 = version.questionnaireName
                            if (isQuestionnaireAvailable(qName1)) {
                                checkList.add(version)
                            }
                        }
                        if (checkList.isNotEmpty()) {
                            if (checkList.size == 1) {
                                startQuestionnaireActivity(
                                    checkList[0].questionnaireName, checkList[0].isContinue, false, null
                                )
                                return
                            } else {
                                showQuestionnaireChoice(checkList)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Used by the per-questionnaire buttons: a top-level sample in a project with a contact
     * questionnaire opens the contact one first and passes the chosen name as extQName, otherwise
     * the chosen one opens; isSingle is true either way.
     */
    private fun startQuestionnaireAfterPermission(v: QuestionnaireVersion) {
        val versions = questionnaireVersionDao.findContactVersions(AppPrefs.getProjectId(context))
        if (versions.isNotEmpty()) {
            if (TextUtils.isEmpty(sample!!.pSid)) {
                startQuestionnaireActivity(
                    versions[0].questionnaireName, versions[0].isContinue, true, v.questionnaireName
                )
                return
            }
        }
        startQuestionnaireActivity(
            v.questionnaireName, v.isContinue, true, v.questionnaireName
        )
    }

    /**
     * Builds one progress line as "name:progress", e.g. "Household:45.00%", in grey 15 sp text
     * with 5 px vertical margins.
     */
    private fun createProgressView(qName: String, progress: String): TextView {
        val textView = TextView(context)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, 5, 0, 5)
        textView.layoutParams = layoutParams
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.text = "$qName:$progress"
        textView.setTextColor(Color.GRAY)
        textView.textSize = 15.0f
        return textView
    }

    private fun loadSampleDetails() {
        // Reloads the sample and appends rows to parentOtherLayout: a highlighted myRemark row,
        // then one row per extension. Rows are only ever added, so each call adds a new set after
        // whatever is already there.
        sample = dataDao.findBySid(sid)
        if (sample != null) {
            if (!TextUtils.isEmpty(sample!!.myRemark)) {
                val parentRow = LayoutInflater.from(this)
                    .inflate(R.layout.item_sample_other, null)
                val tv_key = parentRow.findViewById<TextView>(R.id.tv_key)
                val tv_value = parentRow.findViewById<TextView>(R.id.tv_value)
                // Semi-transparent orange background (alpha 0x89) marks the interviewer's own
                // remark.
                parentRow.setBackgroundColor(Color.parseColor("#89FF9C00"))
                tv_key.text = getString(R.string.my_remark)
                tv_value.text = sample!!.myRemark
                binding.parentOtherLayout.addView(parentRow)
            }

            val extList = dataExtensionDao.findOtherAndCheckBySid(sid)
            val extMap = HashMap<String, DataExtension?>()
            for (ext in extList) {
                // A key holding "private_" carries detail text for the key with every "private_"
                // removed: "private_Phone" attaches its value to the "Phone" row.
                if (ext.key.contains("private_")) {
                    extMap[ext.key.replace("private_", "")] = ext
                }
            }
            var otherLayoutPanel: LinearLayout? = null
            var gbLayout = false
            val layoutBoolean_List: MutableList<LinearLayout> = ArrayList()
            for (ext in extList) {
                val key = ext.key
                val valuestr = ext.value
                // The Sid row and every key containing "private" are hidden from the list.
                if (key != "Sid" && !key.contains("private")) {
                    if (!TextUtils.isEmpty(key)) {
                        val parentRow = LayoutInflater.from(this)
                            .inflate(R.layout.item_sample_other, null)
                        val tv_key = parentRow.findViewById<TextView>(R.id.tv_key)
                        val tv_value = parentRow.findViewById<TextView>(R.id.tv_value)
                        tv_key.text = key
                        val e = extMap[key]
                        // Rows with a private detail show their value underlined in blue; tapping
                        // or focusing it opens a dialog with the detail text.
                        if (e != null) {
                            tv_value.setOnClickListener {
                                val alertDialog = createAlertDialogBuilder(
                                    context, "",
                                    e.value
                                ).setPositiveButton(getString(R.string.confirm), null).create()
                                alertDialog.show()
                            }
                            tv_value.onFocusChangeListener =
                                View.OnFocusChangeListener { v, hasFocus ->
                                    if (hasFocus) v.performClick()
                                }
                            tv_value.setTextColor(Color.BLUE)
                            tv_value.text = HtmlCompat.fromHtml(
                                "<u>" + ext.value + "</u>",
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                        } else {
                            tv_value.setTextColor(ContextCompat.getColor(this, R.color.def))
                            tv_value.text = ext.value
                        }
                        // Rows before the first header go straight into parentOtherLayout; after a
                        // header they go into that header's hidden panel.
                        if (gbLayout)
                            otherLayoutPanel!!.addView(parentRow)
                        else
                            binding.parentOtherLayout.addView(parentRow)
                    } else {
                        // An empty key starts a section: its value becomes the label of a toggle
                        // button, and a hidden panel below it collects the following rows.
                        gbLayout = true
                        otherLayoutPanel = LinearLayout(context)
                        layoutBoolean_List.add(otherLayoutPanel)
                        otherLayoutPanel.orientation = LinearLayout.VERTICAL
                        otherLayoutPanel.visibility = View.GONE
                        val button = Button(context)
                        button.textSize = 17.0f
                        button.setPadding(8, 0, 8, 0)
                        button.text = "点击此处查看【$valuestr】"
                        button.setTextColor(Color.WHITE)
                        val layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            ScreenUtils.dpToPx(context, 40.0f)
                        )
                        layoutParams.setMargins(0, 20, 0, 20)
                        button.layoutParams = layoutParams
                        button.setBackgroundResource(R.drawable.background_blue_2)
                        binding.parentOtherLayout.addView(button)
                        // A non-null copy of the panel for the click lambda, since
                        // otherLayoutPanel is reassigned when the next section starts.
                        val finalOtherLayoutPanel: LinearLayout = otherLayoutPanel
                        button.setOnClickListener {
                            if (finalOtherLayoutPanel.visibility == View.VISIBLE) {
                                finalOtherLayoutPanel.visibility = View.GONE
                            } else {
                                finalOtherLayoutPanel.visibility = View.VISIBLE
                                // Opening one section closes all the others, so at most one panel
                                // is visible at a time.
                                for (lay in layoutBoolean_List) {
                                    if (lay !== finalOtherLayoutPanel) lay.visibility =
                                        View.GONE
                                }
                            }
                        }
                        binding.parentOtherLayout.addView(otherLayoutPanel)
                    }
                }
            }
        }
    }

    private fun fetchHasPersonal() {
        // Requests this sample's personal sub-samples using the project, user, group and this sid
        // as PSid; errors are ignored, and a non-empty reply is decrypted and saved by
        // loadSampleData.
        val groupId = AppPrefs.getGroupId(
            context
        )
        val OSC_URL = AppPrefs.getApiPath(context) + "/api/capi/InterviewSample/" +
                "GetInterviewSampleHasPersonal?ProjectID=%s&UserGuid=%s&GroupId=%d&PSid=%s"
        val requestUrl = String.format(OSC_URL, AppPrefs.getProjectId(context), AppPrefs.getUserGuid(
            context
        ), groupId, sid)

        HttpClient.enqueue(context, requestUrl, null, object : HttpClient.HttpCallback {
            override fun onError(message: String, statusCode: Int) {
            }

            override fun onSuccess(data: String) {
                if (!TextUtils.isEmpty(data)) {
                    loadSampleData(data)
                }
            }
        })
    }

    private fun beginInterview() {
        // 是否有数据需要同步
        val list = syncDataDao.findBySidAndProject(sid, AppPrefs.getProjectId(context))
        if (list.isNotEmpty()) {
            for (data in list) {
                if (data.syncStatus == 2) {
                    val alertDialog: AlertDialog = createAlertDialogBuilder(
                        context,
                        getString(R.string.hint), "当前样本有数据需要同步，请打开网络后再进入此界面"
                    )
                        .setCancelable(false)
                        .setPositiveButton(
                            getString(R.string.confirm)
                        ) { dialog, which -> onBackPressed() }.create()
                    alertDialog.show()
                    return
                }
            }
        }

        if (sample != null) {
            if (sample!!.serverStatus == EmSampleStatus.NeedCheck.value) {
                // 待召回
                showLongToast(getString(R.string.sample_recall))
                return
            }
            if (sample!!.entryType == 1) {
                Toast.makeText(
                    this,
                    "该样本已在其他设备使用，请在原设备上【我的】界面点击【更换设备】按钮或联系管理员解绑",
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            // Per-sample preferences, named by the sid, hold a previously chosen oldSid and
            // oldAddress; when an address is stored the selection dialog is skipped.
            val sp = AppPrefs.getNamedPrefs(context, sample!!.sid)
            val communityId = sample!!.communityId
            if (sample!!.isAgeSample == 1 && !TextUtils.isEmpty(communityId)) {
                if (sp != null && !TextUtils.isEmpty(
                        sp.getString(
                            "oldAddress",
                            ""
                        )
                    )
                ) {
                    val oldSid = sp.getString("oldSid", "")!!
                    val oldAddress = sp.getString("oldAddress", "")!!
                    oldSample = OldSample()
                    oldSample!!.communityId = communityId
                    oldSample!!.projectId = projectId
                    oldSample!!.ageSid = oldSid
                    oldSample!!.ageAddress = oldAddress
                    startRecordingCheck()
                } else {
                    // Without a stored choice, the community's older addresses are offered; none
                    // found means the interview starts without a match.
                    val oldList = oldSampleDao.findByCommunityAndProject(communityId, projectId)
                    if (oldList.isNotEmpty()) {
                        val adapterItems = OldAddressAdapter(oldList,
                            context)
                        // A blank entry is inserted at index 0 as the "no same address" choice;
                        // selecting it leaves ageSid empty, so no Age parameters are sent.
                        val empty = OldSample()
                        empty.communityId = ""
                        empty.ageAddress = "没有相同的地址"
                        empty.ageSid = ""
                        empty.projectId = projectId
                        oldList.add(0, empty)
                        val builder = AlertDialog.Builder(context)
                        builder.setTitle("请检查该样本是否和下列某样本地址相同")
                        builder.setAdapter(adapterItems) { dialog, which ->
                            val oldItem: OldSample = oldList[which]
                            val confirmDialog: AlertDialog = createAlertDialogBuilder(
                                context, "提示",
                                "请确认你选择的地址是否正确:["
                                        + oldItem.ageAddress + "]"
                            )
                                .setNegativeButton("取消", null).setPositiveButton("确定") {
                                        _, _ ->
                                    oldSample = oldItem
                                    // The confirmed choice is saved with the older sid, this
                                    // sample's sid and the address before the recording check
                                    // runs.
                                    AppPrefs.saveOldAddress(
                                        context, oldItem.ageSid, sample!!.sid, oldItem.ageAddress
                                    )
                                    startRecordingCheck()
                                }.create()
                            confirmDialog.show()
                        }.setNegativeButton(getString(R.string.cancel)) { _, _ ->
                            builder.create().dismiss()
                        }
                        builder.create().show()
                    } else {
                        startRecordingCheck()
                    }
                }
            } else {
                startRecordingCheck()
            }
        }
    }

    /**
     * Opens QuestionnaireActivity2 for qName with the built parameter map plus the interview
     * context keys. An audio questionnaire needs audioRecordStatus 1, and any other status only
     * shows a hint dialog.
     */
    private fun startQuestionnaireActivity(
        qName: String,
        isContinue: Int,
        isSingle: Boolean, extQName: String?
    ) {
        val version = questionnaireVersionDao.findByName(
            qName,
            AppPrefs.getProjectId(context)
        )
        if (version.isAudio != 0) {
            // 获取录音状态
            val audioStatus = AudioPermissionChecker.audioRecordStatus(
                context
            )
            if (audioStatus != 1) {
                createAlertDialogBuilder(
                    context, getString(R.string.hint),
                    getString(R.string.recording_authority)
                ).setPositiveButton(getString(R.string.confirm), null).create().show()
                return
            }
        }
        val stringHashMap = buildQuestionParameters(qName)
        val intent = Intent(context, QuestionnaireActivity2::class.java)
        intent.putExtra("sid", sample!!.sid)
        intent.putExtra("SampleType", qName)
        if (oldSample != null) {
            if (!TextUtils.isEmpty(oldSample!!.ageSid) &&
                !TextUtils.isEmpty(oldSample!!.ageAddress)) {
                stringHashMap["AgeSid"] = oldSample!!.ageSid
                stringHashMap["AgeAddress"] = oldSample!!.ageAddress
            }
        }
        stringHashMap["interviewType"] = "1"
        // Null community fields are sent as empty strings so the questionnaire always receives
        // both keys.
        stringHashMap["CommunityId"] = if (sample!!.communityId != null) sample!!.communityId else ""
        stringHashMap["CommunityName"] = if (sample!!.communityName != null) sample!!.communityName else ""

        val userBase = UserBaseDao(daoConfig, context).findUserByGuid(userGuid)
        if (userBase != null) {
            stringHashMap["uName"] = userBase.userName
        }
        stringHashMap["uGuid"] = userGuid
        stringHashMap["gId"] = AppPrefs.getGroupId(
            context
        ).toString()

        // Continuous questionnaires get a new sub-sid: with sid "S10" and countBySidPrefix
        // returning 2, newSid is "S10A3"; an empty table gives "S10A1".
        if (isContinue == 1) {
            val dataName = AdtKeys.dataKey(qName)
            var qCount = 0
            if (questionnaireDao.countRows(dataName) > 0) {
                qCount = questionnaireDao.countBySidPrefix(dataName, sid)
            }
            intent.putExtra("newSid", sid + "A" + (qCount + 1))
        }
        // HashMap is Serializable, so the whole map travels as one extra; every value put into it
        // must be serializable too.
        intent.putExtra("parameter", stringHashMap)
        intent.putExtra("isSingle", isSingle)
        intent.putExtra("selectQuestion", extQName)
        startActivity(intent)
    }

    /**
     * The dialog cannot be cancelled by the user, so it closes only through dismiss calls in this
     * class.
     */
    private fun initProgressDialog() {
        progressDialog11 = ProgressDialog(context)
        progressDialog11!!.setMessage("Loading...")
        progressDialog11!!.setCancelable(false)
        progressDialog11!!.setCanceledOnTouchOutside(false)
    }

    private fun saveBaseQuestionData(data: BaseQuestionData, dao: QuestionnaireDao2,
                                     sqlBaseStr: String) {
        val values = ContentValues()
        values.put(QuestionColumns.DataColumnName, ByteArray(0))
        values.put(QuestionColumns.LastUpdateTimeColumnName, data.createTime)
        values.put(QuestionColumns.UploadStatus, 1)
        values.put(QuestionColumns.Status, ExecuteStatus.Doing.value)
        values.put(QuestionColumns.CreateTimeColumnName, data.createTime)
        values.put(QuestionColumns.userName, AppPrefs.getUserGuid(context))
        values.put(QuestionColumns.Sid, data.sid + "A1")
        values.put(QuestionColumns.GuidColumnName, data.guid)
        values.put(QuestionColumns.ParametersColumnName, ByteArray(0))
        values.put(QuestionColumns.ParametersMD5ColumnName, "")
        values.put(
            QuestionColumns.DataTable_ReturnState,
            data.returnState
        )
        values.put(
            QuestionColumns.DataTable_ReturnMessage,
            data.returnMessage
        )
        dao.insertRow(sqlBaseStr, values)
    }

    private fun saveSessionData(data: BaseQuestionData, dao: QuestionnaireDao2,
                                sqlSessionStr: String) {
        val values = ContentValues()
        values.put(
            QuestionColumns.AdtSessionTable_DBGuid,
            data.guid
        )
        values.put("AdtSessionTable_CreateTime", data.createTime)
        values.put(
            "AdtSessionTable_SessionId",
            UUID.randomUUID().toString()
        )
        values.put(
            "AdtSessionTable_Parameters",
            UUID.randomUUID().toString()
        )
        values.put("LastQuestion", UUID.randomUUID().toString())
        values.put(QuestionColumns.UploadStatus, 1)
        values.put(
            "ReturnStatus",
            data.returnState
        )
        values.put(QuestionColumns.userName, AppPrefs.getUserGuid(context))
        values.put(
            "ReturnMessage",
            data.returnMessage
        )
        dao.insertRow(sqlSessionStr, values)
    }

    @Synchronized
    private fun saveGuidData(qName: String, data: ByteArray, guid: String) {
        val dao = QuestionnaireDao2(context)
        val dataName = AdtKeys.dataKey(qName)
        val values = ContentValues()
        values.put(QuestionColumns.GuidColumnName, guid)
        values.put(QuestionColumns.DataColumnName, data)
        values.put(
            QuestionColumns.LastUpdateTimeColumnName,
            DateTimeUtils.currentDateTime()
        )
        values.put(
            QuestionColumns.CreateTimeColumnName, DateTimeUtils.currentDateTime()
        )
        values.put(QuestionColumns.ParametersColumnName, ByteArray(0))
        values.put(QuestionColumns.ParametersMD5ColumnName, "")
        values.put(QuestionColumns.Sid, sid)
        values.put(QuestionColumns.Status, 0)
        values.put(QuestionColumns.DataTable_ReturnState, 0)
        values.put(QuestionColumns.DataTable_ReturnMessage, "")
        values.put(QuestionColumns.UploadStatus, 1)
        values.put(QuestionColumns.userName, userGuid)
        if (dao.insertRow(dataName, values) == -1L) {
            logDao.saveLog(
                EmLogType.DbUpdate.value, "添加数据出错:$guid",
                ""
            )
        }
    }

    /**
     * A questionnaire is available unless its table has rows and at least one finished record for
     * this sid; e.g. one finished record gives false, which blocks a new start and allows a
     * revisit request.
     */
    private fun isQuestionnaireAvailable(qName: String): Boolean {
        val sampleTableName = AdtKeys.dataKey(qName)
        return if (questionnaireDao.countRows(sampleTableName) > 0) {
            val finishCount = questionnaireDao.countFinished(sampleTableName, sid)
            finishCount <= 0
        } else {
            true
        }
    }

    /**
     * 解析样本数据
     */
    @Synchronized
    private fun parseSampleJson(jsonStr: String): HashMap<String, Data> {
        // Turns the "Sample" array into Data objects keyed by Sid; duplicate Sids keep the last
        // one. Each Data also gets an extList of SampleType, Other and encrypted Parameter
        // extensions, which dataDao.saveAll receives along with it.
        val hashMap = HashMap<String, Data>()
        val jsonArray = JSONObject(jsonStr).getJSONArray("Sample")
        for (i in 0 until jsonArray.length()) {
            val data = Data()
            val jo = jsonArray.getJSONObject(i)
            val sid = jo.optString("Sid")
            data.sid = sid
            // An empty PSid becomes null, and TextUtils.isEmpty checks elsewhere treat that as a
            // top-level sample.
            data.pSid = jo.optString("PSid").let { if (it.isNullOrEmpty()) null else it }

            val strUpdateTime = jo.optString("UpdateTime")
            if (!strUpdateTime.isNullOrEmpty()) {
                data.updateTime = DateTimeUtils.parseIsoMillis(strUpdateTime)
            }
            // optDouble returns NaN for a missing field, and NaN is not equal to 0.0.
            data.lat = jo.optDouble("Lat")
            data.lng = jo.optDouble("Lng")
            data.tag = jo.optString("Tag")
            data.remark = jo.optString("SampleRemark")
            data.communityId = jo.optString("CommunityId")
            data.communityName = jo.optString("CommunityName")
            data.createUserEmail = jo.optString("CreateName")
            data.address = jo.optString("Address")
            data.uploadStatus = EmUploadStatus.UploadSuccess.value
            data.years = jo.optInt("Years")
            data.diy = jo.optString("DIY")
            val serverStatus = jo.optInt("ServerStatus")
            data.serverStatus = serverStatus
            // Status is set only to Cancel, and only when the server reports Cancel and the local
            // copy is missing or still at status 0; any other server status leaves Data's own
            // status value.
            val dbData = dataDao.findBySid(sid)
            if (dbData != null) {
                if (dbData.status == 0) {
                    if (serverStatus == EmSampleStatus.Cancel.value) {
                        data.status = serverStatus
                    }
                }
            } else {
                if (serverStatus == EmSampleStatus.Cancel.value) {
                    data.status = serverStatus
                }
            }
            data.hasPersonal = jo.optInt("HasPersonal")
            data.projectId = projectId
            // 协助人
            val arraryGuids = jo.optJSONArray("UserGuidVice")
            if (arraryGuids != null) {
                val Guids = StringBuilder()
                for (i1 in 0 until arraryGuids.length()) {
                    val jo2 = arraryGuids.getJSONObject(i1)
                    val userEmail = jo2.optString("UserName")
                    val userGuid = jo2.optString("UserGuid")
                    if (userGuid == this.userGuid)
                        Guids.append(userGuid)
                    else {
                        if (!TextUtils.isEmpty(userGuid)) {
                            Guids.append(userEmail)
                            Guids.append("#")
                            Guids.append(userGuid)
                            if (i1 != arraryGuids.length() - 1) Guids.append(",")
                        }
                    }
                }
                data.userEmailVice = Guids.toString()
            }

            // 获取方案类型
            val arraySampleType = jo.optJSONArray("SampleType")
            val extList: MutableList<DataExtension> = ArrayList()
            if (arraySampleType != null) {
                for (z in 0 until arraySampleType.length()) {
                    val jo2 = arraySampleType.getJSONObject(z)
                    val sampleType = jo2.optString("SampleType")
                    val typeName = jo2.optString("TypeName")
                    val tempExt = DataExtension()
                    tempExt.sid = sid
                    tempExt.projectId = projectId
                    tempExt.key = sampleType
                    tempExt.value = typeName
                    tempExt.emType = EmDataExt.SampleType.value
                    tempExt.userGuid = userGuid
                    extList.add(tempExt)
                }
            }
            // Questionnaire keys are joined with commas, ["A","B"] giving "A,B"; this is the
            // sampleType string the other methods split on ",".
            val question = StringBuilder()
            for (z in extList.indices) {
                val questionNames = extList[z].key
                if (z == extList.size - 1) {
                    question.append(questionNames)
                } else {
                    question.append(questionNames).append(",")
                }
            }
            data.sampleType = question.toString()
            // 其它扩展参数
            val extensionList: MutableList<DataExtension> = ArrayList(extList)
            var sampleOtherJsonObject = jo.opt("SampleExtend")
            if (sampleOtherJsonObject != null) {
                // A JSON null serialises as "null" and is skipped; any other value is parsed into
                // Other extensions.
                if (sampleOtherJsonObject.toString() != "null") {
                    val otherExtList = ResponseParser.parseDataExtensions(
                        sampleOtherJsonObject.toString(),
                        EmDataExt.Other.value,
                        sid, userGuid, projectId
                    )
                    extensionList.addAll(otherExtList!!)
                }
            }
            val sampleParameterJsonObject = jo.opt("Parameter")

            val sampleParameter = sampleParameterJsonObject?.toString()
            // The Parameter object is stored encrypted as a Parameter extension, which
            // buildQuestionParameters reads back through DesCrypto.decryptUrl.
            if (sampleParameter != null && sampleParameter != "null") {
                val value: String
                val enValue = DesCrypto.encrypt(
                    sampleParameter, "DES_KEY_PLACEHOLDER"
                )
                value = String(enValue, Charsets.UTF_8)
                val tempExt = DataExtension()
                tempExt.sid = sid
                tempExt.projectId = projectId
                tempExt.userGuid = userGuid
                tempExt.key = "Parameter"
                tempExt.value = value
                tempExt.emType = EmDataExt.Parameter.value
                extensionList.add(tempExt)
            }
            data.userGuid = userGuid
            data.extList = extensionList
            hashMap[sid] = data
        }
        return hashMap
    }

    /**
     * 保存访问记录数据
     */
    private fun saveQuestionnaireData(content: String, qName: String) {
        // Parses the "Data" array of contact records keyed by Guid, so a repeated Guid keeps the
        // last entry, and converts CreateTime from ISO to the plain format. Only GUIDs not yet
        // stored are inserted, tables are created first when empty, and sessions are then
        // reloaded. Only JSONException is caught.
        try {
            val dao2 = QuestionnaireDao2(context)
            val jo = JSONObject(content)
            val dataArray = jo.optJSONArray("Data")
            val hashMap = HashMap<String, BaseQuestionData>()
            val length = dataArray?.length() ?: 0
            for (i in 0 until length) {
                val temp = BaseQuestionData()
                val obj = dataArray!!.optJSONObject(i)
                temp.guid = obj.optString("Guid")
                temp.createTime = DateTimeUtils.formatMillisPlain(
                    DateTimeUtils.parseIsoMillis(obj.optString("CreateTime"))
                )
                temp.returnMessage = obj.optString("ReturnMessage")
                temp.returnState = obj.optInt("ReturnState")
                temp.projectId = AppPrefs.getProjectId(context)
                temp.sid = sid
                hashMap[temp.guid!!] = temp
            }
            val dbName = AdtKeys.dataKey(qName)
            val versionCount = questionnaireDao.countRows(dbName)

            val newList: MutableList<BaseQuestionData> = ArrayList()
            if (versionCount > 0) {
                val dbGuidList = questionnaireDao.getGuidsForRetry(dbName, sid)
                for (entry in hashMap.entries) {
                    val guid = entry.key
                    val value = entry.value
                    // Contact records already stored locally are kept as they are; only new GUIDs
                    // become rows.
                    if (!dbGuidList.contains(guid)) {
                        newList.add(value)
                    }
                }
            } else {
                val columnList = ArrayList<NamedItem>()
                val col = NamedItem()
                col.name = "Sid"
                columnList.add(col)

                QuestionTableCreator.createQuestionDataTable(qName, context, userGuid, columnList)
                QuestionTableCreator.createAdtEventTable(qName, context)
                QuestionTableCreator.createAdtSessionTable(qName, context)
                for (entry in hashMap.entries) {
                    newList.add(entry.value)
                }
            }
            val sqlSessionStr = AdtKeys.sessionKey(qName)
            if (newList.isNotEmpty()) {
                for (data in newList) {
                    saveBaseQuestionData(data, dao2, dbName)
                    saveSessionData(data, dao2, sqlSessionStr)
                }
                loadAdtSessions()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 下拉样本
     */
    private fun loadSampleData(str: String) {
        // The reply's "Data" field is DES-decrypted, then Base64-decoded and gunzipped into sample
        // JSON; parsing and saving run on a new thread, where errors are logged and toasted, while
        // errors before that point are only printed.
        try {
            val jsonData = JSONObject(str).optString("Data")
            if (!TextUtils.isEmpty(jsonData)) {
                val data = DesCrypto.decryptDes(
                    jsonData, "DES_KEY_PLACEHOLDER"
                )
                val sampleJson = GzipUtils.decompressBase64(data)
                Thread {
                    try {
                        val dataMap = parseSampleJson(sampleJson)
                        dataDao.saveAll(ArrayList(dataMap.values))
                    } catch (e: Exception) {
                        logDao.saveLog(
                            EmLogType.ParseData.value, "下拉样本解析异常",
                            ""
                        )
                        showMessage(getString(R.string.analysis_fail))
                    }
                }.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showPostStatusDialog(postStatus: Int) {
        // Dialog to apply for (0) or withdraw (-1) a revisit of one questionnaire from
        // revisitList; confirm requires a remark and a choice, then posts a binary request whose
        // reply goes to DetailSaveCallback.
        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.hint))
        if (postStatus == 0) {
            builder.setMessage(getString(R.string.apply_revisit_or_not) + "(重访会保留原数据,请选择需要重访的问卷)")
        } else {
            builder.setMessage(getString(R.string.apply_or_not2) + "(重访会保留原数据,请选择需要撤销重访的问卷)")
        }
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_check, null)
        val editText = view.findViewById<EditText>(R.id.remark)
        val checkLayout = view.findViewById<LinearLayout>(R.id.lin_view)
        val versions = questionnaireVersionDao.findByNames(AppPrefs.getProjectId(context),
            revisitList)
        // RadioGroup gives each added child without an id a generated one, which is what makes
        // checkedRadioButtonId and findViewById work for these buttons.
        val rg = RadioGroup(context)
        checkLayout.addView(rg)
        for (version in versions) {
            val rb = RadioButton(context)
            rb.text = version.questionnaireText
            rb.textSize = 20f
            rb.setPadding(5, 0, 0, 8)
            // The tag holds the questionnaire name that is sent to the server and later used as
            // the Revisit extension key.
            rb.tag = version.questionnaireName
            rg.addView(rb)
        }

        builder.setView(view)

        val dialog = builder.setPositiveButton(
            getString(R.string.confirm),
            null
        ).setNegativeButton(getString(R.string.cancel), null).setCancelable(false).create()
        dialog.show()

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { v ->

            val remark = editText.text.toString()
            if (TextUtils.isEmpty(remark)) {
                showMessage(getString(R.string.remark))
                return@setOnClickListener
            }
            val checked = rg.checkedRadioButtonId
            if (checked == -1) {
                showMessage("请选择问卷")
                return@setOnClickListener
            }

            val choiseButton = checkLayout.findViewById<RadioButton>(checked)
            val questionNameTag = choiseButton.tag as String

            try {
                progressDialog11!!.show()
                progressDialog11!!.setMessage("请稍后...")
                val QUERY_URL = AppPrefs.getApiPath(context) + "/api/CAPI/InterviewSample/PostSampleRevisit"
                val bufWriter = ByteArrayOutputStream()
                // Body layout: project id as int bytes, then sid and remark as length-prefixed
                // strings, the mode int, the user GUID and the questionnaire name, and finally one
                // checksum byte.
                bufWriter.write(ByteUtils.intToBytes(AppPrefs.getProjectId(context)))
                ByteUtils.writeStringWithLength(bufWriter, sample!!.sid)
                ByteUtils.writeStringWithLength(bufWriter, remark)
                bufWriter.write(ByteUtils.intToBytes(postStatus))
                ByteUtils.writeStringWithLength(
                    bufWriter, AppPrefs.getUserGuid(context)
                )
                ByteUtils.writeStringWithLength(bufWriter, questionNameTag)
                val bytes = bufWriter.toByteArray()
                // The checksum covers every byte written before it; write(int) keeps only the low
                // 8 bits of the value.
                bufWriter.write(ByteUtils.xorChecksum(bytes, 0, bytes.size).toInt())
                val sendData = bufWriter.toByteArray()
                val body = sendData.toRequestBody("application/octet-stream".toMediaTypeOrNull())

                HttpClient.enqueue(context, QUERY_URL, body, DetailSaveCallback(this, postStatus, questionNameTag))
                dialog.dismiss()
            } catch (e: IOException) {
            }
        }
    }

    private fun showRevisitPostDialog(postStatus: Int) {
        // Applying first uploads any questionnaire of the sample that still has unuploaded rows
        // (code 11), and the receiver opens the dialog after a clean upload; with nothing to
        // upload, or on an exception, the dialog opens at once. An empty sampleType in apply mode
        // does nothing.
        if (postStatus == 0) {
            val dao2 = QuestionnaireDao2(context)
            val sampleType = sample!!.sampleType
            if (!TextUtils.isEmpty(sampleType)) {
                try {
                    val qNames = sampleType.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    val upDataList: MutableList<UploadBean> = ArrayList()
                    for (name in qNames) {
                        val qName = name
                        val sampleTableName = AdtKeys.dataKey(qName)
                        if (dao2.countRows(sampleTableName) == 0) continue

                        val count = dao2.countUnuploadedBySid(sampleTableName, sample!!.sid)
                        if (count > 0) {
                            upDataList.add(UploadBean(qName, BaseQuestionData::class.java.name))
                        }
                    }

                    if (upDataList.isNotEmpty()) {
                        progressDialog11!!.show()
                        UploadAllDataService.launcher.startServiceWithCode(context, upDataList, 11)
                    } else {
                        showPostStatusDialog(postStatus)
                    }
                } catch (e: Exception) {
                    showPostStatusDialog(postStatus)
                }
            }
        } else {
            showPostStatusDialog(postStatus)
        }
    }

    /**
     * Turns clicks on one view into an Observable: subscribing sets a click listener that emits
     * the clicked view while the emitter is not disposed.
     */
    private class ViewClickSource(view: View) :
        ObservableOnSubscribe<View> {
        private val mView: View = Objects.requireNonNull(view)

        override fun subscribe(emitter: ObservableEmitter<View>) {
            mView.setOnClickListener { v: View ->
                if (!emitter.isDisposed) {
                    emitter.onNext(v)
                }
            }
        }
    }

    /**
     * loadSampleDetails must come before syncPendingSamples and loadSampleImage, because it loads
     * the sample that they dereference with !!.
     */
    override fun refreshData() {
        if ((java.lang.Boolean.parseBoolean(SurveyApplication.getInstance().get("BigSurvey")))) {
            binding.btnPersonal.text = "个人样本"
        }
        loadSampleDetails()
        syncPendingSamples()
        loadSampleImage()
    }

    /**
     * When a network is available, the sample status is not 1 and any sync row is at status 2, all
     * of the sample's questionnaires are uploaded with code 6; the receiver then pulls the server
     * data.
     */
    private fun syncPendingSamples() {
        val netStatus =
            NetworkUtils.getNetworkType(context)
        if (netStatus == -1) return

        if (sample!!.status == 1) return

        val syncData = syncDataDao.findBySidAndProject(sid, AppPrefs.getProjectId(context))
        if (syncData.isEmpty()) return

        var needSync = false
        for (data in syncData) {
            if (data.syncStatus == 2) {
                needSync = true
                break
            }
        }
        if (!needSync) return

        val sampleType = sample!!.sampleType
        if (TextUtils.isEmpty(sampleType)) return

        val qNames = sampleType.split(",".toRegex()).dropLastWhile { it.isEmpty() }
        if (qNames.isEmpty()) return

        val upDataList: MutableList<UploadBean> = ArrayList()
        for (qName in qNames) {
            upDataList.add(UploadBean(qName, BaseQuestionData::class.java.name))
        }
        progressDialog11!!.show()
        UploadAllDataService.launcher.startServiceWithCode(context, upDataList, 6)
    }

    /**
     * Moves the title bar down by the status bar height so it sits below the tinted status bar.
     */
    override fun initView() {
        StatusBarTint.of(this).apply()
        val layoutParams = ConstraintLayout.LayoutParams(binding.titleLayout.layoutParams)
        val top: Int = StatusBarTint.getStatusBarHeight(currentActivity)
        layoutParams.setMargins(0, top, 0, 0)
        binding.titleLayout.layoutParams = layoutParams
    }

    /**
     * Wires DAOs and listeners and needs the binding made in initData. Begin clicks go through
     * throttleFirst, so after an accepted click any further click within 2000 ms is dropped, which
     * avoids starting two interviews.
     */
    override fun initListener() {
        sid = intent.getStringExtra("sid")
        context = this
        projectId = AppPrefs.getProjectId(context)
        daoConfig = DbConfigs.capiConfig()
        oldSampleDao = OldSampleDao(daoConfig)
        outputDao = DataOutputDao(context)
        logDao = ErrorLogDao(context)
        questionnaireVersionDao = QuestionnaireVersionDao(daoConfig, context)
        dataExtensionDao = DataExtensionDao(daoConfig, context)
        dataDao = SampleDataDao(daoConfig, context)
        attachDao = AttachmentDao(daoConfig)
        syncDataDao = SampleSyncDataDao(daoConfig, context)
        binding.sampleImage.setOnClickListener(this)
        binding.cancelLayout.setOnClickListener(this)
        questionDataExDao = DataExtendDao(this)
        questionnaireDao = QuestionnaireDao2(context)
        binding.btnPersonal.setOnClickListener(this)
        binding.linOverview.setOnClickListener(this)
        binding.btCamera.setOnClickListener(this)
        adapter = ContactSessionAdapter(adtSessions, context)
        binding.contactListView.adapter = adapter
        initProgressDialog()
        Observable.create(ViewClickSource(binding.beginBut))
            .throttleFirst(2000L, TimeUnit.MILLISECONDS)
            .subscribe {
                beginInterview()
            }
        registerUploadReceiver()
        val gpsDao = SampleGpsLogDao(daoConfig)
        val gpsLogList = gpsDao.findBySid(sid)
        // The overview menu button is shown only when the sample has GPS log rows.
        if (gpsLogList!!.isNotEmpty())
            binding.linOverview.visibility = View.VISIBLE
    }

    /**
     * Inflates the layout and draws a watermark of user tags behind the scroll view: the email, or
     * the phone number when no email is set, plus the user name if set.
     */
    override fun initData() {
        binding = ActivitySampleDetailInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        userGuid = AppPrefs.getUserGuid(this)

        val userBaseDao = UserBaseDao(DbConfigs.capiConfig(), this)
        val userBase = userBaseDao.findUserByGuid(userGuid)
        userBase?.let { user ->
            val tags = mutableListOf<String>().apply {
                when {
                    !TextUtils.isEmpty(user.userEmail) -> add(user.userEmail)
                    !TextUtils.isEmpty(user.userTel) -> add(user.userTel)
                }
                if (!TextUtils.isEmpty(user.userName)) {
                    add(user.userName)
                }
            }
            binding.scrollView.background = TagBackgroundDrawable(currentActivity, tags, -30, 20)
        }
    }

    /**
     * Routes clicks by view id; the personal sample button is refused for a recalled sample and
     * opens PersonalSampleActivity, with isEscort true only when diy is "PERSONAL".
     */
    override fun onClickEvent(view: View) {
        if (view.id == R.id.btnAddSmpleCancel) {
            finish()
        } else if (view.id == R.id.bt_camera) {
            openTakePhoto()
        } else if (view.id == R.id.img_sample) {
            openAttachPreview()
        } else if (view.id == R.id.btn_personal) {
            if (sample != null) {
                if (sample!!.serverStatus == EmSampleStatus.NeedCheck.value) {
                    // 待召回
                    showLongToast(getString(R.string.sample_recall))
                    return
                }
            }
            val intent = Intent(this, PersonalSampleActivity::class.java)
            intent.putExtra("sid", sid)
            intent.putExtra("isEscort", sample!!.diy != null && sample!!.diy == "PERSONAL")
            startActivity(intent)
        } else if (view.id == R.id.lin_overview) {
            val v: View = binding.linOverview
            showOverviewMenu(v)
        }
    }

    override fun onDestroy() {
        if (uploadReceiver != null) {
            uploadReceiver!!.unregisterUploadReceiver(this)
        }
        super.onDestroy()
    }

    /**
     * Reloads the sample every time the screen returns and closes it when the row is gone; both
     * paths call super.onResume, which the framework requires.
     */
    override fun onResume() {
        sample = dataDao.findBySid(sid)
        if (sample == null) {
            super.onResume()
            finish()
            return
        }

        // A child sample shows its sid with every occurrence of the parent sid removed: pSid "P1"
        // and sid "P1002" show "002".
        if (TextUtils.isEmpty(sample!!.pSid)) {
            binding.sidText.text = sample!!.sid
        } else {
            binding.sidText.text = sample!!.sid.replace(sample!!.pSid, "")
        }
        updateSampleButtons()
        showTipViews()
        executor.execute { loadQuestionProgress() }
        loadAdtSessions()
        super.onResume()
    }

    /**
     * Runs on the executor and builds one progress line per project questionnaire listed in
     * sampleType. An empty table or no record gives 0%, a finished record (status 2) by this user
     * gives 100%, and an unfinished record with stored counts gives the completed share. The views
     * are attached on the UI thread.
     */
    private fun loadQuestionProgress() {

        val progressViews: MutableList<TextView> = ArrayList()

        for (version in questionnaireVersionDao.findOrderedByProject(AppPrefs.getProjectId(
            context))) {
            val qName = version.questionnaireName
            if (TextUtils.isEmpty(sample!!.sampleType)) continue

            val sType = sample!!.sampleType
            // contains works on the raw comma string, so a name that is part of another listed
            // name also matches.
            if (!sType.contains(qName)) continue

            val dao2 = QuestionnaireDao2(context)
            val sampleTableName = AdtKeys.dataKey(qName)
            val versionCount = dao2.countRows(sampleTableName)
            if (versionCount <= 0) {
                val view = createProgressView(version.questionnaireText, "0%")
                progressViews.add(view)
                continue
            }
            // 已完成的问卷
            val finishedStatus = 2
            var dbName = questionnaireDao.getGuidBySidUserStatus(
                sampleTableName,
                sample!!.sid, userGuid, finishedStatus
            )
            if (!TextUtils.isEmpty(dbName)) {
                val view = createProgressView(version.questionnaireText, "100%")
                progressViews.add(view)
                continue
            }

            val unFinishedStatus = 0
            dbName = questionnaireDao.getGuidBySidUserStatus(
                sampleTableName,
                sample!!.sid, userGuid, unFinishedStatus
            )
            val extend = questionDataExDao.findByGuid(dbName)
            if (extend != null) {
                // Completed 7 of 9: 7/9 rounds HALF_UP to 0.7778, ×100 = 77.7800, truncated to
                // 77.78, shown "77.78%"; a total of 0 gives "0%".
                var result = BigDecimal(0)
                if (extend.totalQuestionCount != 0) {
                    val completedCount = extend.completedQuestionCount
                    val totalCount = extend.totalQuestionCount
                    val x = BigDecimal(
                        completedCount
                    ).setScale(
                        4, RoundingMode.DOWN
                    )
                    val y =
                        BigDecimal(totalCount).setScale(4, RoundingMode.DOWN)
                    val q = x.divide(y, 4, RoundingMode.HALF_UP)
                    result = q.multiply(
                        BigDecimal(100)
                    ).setScale(2, RoundingMode.DOWN)
                }
                val view = createProgressView(version.questionnaireText, "$result%")
                progressViews.add(view)
                continue
            }
            val view = createProgressView(version.questionnaireText, "0%")
            progressViews.add(view)
        }

        runOnUiThread {
            binding.questionProgressLayout.removeAllViews()
            for (view in progressViews) {
                binding.questionProgressLayout.addView(view)
            }
        }
    }

    /**
     * Works out on the executor whether to show the personal and begin buttons, then applies the
     * result on the UI thread. When the first orderby group of the sample's questionnaires has
     * several members, the begin button is replaced by one button per questionnaire.
     */
    private fun updateSampleButtons() {
        if (!TextUtils.isEmpty(sample!!.diy)) {
            if (sample!!.diy == "PERSONAL") {
                // Samples marked "PERSONAL" cannot take photos.
                binding.btCamera.isEnabled = false
            }
        }
        executor.execute {
            val sampleType = sample!!.sampleType

            var showPersonal: Boolean
            var showBegin: Boolean

            if (TextUtils.isEmpty(sampleType)) {
                showBegin = false
                showPersonal = sample!!.diy != null && sample!!.diy == "PERSONAL"
            } else {
                val state: Int = sample!!.status
                showBegin = state != EmSampleStatus.Finish.value
                        && state != EmSampleStatus.ChangeSample.value
                        && state != EmSampleStatus.Cancel.value

                if (!TextUtils.isEmpty(sample!!.diy) && sample!!.diy == "PERSONAL") {
                    showPersonal = true
                    showBegin = false
                } else {
                    showPersonal = sample!!.hasPersonal == 1
                }
            }

            // Overrides apply in order: NeedCheck or Cancel hides both, ChangeSample hides
            // personal, and hasPersonal 1 shows personal again; e.g. Cancel with hasPersonal 1
            // shows personal and hides begin.
            if (sample != null) {
                if (sample!!.serverStatus == EmSampleStatus.NeedCheck.value
                    || sample!!.status == EmSampleStatus.Cancel.value
                ) {
                    showPersonal = false
                    showBegin = false
                }

                if (sample!!.status == EmSampleStatus.ChangeSample.value) {
                    showPersonal = false
                }
                if (sample!!.hasPersonal == 1) {
                    showPersonal = true
                }
            }

            val finalShowPersonal = showPersonal
            val finalShowBegin = showBegin
            runOnUiThread {
                if (finalShowPersonal) {
                    binding.btnPersonal.visibility = View.VISIBLE
                    // The finished and unfinished child counts are queried on the main thread
                    // inside this block.
                    val completeNum = dataDao.countByStatus(sid, EmSampleStatus.Finish.value)
                    val unCompleteNum = dataDao.countByStatus(sid, EmSampleStatus.UnFinish.value)
                    binding.completeNumText.text = String.format(Locale.getDefault(), "%d", completeNum)
                    binding.unCompleteNumText.text =
                        String.format(Locale.getDefault(), "%d", unCompleteNum)
                    binding.personalStatusLayout.visibility = View.VISIBLE
                } else {
                    binding.btnPersonal.visibility = View.GONE
                    binding.personalStatusLayout.visibility = View.GONE
                }

                if (finalShowBegin) {
                    binding.beginBut.visibility = View.VISIBLE
                } else {
                    binding.beginBut.visibility = View.GONE
                    binding.questionButtonLayout.removeAllViews()
                }

                if (finalShowBegin) {
                    val sList = sampleType.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    val dbQVersionList = questionnaireVersionDao.findOrderedByProject(AppPrefs.getProjectId(context))
                    val contectQuestions: MutableList<QuestionnaireVersion> = ArrayList()
                    val dbQVersionNames: MutableList<String> = ArrayList()
                    for (version in dbQVersionList) {
                        if (sList.contains(version.questionnaireName)) {
                            contectQuestions.add(version)
                        }
                        dbQVersionNames.add(version.questionnaireName)
                    }
                    // 数据库里是否有服务器返回的问卷
                    for (n in sList) {
                        if (!dbQVersionNames.contains(n)) {
                            showLongToast(n + getString(R.string.not_found))
                            return@runOnUiThread
                        }
                    }
                    var cacheList: MutableList<QuestionnaireVersion>
                    val newList: MutableList<MutableList<QuestionnaireVersion>> = ArrayList()
                    // Same grouping as startFirstQuestionnaire, but the block returns when a third
                    // group starts: orderby [0,0,1] gives [[a,b],[c]] and draws buttons for a and
                    // b, while [0,0,1,2] returns at d and draws none.
                    var order = 0
                    cacheList = ArrayList()
                    for (v in contectQuestions.indices) {
                        val version = contectQuestions[v]
                        if (version.orderby == order) {
                            cacheList.add(version)
                        } else {
                            if (cacheList.isNotEmpty()) {
                                if (newList.isNotEmpty()) {
                                    return@runOnUiThread
                                }
                                newList.add(cacheList)
                            }

                            cacheList = ArrayList()
                            cacheList.add(version)
                            order = version.orderby
                        }

                        if (v == contectQuestions.size - 1) {
                            newList.add(cacheList)
                        }
                    }

                    if (newList.isNotEmpty()) {
                        val versions = newList[0]
                        // Only a first group with several questionnaires gets its own buttons; a
                        // single one keeps the begin button.
                        if (versions.size > 1) {
                            binding.beginBut.visibility = View.GONE
                            binding.questionButtonLayout.removeAllViews()
                            for (d in versions.indices) {
                                val version = versions[d]
                                val qn = version.questionnaireName
                                // Availability is computed when the button is built; a finished
                                // questionnaire gets a grey button with a completed suffix whose
                                // click only says a revisit is needed.
                                val avail = isQuestionnaireAvailable(qn)
                                val btn = Button(context)
                                val hPixel = ScreenUtils.dpToPx(context, 40.0f)
                                val layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, hPixel
                                )
                                btn.setOnClickListener {
                                    if (avail) {
                                        val hasPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                                        if (!hasPermission)
                                            PermissionHelper.requestPermission(
                                                this,
                                                android.Manifest.permission.RECORD_AUDIO,
                                                { startQuestionnaireAfterPermission(version) },
                                                "录音权限申请未通过，访问过程中需要使用录音功能，请重新设置"
                                            )
                                        else {
                                            startQuestionnaireAfterPermission(version)
                                        }
                                    } else {
                                        showMessage("该样本已完成，重新进入需申请重访")
                                    }
                                }
                                layoutParams.leftMargin = 20
                                // Buttons after the first get a 20 px top margin so the stack is
                                // evenly spaced.
                                if (d > 0) {
                                    layoutParams.topMargin = 20
                                }
                                layoutParams.rightMargin = 20
                                btn.layoutParams = layoutParams
                                btn.tag = version.questionnaireType
                                if (avail) {
                                    btn.setBackgroundResource(R.drawable.btn_blue_selector)
                                    btn.text = version.questionnaireText
                                } else {
                                    btn.text = version.questionnaireText + "(已完成)"
                                    btn.setBackgroundResource(R.drawable.btn_gray_selector2)
                                }
                                btn.setTextColor(Color.WHITE)
                                binding.questionButtonLayout.addView(btn)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initParams() {
    }

    companion object {

        /**
         * Handles the revisit post reply: it toasts the server Msg or a success text. Mode 0 then
         * stores a Revisit extension keyed by the questionnaire name, which moves it to the
         * withdraw list in the overview menu; any other mode deletes that extension. The extension
         * step runs even when the reply is not valid JSON.
         */
        private class DetailSaveCallback(private val activity: SampleDetailInfoActivity, mode: Int, key: String) : HttpClient.HttpCallback {
            private val mode: Int
            private val key: String

            init {
                this.mode = mode
                this.key = key
            }

            override fun onFailure(msg: String, code: Int) {
                activity.showMessage(msg)
            }

            override fun onSuccess(jsonData: String) {
                try {
                    val jObj = JSONObject(jsonData)
                    val msg = jObj.optString("Msg")
                    if (!TextUtils.isEmpty(msg)) {
                        activity.showMessage(msg)
                    } else {
                        activity.showMessage(activity.getString(R.string.apply_success))
                    }
                } catch (e: JSONException) {
                    //do nothing
                }
                
                if (mode == 0) {
                    val dataExtension = DataExtension()
                    // Throws if sample is still null when the response arrives.
                    dataExtension.sid = activity.sample!!.sid
                    dataExtension.projectId = activity.projectId
                    dataExtension.key = key
                    dataExtension.userGuid = activity.userGuid
                    dataExtension.emType = EmDataExt.Revisit.value
                    activity.dataExtensionDao.saveOrUpdate(dataExtension)
                } else {
                    activity.dataExtensionDao.deleteBySidTypeKey(activity.sample!!.sid, EmDataExt.Revisit.value, key)
                }
            }
        }

        /**
         * Gson strategy that skips any field named isShowOnTag in every class and never skips
         * whole classes.
         */
        private class ShowOnTagExclusion : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                return f.name == "isShowOnTag"
            }

            override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                return false
            }
        }

        // Newest session first
        private object SessionCreateTimeComparator : Comparator<ADTSession> {
            /**
             * Both create times are parsed to milliseconds, so ordering does not depend on how the
             * time strings are formatted.
             */
            override fun compare(session1: ADTSession, session2: ADTSession): Int {
                val time1 = DateTimeUtils.parseDateTimeMillis(session1.adtSessionTable_CreateTime)
                val time2 = DateTimeUtils.parseDateTimeMillis(session2.adtSessionTable_CreateTime)
                return time2.compareTo(time1)
            }
        }

        private class DataExtensionListType : TypeToken<List<DataExtension?>?>()
    }
}
