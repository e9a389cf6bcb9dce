/*
 * Shows the child samples of one parent sample, named by the "sid" extra, and lets the user add,
 * pin, annotate, void, cancel, allocate and finish them. The list comes from SampleDataDao. A
 * refresh posts to the server, decrypts and decompresses the reply, parses it on a worker thread
 * in parseSampleJson, and reconciles it with local rows in mergeServerSamples before reloading the
 * adapter. Writes go out as binary request bodies built with ByteUtils or ProtocolEncoder and
 * posted through HttpClient. Every callback reports back through postMessage or a handler code, so
 * toasts, the progress dialog, the refresh spinner and list reloads all run on the main looper.
 * Escort mode hides adding and finishing, and instead closes the parent once every child is
 * finished or cancelled.
 */
package com.norbetec.capi.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.location.Geocoder
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.baidu.location.BDLocation
import com.norbetec.capi.R
import com.norbetec.capi.SurveyApplication
import com.norbetec.capi.bean.Attachs
import com.norbetec.capi.bean.Data
import com.norbetec.capi.bean.DataExtension
import com.norbetec.capi.bean.ProjectMessage
import com.norbetec.capi.bean.QuestionnaireVersion
import com.norbetec.capi.bean.SampleExMsg
import com.norbetec.capi.bean.SampleSyncData
import com.norbetec.capi.bean.UserBase
import com.norbetec.capi.bean.UserExtension
import com.norbetec.capi.bean.enumm.EmDataExt
import com.norbetec.capi.bean.enumm.EmLogType
import com.norbetec.capi.bean.enumm.EmSampleStatus
import com.norbetec.capi.bean.enumm.EmUploadStatus
import com.norbetec.capi.bean.model.UploadBean
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.client.receive.AbstractUploadServiceReceive
import com.norbetec.capi.client.services.uploadservice.UploadAllDataService
import com.norbetec.capi.databinding.ActivityPersonalSampleBinding
import com.norbetec.capi.wifip2p.WiFiDirectTwoActivity
import com.daimajia.swipe.SwipeLayout
import com.gardedex.bean.BaseQuestionData

import app.adapter.PersonalSampleAdapter
import app.dao.DataExtensionDao
import app.dao.ErrorLogDao
import app.dao.ProjectDao
import app.dao.QuestionnaireVersionDao
import app.dao.SampleDataDao
import app.dao.SampleExMsgDao
import app.dao.SampleQuestionnaireCompleteDao
import app.dao.SampleSyncDataDao
import app.dao.UserBaseDao
import app.dao.UserExtensionDao
import app.database.QuestionnaireDao2
import app.device.ByteUtils
import app.device.DeviceUtils
import image.ImageLoader
import adt.keys.AdtKeys
import prefs.AppPrefs
import app.util.DateTimeUtils
import app.util.DbConfigs
import app.util.DesCrypto
import app.device.GzipUtils
import util.HttpClient
import app.util.LocationHelper
import app.util.LocationHelper2
import app.util.NetworkUtils
import app.util.ProtocolEncoder
import app.util.ResponseParser
import app.util.SampleChangeDialog
import app.util.ScreenUtils
import app.util.StatusBarTint
import app.util.SyncService

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject
import org.xutils.DbManager

/**
 * The activity is itself the listener for list clicks, pull-to-refresh, adapter row actions and
 * both location helpers, so each of these objects is handed `this`.
 */
class PersonalSampleActivity : BaseActivity(), AdapterView.OnItemClickListener,
    SwipeRefreshLayout.OnRefreshListener, LocationHelper.LocationCallback, PersonalSampleAdapter.ActionListener,
    LocationHelper2.LocationCallback {
    /**
     * Created in initData. Every other init step and every handler case reads it, so initData has
     * to run before them.
     */
    private lateinit var binding: ActivityPersonalSampleBinding
    /**
     * Set to this in initView. initComponent and the DAO constructors read it, so initView must
     * run before initComponent.
     */
    private lateinit var context: Context
    private var adapter: PersonalSampleAdapter? = null
    /**
     * Backing list of the adapter. refreshListOnUi clears and refills it only on the UI thread,
     * and onItemClick compares positions with its size to ignore the footer row.
     */
    private val items = ArrayList<Data>()
    /**
     * Sid of the parent sample, taken from the "sid" extra. Every children query, every request
     * URL and the PSid of every new child use it.
     */
    private var sampleSid: String? = null
    private var dataDao: SampleDataDao? = null
    private var sampleExMsgDao:SampleExMsgDao?=null
    /**
     * One non-cancellable progress dialog shared by all network actions. Handler case 0 dismisses
     * it, and every postMessage call reaches case 0, even with empty text.
     */
    private var progressDialog6: ProgressDialog? = null
    private var userExtension: UserExtension? = null
    private var logDao: ErrorLogDao? = null
    /**
     * Parent sample, read once in initListener. It sets the finish button's first visibility and
     * supplies the sample type for the time-sample swap.
     */
    private var sampleData: Data? = null
    private var syncDataDao: SampleSyncDataDao? = null
    private var completeDao: SampleQuestionnaireCompleteDao? = null
    /**
     * When the caller sets this, opening a child's detail screen is refused with a hint.
     */
    private var isQuestionView = false
    private var questionnaireDao: QuestionnaireVersionDao? = null
    /**
     * Location source used when AppPrefs.getTransMap is 0; task below is used for any other value.
     * Only one of the two is started at a time.
     */
    private var pendingTask: LocationHelper? = null
    /**
     * Escort flag from the intent. It hides the add and finish buttons, turns the first menu entry
     * into offline receiving, and lets checkPersonalFinished close the parent.
     */
    private var isEscort = false
    private var uploadReceiver: AbstractUploadServiceReceive? = null
    /**
     * Read in initListener. When true, voiding children is blocked, finishing needs more than 66
     * percent of children complete, and the menu gains the time-sample swap entry.
     */
    private var bigSurvey = false
    private var task:LocationHelper2?=null

    /**
     * Target of online allocation. showUserPicker sets it, and it is reset to null each time
     * showAllotDialog opens, so a fresh pick is always required.
     */
    private var selectedUser: UserBase?=null

    /**
     * Built on the first showMoreMenu call and then reused, so its entries reflect isEscort and
     * bigSurvey as they were at that moment.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * Fetches group users for allocation. Its callback, set in initComponent, continues the
     * allocation flow.
     */
    private var syncHelper: SyncService? = null
    private var userBaseDao: UserBaseDao? = null
    private var userBase: UserBase? = null
    private var extensionDataDao: DataExtensionDao? = null
    /**
     * Project record whose id is written into every DataExtension and SampleSyncData built from
     * server data, so parseSampleJson and mergeServerSamples need it to be non-null.
     */
    private var projectMessage: ProjectMessage? = null

    /**
     * Builds the adapter with the escort flag, starts one location source, registers the upload
     * receiver and wires the sync callback. It reads context, isEscort and the DAOs, so it depends
     * on initView having run first.
     */
    override fun initComponent() {
        adapter = PersonalSampleAdapter(items, context, this, isEscort)
        binding.lvPersonal.adapter = adapter
        // Transport 0 selects LocationHelper, which reports to onLocationResult. Any other value
        // selects LocationHelper2, which reports to onLocation.
        if (AppPrefs.getTransMap(currentActivity) == 0) {
            pendingTask = LocationHelper(context, 0, this)
            pendingTask!!.start()
        } else {
            task = LocationHelper2(context, 0, this, 1)
            task!!.startLocationUpdates()
        }
        registerUploadReceiver()
        val projectId = AppPrefs.getProjectId(this)
        syncHelper = SyncService(projectId, this)
        syncHelper!!.setCallback(object : SyncService.SyncCallback() {
            override fun onDone(isSuccess: Boolean, code: Int) {
                // Only code 4 is handled; it follows fetchGroupUsers, started from the menu's
                // allocate entry. If findUploadedChildren returns any rows, Data entities are
                // uploaded with code 4, and the receiver opens the allot dialog once that upload
                // ends without error. With no rows, the allot dialog opens at once.
                if (code == 4) {
                    val list = dataDao!!.findUploadedChildren(sampleSid)!!
                    if (list.isNotEmpty()) {
                        val uploadBeans = ArrayList<UploadBean>()
                        uploadBeans.add(UploadBean("", Data::class.java.name))
                        UploadAllDataService.startServiceWithCode(context, uploadBeans, 4)
                    } else {
                        // The callback may arrive off the main thread, so dismissing the progress
                        // dialog and building the allot dialog are posted to the UI thread.
                        runOnUiThread {
                            progressDialog6!!.dismiss()
                            showAllotDialog()
                        }
                    }
                }
            }
        })
    }

    /**
     * Sets context, pushes the top bar below the status bar, creates the DAOs on the shared capi
     * database config, reads the intent extras, and starts the first server refresh.
     */
    override fun initView() {
        context = this
        ImageLoader.with(this).load(R.drawable.background1).into(binding.backgroundView)
        // 获取原始的 LayoutParams
        val params = binding.viewTop.layoutParams as RelativeLayout.LayoutParams
        // 创建新的 LayoutParams 以覆盖原始的 LayoutParams
        val newParams = RelativeLayout.LayoutParams(params)
        // 顶部留出状态栏高度
        val statusHeight = StatusBarTint.getStatusBarHeight(this)
        newParams.setMargins(0, statusHeight, 0, 0)
        binding.viewTop.setLayoutParams(newParams)
        val manager: DbManager.DaoConfig = DbConfigs.capiConfig()
        logDao = ErrorLogDao(context)
        sampleExMsgDao= SampleExMsgDao(manager, context)
        questionnaireDao = QuestionnaireVersionDao(manager, context)
        dataDao = SampleDataDao(manager, context)
        extensionDataDao = DataExtensionDao(manager, context)
        userBaseDao = UserBaseDao(manager, context)
        syncDataDao = SampleSyncDataDao(manager, context)
        completeDao = SampleQuestionnaireCompleteDao(manager, context)
        initProgressDialog()
        // The current user is looked up by the stored guid. Many later steps dereference userBase
        // with !!, so a user row for that guid must exist.
        userBase = userBaseDao!!.findUserByGuid(AppPrefs.getUserGuid(context))
        sampleSid = intent.getStringExtra("sid")
        isQuestionView = intent.getBooleanExtra("isQuestionView", false)
        if (!TextUtils.isEmpty(sampleSid)) {
            binding.tvPSid.text = sampleSid
        }
        isEscort = intent.getBooleanExtra("isEscort", false)
        // Extension record for the current project. Its group id goes into requests, and its sid
        // key goes into sids built offline.
        userExtension = UserExtensionDao(manager, context).findCurrentExtension(
            AppPrefs.getProjectId(
                context
            )
        )
        projectMessage = ProjectDao(manager, context).findMessage(AppPrefs.getProjectId(context))
        // The spinner is turned on by hand because setting isRefreshing does not fire onRefresh.
        // The reply path turns it off again through handler case 0 or 3.
        binding.swipeRefresh.isRefreshing = true
        requestSampleData()
    }

    override fun initListener() {
        // Only a value equal to "true", ignoring case, turns on the big-survey rules. Any other
        // text gives false.
        bigSurvey = SurveyApplication.getInstance().get("BigSurvey").toBoolean()
        // The footer makes the list one row longer than items, which is why onItemClick drops
        // positions at or past items.size.
        val footView = LayoutInflater.from(context).inflate(R.layout.footview_listview, null)
        val textView = footView.findViewById<TextView>(R.id.tv_bottom)
        if (isEscort) {
            // In escort mode the footer asks the user to swipe unfinished children left to return
            // them to the main interviewer.
            textView.text = "未完成的子样本要左滑退回给主访"
            textView.setTextColor(Color.BLUE)
        }
        binding.lvPersonal.addFooterView(footView)
        binding.lvPersonal.setFooterDividersEnabled(false)
        binding.swipeRefresh.setColorSchemeResources(
            android.R.color.holo_red_light, android.R.color.holo_orange_dark,
            android.R.color.holo_green_light, android.R.color.holo_blue_bright
        )
        binding.swipeRefresh.setOnRefreshListener(this)
        binding.swipeRefresh.setListView(binding.lvPersonal)
        binding.imgOther.setOnClickListener(this)
        binding.lvPersonal.onItemClickListener = this
        binding.sampleFinish.setOnClickListener(this)
        binding.sampleFinish.bringToFront()
        binding.llBack.setOnClickListener(this)
        binding.fabAdd.setOnClickListener(this)
        // The finish button is hidden in escort mode, and also when the parent already has
        // isPersonSuccess 1. A missing parent row leaves it visible.
        sampleData = dataDao!!.findBySid(sampleSid)
        if (isEscort) {
            binding.sampleFinish.visibility = View.GONE
        } else {
            binding.sampleFinish.visibility = View.VISIBLE
            if (sampleData != null) {
                if (sampleData!!.getIsPersonSuccess() == 1) {
                    binding.sampleFinish.visibility = View.GONE
                }
            }
        }
        showTipOnce()
    }

    /**
     * Inflates the view binding and applies the status bar tint. Because binding is lateinit, this
     * must run before the other init methods.
     */
    override fun initData() {
        binding = ActivityPersonalSampleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarTint.of(this).apply()
    }

    /**
     * Runs on every return to the screen, because the detail screen can change children in the
     * database. It reloads the list and recomputes parent completion and the add button.
     */
    protected override fun onResume() {
        super.onResume()
        refreshListOnUi()
        checkPersonalFinished()
        updateCompleteVisibility()
        // Outside escort mode, the parent gets isPersonSuccess 1 when it has at least one child
        // and every child is Finish or Cancel. The return inside the loop leaves onResume at the
        // first child with another status, so nothing is written. For example, statuses Finish,
        // Cancel write 1, while Finish, UnFinish write nothing; with no children nothing is
        // written either.
        if (!isEscort) {
            val personalSamples = dataDao!!.findByParentOrdered(sampleSid)
            if (personalSamples!!.size > 0) {
                for (child in personalSamples) {
                    if (child.getStatus() == EmSampleStatus.Finish.value || child.getStatus() == EmSampleStatus.Cancel.value) continue
                    return
                }
                val data = dataDao!!.findBySid(sampleSid)
                if (data != null) {
                    data.setIsPersonSuccess(1)
                    dataDao!!.saveOrUpdateSample(data)
                }
            }
        }
    }

    /**
     * Only the posting of the block is synchronized. The clear, refill and notify all run together
     * on the UI thread, so the adapter never sees a half-filled list.
     */
    @Synchronized
    private fun refreshListOnUi() {
        runOnUiThread {
            items.clear()
            items.addAll(dataDao!!.findByParentOrdered(sampleSid))
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Handles the four views registered in initListener: back, add, finish and the more menu.
     */
    override fun onClickEvent(v: View) {
        val id = v.id
        if (id == R.id.ll_back) {
            onBackPressed()
        } else if (id == R.id.fab_add) {
            showAddSampleDialog()
        } else if (id == R.id.sample_Finish) {
            finishSamples()
        } else if (id == R.id.img_other) {
            showMoreMenu(binding.imgOther)
        }
    }

    /**
     * Offers the parent's open questionnaire versions and creates 1 to 50 children of the chosen
     * types. Offline they are saved locally with local sids; online they are sent to the server.
     */
    private fun showAddSampleDialog() {
        val projectId = AppPrefs.getProjectId(context)
        val versions = ArrayList<QuestionnaireVersion>()
        val data = dataDao!!.findBySid(sampleSid)
        // Versions are gathered per comma-separated type code of the parent. For example, type
        // "A,B" queries findOpenByParent for A and then for B and joins the results.
        if (data != null) {
            val type = data.getSampleType()
            if (!TextUtils.isEmpty(type)) {
                val types = type!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (typeCode in types) {
                    val list = questionnaireDao!!.findOpenByParent(projectId, 0, typeCode)
                    if (list!!.isNotEmpty()) {
                        versions.addAll(list)
                    }
                }
            }
            // With no parent row, or with no matching versions, only a message is posted and no
            // dialog opens.
            if (versions.isEmpty()) {
                postMessage(getString(R.string.no_personal_sample))
                return
            }
        } else {
            postMessage("父样本找不到")
            return
        }
        // 搜集地址
        pendingTask?.stop()
        // Both location sources are stopped and one is restarted, so the new children can get a
        // fresh reading. Latitude and longitude are read when confirm is pressed, not here.
        task?.stopLocationUpdates()
        if (AppPrefs.getTransMap(context) == 0) {
            pendingTask = LocationHelper(context, 0, this)
            pendingTask!!.start()
        } else {
            task =LocationHelper2(context,0,this,1)
            task!!.startLocationUpdates()
        }

        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.add_sample_choice_sampletype))
        builder.setCancelable(true)
        val view = LayoutInflater.from(context).inflate(R.layout.view_addpersonalsample, null)
        val remark = view.findViewById<EditText>(R.id.remark)
        remark.hint = getString(R.string.filable_tag)
        val sampleContainer = view.findViewById<LinearLayout>(R.id.lin_view)
        val questionOther = view.findViewById<RadioGroup>(R.id.question_group)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(10, 10, 10, 10)
        // Count field, added in code above the questionnaire choices. Left empty, it means one
        // child.
        val numberEdit = EditText(context)
        numberEdit.inputType = InputType.TYPE_CLASS_NUMBER
        numberEdit.hint = getString(R.string.add_num)
        numberEdit.setPadding(10, 0, 10, 10)
        numberEdit.maxLines = 1
        numberEdit.layoutParams = params
        numberEdit.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.chat_box_bg
            )
        )
        numberEdit.minHeight = ScreenUtils.dpToPx(
            context, 40f
        )
        numberEdit.gravity = Gravity.CENTER_VERTICAL
        sampleContainer.addView(numberEdit)
        val checkBoxes = ArrayList<CheckBox>()
        for (version in versions) {
            // Versions with isExclusive 0 become check boxes that can be combined; the others
            // become radio buttons in question_group. Checking a box clears every radio button,
            // and createRadioButton makes a checked radio button clear every box. So the choice is
            // either any set of non-exclusive types or exactly one exclusive type.
            if (version.getIsExclusive() == 0) {
                val item = CheckBox(context)
                item.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        val count = questionOther.childCount
                        for (i in 0 until count) {
                            val rb = questionOther.getChildAt(i) as RadioButton
                            rb.isChecked = false
                        }
                        questionOther.clearCheck()
                    }
                }
                item.text = version.getQuestionnaireText()
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                item.setPadding(5, 8, 0, 8)
                // The tag holds the questionnaire name. The confirm handler reads it back to build
                // the children's sample type string.
                item.tag = version.getQuestionnaireName()
                sampleContainer.addView(item)
                checkBoxes.add(item)
            } else {
                questionOther.addView(createRadioButton(version, checkBoxes))
            }
        }
        builder.setView(view)
        // The positive button gets a null listener here and a real one after show(). This lets a
        // failed check return while the dialog stays open.
        val dialog: AlertDialog = builder.setPositiveButton(getString(R.string.confirm), null)
            .setNegativeButton(getString(R.string.cancel), null)
            .setCancelable(false)
            .create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val ramkStr = remark.text.toString()
                    val numStr = numberEdit.text.toString()
                    var number: Int
                    // Empty input counts as 1. Any value below 1 or above 50 is refused and the
                    // dialog stays open.
                    number = if (!TextUtils.isEmpty(numStr)) {
                        numStr.toInt()
                    } else {
                        1
                    }
                    if (number < 1 || number > 50) {
                        postMessage(getString(R.string.input_correct_data))
                        return
                    }
                    var sampleStr: String? = ""
                    // Each chosen tag is followed by a comma, so boxes A and B give "A,B,". An
                    // empty builder means nothing was chosen.
                    val sb = StringBuilder()
                    for (cb in checkBoxes) {
                        if (cb.isChecked) {
                            sb.append(cb.getTag() as String).append(",")
                        }
                    }
                    var i = 0
                    val count = questionOther.childCount
                    while (i < count) {
                        val rb = questionOther.getChildAt(i) as RadioButton
                        if (rb.isChecked) {
                            sb.append(rb.getTag() as String).append(",")
                        }
                        i++
                    }
                    sampleStr = sb.toString()
                    if (TextUtils.isEmpty(sampleStr)) {
                        postMessage(getString(R.string.choice_sample_questionnaire))
                        return
                    }
                    dialog.dismiss()
                    val dataList = ArrayList<Data>()
                    val decimalFormat: NumberFormat =
                        DecimalFormat("0000")
                    // Read once before the loop, so sids built offline continue numbering from the
                    // current child count.
                    val allSamples = dataDao!!.findByParentOrdered(sampleSid)
                    for (j in 0 until number) {
                        val s = Data()
                        // The trailing comma is cut, so "A,B," is stored as "A,B". Every child in
                        // the batch gets the same types, remark, owner, coordinates and community,
                        // and the community is copied from the parent.
                        val rSampleStr = sampleStr.substring(0, sampleStr.length - 1)
                        s.setSampleType(rSampleStr)
                        s.setRemark(ramkStr)
                        s.setUserGuid(userBase!!.getUserGuid())
                        s.setProjectId(projectId)
                        s.setPSid(sampleSid)
                        s.setLat(latitude)
                        s.setUpdateTime(System.currentTimeMillis())
                        s.setLng(longitude)
                        s.setUserEmailVice(userBase!!.getUserGuid())
                        s.setCommunityName(data.getCommunityName())
                        s.setCommunityId(data.getCommunityId())
                        // Offline, the sid is parent sid + the user's sid key + a four-digit
                        // sequence number. With three existing children and a count of 2, j = 0
                        // and 1 give k = 4 and 5, so the suffixes are "0004" and "0005". Online,
                        // no sid is set here.
                        if (NetworkUtils.getNetworkType(context) == -1) {
                            val k = allSamples.size + 1 + j
                            val suffix = decimalFormat.format(k.toLong())
                            //local scheme
                            s.setSid(sampleSid + userExtension!!.getSidKey() + suffix)
                        }
                        dataList.add(s)
                    }

                    // Offline, the batch is saved at once, and when a remark was typed the message
                    // shows the first new sid. Online, the batch goes to uploadNewSamples and the
                    // children come back with the next refresh.
                    if (NetworkUtils.getNetworkType(context) == -1) {
                        dataDao!!.saveAll(dataList)
                        var message: String? = getString(R.string.add_success)
                        if (!TextUtils.isEmpty(ramkStr) && !dataList.isEmpty()) message =
                            getString(R.string.add_success_sid) + dataList[0].getSid()
                        if (binding.sampleFinish.visibility == View.GONE) {
                            binding.sampleFinish.visibility = View.VISIBLE
                        }
                        postMessage(message)
                        refreshListOnUi()
                    } else {
                        //尝试连接网络成功后同步子样本信息
                        uploadNewSamples(dataList)
                    }

                    // In both branches the parent's isPersonSuccess is reset to 0, because it now
                    // has unfinished children. onResume sets it back to 1 once every child is
                    // Finish or Cancel.
                    val dChild = dataDao!!.findBySid(sampleSid)
                    if (dChild != null) {
                        dChild.setIsPersonSuccess(0)
                        dataDao!!.saveOrUpdateSample(dChild)
                    }
                }
            })
    }

    /**
     * Posts the new children as one binary body built by ProtocolEncoder.encodeDataList, together
     * with the last geocoded address. The Count query value is the list size, so two children give
     * Count=2.
     */
    private fun uploadNewSamples(dataList: List<Data>) {
        progressDialog6!!.show()
        val path = (AppPrefs.getApiPath(context)
                + "/api/CAPI/InterviewSample/AddSampleInformation2?Count=%d")
        val url1 = String.format(path, dataList.size)
        var buffer = ByteArray(0)
        try {
            buffer = ProtocolEncoder.encodeDataList(dataList, context, address)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val requestBody: RequestBody =
            buffer.toRequestBody("application/octet-stream".toMediaTypeOrNull())
        HttpClient.post(context, url1, requestBody, object : HttpClient.HttpCallback {
            override fun onFailure(throwable: String, statusCode: Int) {
                postMessage(throwable)
            }

            // Any non-empty reply counts as success. The message dismisses the progress dialog,
            // case 1 shows the finish button, and a refresh pulls in the new children, which were
            // sent without sids.
            override fun onSuccess(response: String) {
                val s = response
                if (!TextUtils.isEmpty(s)) {
                    postMessage(getString(R.string.found_success))
                    handler.sendEmptyMessage(1)
                    requestSampleData()
                } else {
                    postMessage(getString(R.string.get_system_information_error))
                }
            }
        })
    }

    /**
     * The add button is shown only outside escort mode, and only when at least one version under
     * the parent's types has whetherOpen 0. Unlike showAddSampleDialog, this queries findByParent
     * and tests whetherOpen itself.
     */
    private fun updateCompleteVisibility() {
        val projectId = AppPrefs.getProjectId(context)
        val versions = ArrayList<QuestionnaireVersion>()
        val data = dataDao!!.findBySid(sampleSid)
        if (data != null) {
            val type = data.getSampleType()
            if (!TextUtils.isEmpty(type)) {
                val codes = type!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                for (code in codes) {
                    val list = questionnaireDao!!.findByParent(projectId, code)
                    if (list!!.isNotEmpty()) {
                        versions.addAll(list)
                    }
                }
            }
        }
        if (!isEscort) {
            binding.fabAdd.visibility = View.GONE
            for (version in versions) {
                if (version.getWhetherOpen() == 0) {
                    binding.fabAdd.visibility = View.VISIBLE
                    break
                }
            }
        } else {
            binding.fabAdd.visibility = View.GONE
        }
    }

    /**
     * Applies only in escort mode. When the parent has at least one child and all of them are
     * Finish or Cancel, the parent is written as Finish with hasPersonal and isPersonSuccess set
     * to 1. With no children childComplete stays false, so an empty parent is never closed here.
     * It touches only the database, which lets parseAndSave call it from its worker thread.
     */
    private fun checkPersonalFinished() {
        if (isEscort) {
            val personalSamples = dataDao!!.findByParentOrdered(sampleSid)
            var childComplete = false
            if (personalSamples!!.isNotEmpty()) {
                childComplete = true
                for (child in personalSamples) {
                    if (child.getStatus() != EmSampleStatus.Finish
                            .value && child.getStatus() != EmSampleStatus.Cancel.value
                    ) {
                        childComplete = false
                        break
                    }
                }
            }
            if (childComplete) {
                val sample = dataDao!!.findBySid(sampleSid)
                if (sample != null) {
                    sample.setStatus(EmSampleStatus.Finish.value)
                    sample.setHasPersonal(1)
                    sample.setIsPersonSuccess(1)
                    dataDao!!.saveOrUpdateSample(sample)
                }
            }
        }
    }

    /**
     * Asks the server for this parent's children with a body-less POST. groupId falls back to 0
     * when there is no user extension. The placeholders are filled in order; for example, project
     * 12, guid g, group 3 and parent P give ProjectID=12&UserGuid=g&GroupId=3&PSid=P.
     */
    private fun requestPersonalSampleInfo() {
        var groupId = 0
        if (userExtension != null) groupId = userExtension!!.getGroupId()
        val param = (AppPrefs.getApiPath(context) + "/api/capi/InterviewSample/GetInterviewSampleHasPersonal?ProjectID=%s&UserGuid=%s&GroupId=%d&PSid=%s"
                ).format(AppPrefs.getProjectId(context), AppPrefs.getUserGuid(context), groupId, sampleSid)
        HttpClient.post(context, param, null, object : HttpClient.HttpCallback {
            // A failure is logged as a parse-data error and shown through postMessage, which also
            // stops the spinner.
            override fun onFailure(throwable: String, statusCode: Int) {
                logDao!!.saveLog(EmLogType.ParseData.value, throwable, "")
                postMessage(throwable)
            }

            override fun onSuccess(response: String) {
                val s = response
                // An empty reply shows the no-data message. Because that message goes through case
                // 0, the spinner stops too.
                if (!TextUtils.isEmpty(s)) {
                    decodeSampleData(s)
                } else {
                    postMessage(getString(R.string.no_data))
                }
            }
        })
    }

    /**
     * Single entry point for refreshes: pull-to-refresh, start-up, new children, cancellations and
     * handler case 2. Offline it only posts a message and stops the spinner, leaving the local
     * list unchanged.
     */
    private fun requestSampleData() {
        if (NetworkUtils.getNetworkType(context) != -1) {
            requestPersonalSampleInfo()
        } else {
            postMessage(getString(R.string.not_network))
            binding.swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Last accepted location, written by onLocationResult or onLocation. New children take
     * latitude and longitude when confirm is pressed, and address goes into encoded uploads and
     * the swap dialog. Until a reading arrives, the values are 0.0, 0.0 and null.
     */
    private var longitude = 0.0
    private var latitude = 0.0
    private var address: String? = null
    /**
     * Builds one radio button for an exclusive version. Checking it unchecks every check box in
     * the list passed in, which keeps exclusive and combinable choices apart.
     */
    private fun createRadioButton(version: QuestionnaireVersion, checkBoxes: ArrayList<CheckBox>): RadioButton {
        val item = RadioButton(context)
        item.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                for (checkBox in checkBoxes) {
                    checkBox.isChecked = false
                }
            }
        }
        item.text = version.getQuestionnaireText()
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        item.setPadding(5, 8, 0, 8)
        item.tag = version.getQuestionnaireName()
        return item
    }

    /**
     * Runs on the main looper, so HTTP callbacks and the parse thread can drive the UI. Code 0
     * shows a message and stops the progress dialog and spinner, 1 shows the finish button, 2
     * shows a message and refreshes, and 3 stops the spinner and reloads the list.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // This is what postMessage sends. An empty string still dismisses the progress
                // dialog and stops the spinner without a toast, which is why several callbacks
                // call postMessage("").
                0 -> {
                    progressDialog6!!.dismiss()
                    val resu = msg.obj as String
                    if (!TextUtils.isEmpty(resu)) {
                        Toast.makeText(context, resu, Toast.LENGTH_SHORT).show()
                    }
                    binding.swipeRefresh.isRefreshing = false
                }
                1 -> {
                    if (binding.sampleFinish.visibility == View.GONE) {
                        binding.sampleFinish.visibility = View.VISIBLE
                    }
                }
                // Turns the spinner on before refreshing, so that the case 0 or case 3 sent by the
                // refresh turns it off again.
                2 -> {
                    progressDialog6!!.dismiss()
                    if (!binding.swipeRefresh.isRefreshing) {
                        binding.swipeRefresh.isRefreshing = true
                    }
                    val resu = msg.obj as String
                    if (!TextUtils.isEmpty(resu)) {
                        Toast.makeText(context, resu, Toast.LENGTH_SHORT).show()
                    }
                    requestSampleData()
                }
                // Sent after a merge, an allocation or a void. The list is reloaded from the
                // database, not from any data held in memory.
                3 -> {
                    if (binding.swipeRefresh.isRefreshing) {
                        binding.swipeRefresh.isRefreshing = false
                    }
                    refreshListOnUi()
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Packet layout: project id and status as ints from ByteUtils.intToBytes, then user guid, sid
     * and remark, each written with writeStringWithLength, then one checksum byte. xorChecksum
     * covers every byte written before the checksum, and write(int) keeps only its low eight bits.
     */
    private fun buildCancelPacket(sid: String?, status: Int, remark: String): ByteArray {
        val baos = ByteArrayOutputStream()
        baos.write(ByteUtils.intToBytes(AppPrefs.getProjectId(context)))
        baos.write(ByteUtils.intToBytes(status))
        ByteUtils.writeStringWithLength(baos, userBase!!.getUserGuid())
        ByteUtils.writeStringWithLength(baos, sid)
        ByteUtils.writeStringWithLength(baos, remark)
        val data = baos.toByteArray()
        baos.write(ByteUtils.xorChecksum(data, 0, data.size).toInt())
        return baos.toByteArray()
    }

    private fun initProgressDialog() {
        // Not cancellable by back or by an outside touch, so it stays up until a handler case 0
        // dismisses it.
        progressDialog6 = ProgressDialog(this)
        progressDialog6!!.setMessage("Loading...")
        progressDialog6!!.setCancelable(false)
        progressDialog6!!.setCanceledOnTouchOutside(false)
    }

    /**
     * Turns the decrypted reply into Data objects keyed by sid, for mergeServerSamples to use.
     * "Sample" and each element's "Attachs" are read with getJSONArray, so if either is missing a
     * JSONException ends the whole parse; other fields use opt and default to empty or zero. It
     * also replaces the SampleSyncData rows for every returned sid. It locks the activity, the
     * same lock used by refreshListOnUi and mergeServerSamples.
     */
    @Synchronized
    @Throws(
        UnsupportedEncodingException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class,
        NoSuchAlgorithmException::class, InvalidKeySpecException::class, BadPaddingException::class,
        IllegalBlockSizeException::class, NoSuchPaddingException::class, JSONException::class
    )
    private fun parseSampleJson(json: String): HashMap<String, Data> {
        val map = HashMap<String, Data>()
        val sids = ArrayList<String>()
        val jsonObject = JSONObject(json)
        val sampleArray = jsonObject.getJSONArray("Sample")
        val syncList = ArrayList<SampleSyncData>()
        for (i in 0 until sampleArray.length()) {
            val item = Data()
            val `object` = sampleArray.getJSONObject(i)
            val value = `object`.optString("Sid")
            sids.add(value)
            item.setSid(value)
            var psid: String? = `object`.optString("PSid")
            // An empty PSid is stored as null rather than as an empty string.
            if (TextUtils.isEmpty(psid)) psid = null
            item.setPSid(psid)
            val updateTime = `object`.optString("UpdateTime")
            // UpdateTime is set only when present, converted from ISO text to epoch milliseconds.
            if (!TextUtils.isEmpty(updateTime)) {
                val timeMillis = DateTimeUtils.parseIsoMillis(updateTime)
                item.setUpdateTime(timeMillis)
            }
            item.setLat(`object`.optDouble("Lat"))
            item.setLng(`object`.optDouble("Lng"))
            item.setTag(`object`.optString("Tag"))
            item.setRemark(`object`.optString("SampleRemark"))
            item.setCommunityId(`object`.optString("CommunityId"))
            item.setCommunityName(`object`.optString("CommunityName"))
            item.setCreateUserEmail(`object`.optString("CreateName"))
            item.setAddress(`object`.optString("Address"))
            // Every received sample is marked UploadSuccess, so once saved it counts as uploaded
            // in the next merge's comparison.
            item.setUploadStatus(EmUploadStatus.UploadSuccess.value)
            item.setYears(`object`.optInt("Years"))
            item.setDIY(`object`.optString("DIY"))
            val serverStatus = `object`.optInt("ServerStatus")
            item.setServerStatus(serverStatus)
            val localSample = dataDao!!.findBySid(value)
            if (localSample != null) {
                // Only a server Cancel is copied into status, and only when there is no local row
                // or the local status is 0. mergeServerSamples later sets UnFinish or Finish on
                // every sample it saves.
                if (localSample.getStatus() == 0) {

                    if (serverStatus == EmSampleStatus.Cancel.value) {
                        item.setStatus(serverStatus)
                    }
                }
            } else {
                if (serverStatus == EmSampleStatus.Cancel.value) {
                    item.setStatus(serverStatus)
                }
            }
            item.setHasPersonal(`object`.optInt("HasPersonal"))
            item.setProjectId(AppPrefs.getProjectId(context))
            // A local pin order and private remark, kept in SampleExMsg, are copied onto the fresh
            // object, so they survive a server refresh.
            val exMsgSample=sampleExMsgDao!!.findBySid(value)
            if(exMsgSample!=null){
                val remark=exMsgSample.getmRemark()
                val order=exMsgSample.getOrder()
                if(!TextUtils.isEmpty(remark)){
                    item.setMyRemark(remark)
                }
                if(!TextUtils.isEmpty(order)){
                    item.setOrderBy(order)
                }
            }
            // 附件
            val jsonAttach = `object`.getJSONArray("Attachs")
            // Each attachment keeps only its file name, tied to this sample's sid and the current
            // user.
            val attachsList = ArrayList<Attachs>()
            for (j in 0 until jsonAttach.length()) {
                val attach = Attachs()
                val jo = jsonAttach.getJSONObject(j)
                attach.setSid(value)
                attach.setFileName(jo.optString("FileName"))
                attach.setUserGuid(userBase!!.getUserGuid())
                attachsList.add(attach)
            }
            item.setAttachs(attachsList)
            // 协访
            val jsonUserArray = `object`.optJSONArray("UserGuidVice")
            // UserGuidVice becomes a comma-separated list in which the current user appears as a
            // bare guid and others as name#guid; entries with an empty guid are skipped. For
            // example, [{A, g1}, {me, myGuid}] gives "A#g1,myGuid". onAction and onItemClick
            // compare this string with the user's guid and show the text before the first # as the
            // assignee.
            if (jsonUserArray != null) {
                val remark = StringBuilder()
                for (k in 0 until jsonUserArray.length()) {

                    val jo = jsonUserArray.getJSONObject(k)
                    val userName = jo.optString("UserName")
                    val userGuid = jo.optString("UserGuid")
                    //组长
                    if(userGuid== userBase!!.getUserGuid()){
                        remark.append(userGuid)
                        if (k != jsonUserArray.length() - 1) remark.append(",")
                    }else if(!TextUtils.isEmpty(userGuid)){
                        remark.append(userName).append("#").append(userGuid)
                        if (k != jsonUserArray.length() - 1) remark.append(",")
                    }

                }
                item.setUserEmailVice(remark.toString())
            }
            // 样本类型
            val jsonTypeArray = `object`.optJSONArray("SampleType")
            val revisitNames = ArrayList<String>()
            val sampleTypeExts = ArrayList<DataExtension>()
            // Each type entry yields a SampleType extension (key = code, value = type name) and a
            // SampleSyncData row. RevisitStatus 1 also adds the code to the revisit names that
            // mergeServerSamples uses for Redo samples.
            if (jsonTypeArray != null) {
                for (m in 0 until jsonTypeArray.length()) {
                    val jo = jsonTypeArray.getJSONObject(m)
                    val sampleType = jo.optString("SampleType")
                    val typeName = jo.optString("TypeName")
                    val ext = DataExtension()
                    ext.setSid(value)
                    ext.setKey(sampleType)
                    ext.setValue(typeName)
                    ext.setEmType(EmDataExt.SampleType.value)
                    ext.setProjectId(projectMessage!!.getProjectId())
                    ext.setUserGuid(userBase!!.getUserGuid())
                    sampleTypeExts.add(ext)
                    val syncData = SampleSyncData()
                    syncData.setProjectId(projectMessage!!.getProjectId())
                    syncData.setSampleType(sampleType)
                    syncData.setSid(value)
                    syncData.setSyncStatus(jo.optInt("SyncStatus"))
                    syncList.add(syncData)
                    val revisitStatus = jo.optInt("RevisitStatus")
                    if (revisitStatus == 1) {
                        revisitNames.add(sampleType)
                    }
                }
            }
            item.setRevisitNames(revisitNames)
            // Joins the type codes with commas and no trailing comma, so codes A and B give "A,B",
            // the same format the rest of the activity splits.
            val builder = StringBuilder()
            for (j in sampleTypeExts.indices) {
                val code = sampleTypeExts[j].getKey()
                if (j == sampleTypeExts.size - 1) builder.append(code) else builder.append(code)
                    .append(",")
            }
            item.setSampleType(builder.toString())

            // 扩展信息
            val allExtensions = ArrayList(sampleTypeExts)
            val jsonExtObj = `object`.opt("SampleExtend")
            // opt gives JSONObject.NULL for a JSON null, and its text is "null", so both a missing
            // and a null SampleExtend are skipped. Otherwise it is parsed into extensions of type
            // Other.
            if (jsonExtObj != null && jsonExtObj.toString() != "null") {
                val extJson = jsonExtObj.toString()
                val extensions = ResponseParser.parseDataExtensions(
                    extJson,
                    EmDataExt.Other.value, value, userBase!!.getUserGuid(), projectMessage!!.getProjectId()
                )
                allExtensions.addAll(extensions!!)
            }
            // 参数
            val temp_obj = `object`.opt("Parameter")
            // toString on a missing value, a Kotlin null, also gives "null", so a missing and a
            // JSON-null Parameter are both skipped. Otherwise the JSON text is encrypted with
            // DesCrypto, the bytes are read back as UTF-8, and the result is stored as a Parameter
            // extension.
            val temp_json = temp_obj.toString()
            if (temp_json != "null") {
                val s = DesCrypto.encryptDes(temp_json, "CHANGEME")
                val temp = String(s, Charsets.UTF_8)
                val sExt = DataExtension()
                sExt.setSid(value)
                sExt.setProjectId(projectMessage!!.getProjectId())
                sExt.setUserGuid(userBase!!.getUserGuid())
                sExt.setKey("Parameter")
                sExt.setValue(temp)
                sExt.setProjectId(projectMessage!!.getProjectId())
                sExt.setEmType(EmDataExt.Parameter.value)
                allExtensions.add(sExt)
            }
            item.setUserGuid(userBase!!.getUserGuid())
            item.setExtList(allExtensions)
            map[value] = item
        }
        // Sync rows for every returned sid are deleted and rewritten, so a type the server no
        // longer lists loses its row. This happens before the merge decides which samples to keep.
        syncDataDao!!.deleteBySidsAndProject(sids, projectMessage!!.getProjectId())
        syncDataDao!!.saveAll(syncList)
        return map
    }

    /**
     * The reply's "Data" field is DES-decrypted and then Base64-gunzipped on the calling thread;
     * only the JSON parse and the merge move to a new thread. A failure in either step, or an
     * unparsable reply, posts an internal-error message, which stops the spinner, and logs it.
     */
    private fun decodeSampleData(str: String) {
        try {
            val jsonObject = JSONObject(str)
            val encryptedData = jsonObject.optString("Data")

            if (TextUtils.isEmpty(encryptedData)) {
                postMessage(getString(R.string.no_data))
                return
            }
            // 解密 -> 解压 -> 子线程解析
            val decryptedData = DesCrypto.decryptDes(encryptedData, "CHANGEME")
            val decompressedJson = GzipUtils.decompressBase64(decryptedData)
            Thread(Runnable { parseAndSave(decompressedJson) }).start()
        } catch (e: Exception) {
            postMessage(getString(R.string.app_internal_error))
            logDao!!.saveLog(
                EmLogType.ParseData.value,
                "解压或者解密失败", ""
            )
        }
    }

    /**
     * Runs on the worker thread. Any exception from parsing or merging is logged and turned into
     * an analysis-failed message. On success the merge's case 3 stops the spinner.
     */
    private fun parseAndSave(data: String?) {
        try {
            val sampleMap = parseSampleJson(data!!)
            mergeServerSamples(sampleMap)
            checkPersonalFinished()
        } catch (e: Exception) {
            logDao!!.saveLog(EmLogType.ParseData.value, "下拉样本解析异常", "")
            postMessage(getString(R.string.analysis_fail))
        }
    }

    /**
     * c is the sid and b the status chosen in showCancelDialog. On success, status 6 is also
     * written as the local server status. The list is then refreshed, postMessage("") clears the
     * progress dialog, and escort completion is checked again on the UI thread.
     */
    private fun postSampleCancel(bytes: ByteArray, c: String, b: Int) {
        val body = bytes.toRequestBody("application/octet-stream".toMediaTypeOrNull())
        val url1 = AppPrefs.getApiPath(context) + "/api/capi/InterviewSample/PostApplySampleCancel"
        HttpClient.post(context, url1, body, object : HttpClient.HttpCallback {
            override fun onFailure(throwable: String, statusCode: Int) {
                postMessage(throwable)
            }

            override fun onSuccess(response: String) {
                if (b == 6) {
                    dataDao!!.updateServerStatus(c, 6)
                }
                requestSampleData()
                postMessage("")
                runOnUiThread(Runnable { checkPersonalFinished() })
            }
        })
    }

    /**
     * Asks for a required remark, then sends a cancel request with the given status. The title is
     * set only for status 6.
     */
    private fun showCancelDialog(sid: String, status: Int) {
        val builder = AlertDialog.Builder(context)
        if (status == 6) builder.setTitle(getString(R.string.apply_or_not))
        builder.setCancelable(true)
        val view = LayoutInflater.from(context).inflate(R.layout.view_check, null)
        val etRemark = view.findViewById<TextView>(R.id.remark)
        builder.setView(view)
        val dialog: AlertDialog = builder.setPositiveButton(getString(R.string.confirm), null)
            .setNegativeButton(getString(R.string.cancel), null)
            .setCancelable(false)
            .create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setOnClickListener(View.OnClickListener {
                val sChar: CharSequence = etRemark.text.toString()
                // Trims from both ends every character with code 32 or below, like trim { it <= '
                // ' }; for example, "  late\n" becomes "late". A remark made only of spaces
                // becomes empty and is refused.
                var start = 0
                var last = sChar.length - 1
                var isFind = false
                while (start <= last) {
                    val c = sChar[if (isFind) last else start]
                    val end = c.code <= 32
                    if (!isFind) {
                        if (end) start++ else isFind = true
                    } else {
                        if (end) last-- else break
                    }
                }
                val remark = sChar.subSequence(start, last + 1).toString()
                if (TextUtils.isEmpty(remark)) {
                    postMessage(getString(R.string.remark))
                    return@OnClickListener
                }
                // The progress dialog is shown only after the packet is built. The dialog closes
                // after the attempt whether or not building the packet threw.
                try {
                    val buffer = buildCancelPacket(sid, status, remark)
                    progressDialog6!!.show()
                    postSampleCancel(buffer, sid, status)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                dialog.dismiss()
            })
    }

    /**
     * Listens for UploadAllDataService results. Failures and completions for Data entities are
     * reported through postMessage. Code 4 without error opens the allot dialog, continuing the
     * flow from initComponent's sync callback, and every code clears the progress dialog through
     * postMessage(""). It is unregistered in onDestroy.
     */
    private fun registerUploadReceiver() {
        uploadReceiver = object : AbstractUploadServiceReceive() {
            override fun onUploadFailed(exception: String, entityType: String) {
                super.onUploadFailed(exception, entityType)
                if (entityType == Data::class.java.getName()){
                    postMessage(exception)
                }
            }

            override fun onUploadComplete(entityType: String) {
                super.onUploadComplete(entityType)
                if (entityType == Data::class.java.getName()) {
                    postMessage("连接服务器失败")
                }
            }

            override fun onUploadErrorCode(uploadCode: Int,isHasError: Boolean) {
                if (uploadCode == 4&&!isHasError) {
                    showAllotDialog()
                }
                postMessage("")
            }
        }
        uploadReceiver!!.registerUploadReceiver(this)
    }

    /**
     * Lists the children that findPendingVice returns for this parent and user. Children with
     * upload status 1 get check boxes; the others are shown only as text marked as not yet
     * returned and cannot be chosen online. The offline button hands the whole children list,
     * selectable or not, to the Wi-Fi Direct screen.
     */
    private fun showAllotDialog() {
        selectedUser = null
        // Clears the progress dialog left over from the allocation flow; the empty text shows no
        // toast.
        postMessage("")
        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.sample_allot))
        val view = LayoutInflater.from(context).inflate(R.layout.view_sample_allot, null)
        val lineView = view.findViewById<LinearLayout>(R.id.lin_view)
        val userSelect = view.findViewById<TextView>(R.id.user_select)
        // 待分配的子样本
        val childrenSamples = dataDao!!.findPendingVice(sampleSid, userBase!!.getUserGuid())
        val checkBoxes = ArrayList<CheckBox>()
        for (sample in childrenSamples) {
            if (sample.getUploadStatus() == 1) {
                val cb = CheckBox(context)
                cb.setText(sample.getSid())
                checkBoxes.add(cb)
                lineView.addView(cb)
            } else {
                val tv = TextView(context)
                tv.setTextColor(ContextCompat.getColor(context, R.color.def))
                tv.setText(sample.getSid() + "(未回传)")
                lineView.addView(tv)
            }
        }
        // 在线分配
        val userList = userBaseDao!!.findOthersByProjectId(AppPrefs.getProjectId(context))
        userSelect.setOnClickListener { showUserPicker(userSelect, userList) }
        builder.setView(view)
        val dialog: AlertDialog = builder
            .setPositiveButton(getString(R.string.online_allot), null)
            .setNegativeButton(
                getString(R.string.offline)
            ) { arg0, arg1 ->
                // 进入wifi分配
                openWifiDirect(childrenSamples)
            }
            .setCancelable(true)
            .create()
        dialog.show()
        // Online allocation needs a picked user, at least one checked sid and a network; a missing
        // user or sid keeps the dialog open. Without a network the message is shown and the dialog
        // still closes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(View.OnClickListener {
            if (selectedUser == null) {
                postMessage(getString(R.string.allot_visit))
                return@OnClickListener
            }
            val selectedSamples: MutableList<String?> = ArrayList<String?>()
            for (cb in checkBoxes) {
                if (cb.isChecked()) {
                    selectedSamples.add(cb.getText().toString())
                }
            }
            if (selectedSamples.isEmpty()) {
                postMessage(getString(R.string.select_sample))
                return@OnClickListener
            }
            val type = NetworkUtils.getNetworkType(context)
            if (type != -1) {
                allocateSamples(selectedUser!!, selectedSamples)
            } else {
                postMessage(getString(R.string.not_network))
            }
            dialog.dismiss()
        })
    }

    /**
     * Rows read "name(email)". The tapped index maps straight back into users, so the two lists
     * must stay in the same order.
     */
    private fun showUserPicker(userSelect: TextView, users: List<UserBase>) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("请选择需要分配的组员")
        val userInfoList = ArrayList<String>()
        for (user in users) {
            val display =  user.getUserName() + "(" + user.getUserEmail() + ")"
            userInfoList.add(display)
        }
        builder.setAdapter(
            ArrayAdapter(context, android.R.layout.simple_list_item_1, userInfoList)
        ) { _, which ->
            selectedUser = users[which]
            userSelect.text = userInfoList[which]
        }
        builder.setNegativeButton(getString(R.string.cancel),null).create().show()
    }

    /**
     * The cast succeeds only when the runtime list is an ArrayList, which launchAssignSample
     * requires.
     */
    @Suppress("UNCHECKED_CAST")
    private fun openWifiDirect(samples: List<Data>) {
        WiFiDirectTwoActivity.launchAssignSample(context, true, samples as ArrayList<Data>)
    }

    /**
     * One record per sid, in this order: sid, project id, target user guid, and the current user's
     * group id. The ints come from intToBytes and the strings from writeStringWithLength. A single
     * XOR checksum byte over all records follows, and Count equals the number of sids, so three
     * sids give Count=3.
     */
    private fun allocateSamples(user: UserBase, Sid: MutableList<String?>) {
        progressDialog6!!.show()
        val path: String
        val projectId = AppPrefs.getProjectId(context)
        try {
            val outputStream = ByteArrayOutputStream()
            for (sid in Sid) {
                ByteUtils.writeStringWithLength(outputStream, sid)
                outputStream.write(ByteUtils.intToBytes(projectId))
                ByteUtils.writeStringWithLength(outputStream, user.getUserGuid())
                outputStream.write(ByteUtils.intToBytes(userExtension!!.getGroupId()))
            }
            val result = outputStream.toByteArray()
            outputStream.write(ByteUtils.xorChecksum(result, 0, result.size).toInt())
            val body = outputStream.toByteArray()
            path = (AppPrefs.getApiPath(context)
                    + "/api/CAPI/InterviewSample/SampleAllocation?Count=%d")
            val url = String.format(path, Sid.size)
            val requestBody: RequestBody = body.toRequestBody("application/octet-stream".toMediaTypeOrNull())
            HttpClient.post(context, url, requestBody, object : HttpClient.HttpCallback {
                override fun onFailure(throwable: String, statusCode: Int) {
                    postMessage(throwable)
                }

                // Each allocated child's userEmailVice is set locally to the assignee's name.
                // Because this differs from the current guid, onItemClick and onAction then refuse
                // that child and show the name as the assignee.
                override fun onSuccess(response: String) {
                    val s = response
                    if (!TextUtils.isEmpty(s)) {
                        for (id in Sid) {
                            val localSample = dataDao!!.findBySid(id)
                            if (localSample != null) {
                                localSample.setUserEmailVice(user.getUserName())
                                dataDao!!.saveOrUpdateSample(localSample)
                            }
                        }
                        postMessage(getString(R.string.allot_success))
                        handler.sendEmptyMessage(3)
                    } else {
                        postMessage(getString(R.string.get_system_information_error))
                    }
                }
            })
        } catch (e: IOException) {
            postMessage("app在线分配样本异常")
            logDao!!.saveLog(EmLogType.Catch.value, "app在线分配样本异常", "")
        }
    }

    /**
     * 完成样本
     */
    private fun finishSamples() {
        // The big-survey rule needs the completed share of children, rounded down to three
        // decimals, to be strictly above 0.66: 2 of 3 gives 0.666 and passes, while 6 of 10 gives
        // 0.600 and is refused. The refusal names needCompleteSamples, which is total × 0.66
        // rounded up, so 10 children give 6.6 → 7.
        if (bigSurvey) {
            val completeSamples = dataDao!!.findChildren(sampleSid, true)
            val unfinishedSamples = dataDao!!.findChildren(sampleSid, false)
            var completeNums = BigDecimal(completeSamples.size)
            completeNums = completeNums.setScale(3, RoundingMode.DOWN)
            var totalSamplesNum = BigDecimal(completeSamples.size + unfinishedSamples.size)
            totalSamplesNum = totalSamplesNum.setScale(3, RoundingMode.DOWN)
            var percent = BigDecimal(0)
            // The division runs only with at least one completed child, which also keeps the total
            // above zero; otherwise percent stays 0 and the finish is refused.
            if (completeSamples.isNotEmpty()) {
                percent = completeNums.divide(totalSamplesNum, 3, RoundingMode.DOWN)
            }
            // 计算需要完成的样本个数
            val needCompleteSamples = totalSamplesNum.multiply(BigDecimal("0.66"))
                .setScale(0, RoundingMode.UP)
                .toInt()
            if (percent.toDouble() > 0.66) {
                createAlertDialogBuilder(
                    context,
                    getString(R.string.hint),
                    getString(R.string.success_number) + completeSamples.size + getString(R.string.confirm_complete)
                )
                    .setPositiveButton(
                        getString(R.string.confirm)
                    ) { arg0, arg1 ->
                        val sample = dataDao!!.findBySid(sampleSid)
                        if (sample != null) {
                            sample.setIsPersonSuccess(1)
                            dataDao!!.saveOrUpdateSample(sample)
                            postMessage(getString(R.string.success))
                            // onBackPressed closes the screen, but the database work below still
                            // runs in this listener.
                            onBackPressed()
                            val type = sample.getSampleType()
                            // The parent itself becomes Finish only if it has types, is not
                            // already Finish, and every type has at least one QuestionnaireDao2
                            // row with status 2 for its sid. The completion rows are then updated
                            // with upload status 0.
                            if (TextUtils.isEmpty(type) || sample.getStatus() == EmSampleStatus.Finish.value) return@setPositiveButton
                            val q2dbManager = QuestionnaireDao2(context)
                            var b = true
                            val types = type!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            var i = 0
                            while (i < types.size) {
                                val count =
                                    q2dbManager.countBySidAndStatus(AdtKeys.dataKey(types[i]), sample.getSid(), 2)
                                if (count <= 0) {
                                    b = false
                                    break
                                }
                                i++
                            }
                            val isEmpty = types.isEmpty()
                            if ((!isEmpty) && b) {
                                completeDao!!.updateUploadStatusBySid(sampleSid, 0, AppPrefs.getProjectId(context))
                                sample.setStatus(EmSampleStatus.Finish.value)
                                dataDao!!.saveOrUpdateSample(sample)
                            }
                        }
                    }
                    .setNegativeButton(getString(R.string.cancel), null)
                    .create()
                    .show()
            } else {
                val message = java.lang.String.format("完成样本数需大于等于总数的2/3【%d个样本】,请检查后再试", needCompleteSamples)
                createAlertDialogBuilder(
                    context,
                    getString(R.string.hint),
                    message
                )
                    .setPositiveButton(getString(R.string.confirm), null)
                    .create()
                    .show()
            }
        } else {
            // The regular rule needs every child complete: any child returned by
            // findChildren(sampleSid, false) blocks finishing, and its count is shown.
            val completeSamples = dataDao!!.findChildren(sampleSid, true)
            val unfinishedSamples = dataDao!!.findChildren(sampleSid, false)
            if (unfinishedSamples.isEmpty()) {
                createAlertDialogBuilder(
                    context,
                    getString(R.string.hint),
                    getString(R.string.success_number) + completeSamples.size + getString(R.string.confirm_complete)
                )
                    .setPositiveButton(
                        getString(R.string.confirm)
                    ) { arg0, arg1 ->
                        val sample = dataDao!!.findBySid(sampleSid)
                        if (sample != null) {
                            sample.setIsPersonSuccess(1)
                            dataDao!!.saveOrUpdateSample(sample)
                            postMessage(getString(R.string.success))
                            onBackPressed()
                        }
                    }
                    .setNegativeButton(getString(R.string.cancel), null)
                    .create()
                    .show()
            } else {
                createAlertDialogBuilder(
                    context,
                    getString(R.string.hint),
                    java.lang.String.format(
                        getString(R.string.complete_unFinish_count),
                        unfinishedSamples.size
                    )
                )
                    .setPositiveButton(getString(R.string.confirm), null).create().show()
            }
        }
    }

    /**
     * Reconciles the server map with the local children. Each local child is either kept, so its
     * server copy is dropped from the map, or marked for replacement. Replaced rows are deleted
     * and everything left in the map is saved. The map is changed in place, so the caller's map
     * ends up holding only what was saved.
     */
    @Synchronized
    private fun mergeServerSamples(map: HashMap<String, Data>) {
        val localSamples = dataDao!!.findByParentOrdered(sampleSid)
        val needDeleteSamples = ArrayList<Data>()
        val processedSids = ArrayList<String>()

        // ---------- 1. 对比本地与服务端数据 ----------
        if (localSamples != null) {
            for (local in localSamples) {
                val sid = local.getSid()
                val server = map[sid]
                // The local row wins, and the server copy is ignored, when any of these holds: it
                // is Finish and the server no longer lists it; it is not UploadSuccess; its server
                // status is 10; or it is Cancel with upload status Upload.
                if ((
                            (local.getStatus() == EmSampleStatus.Finish.value && server == null)
                                    || local.getUploadStatus() != EmUploadStatus.UploadSuccess.value
                                    || local.getServerStatus() == 10
                                    || (local.getStatus() == EmSampleStatus.Cancel.value
                                            && local.getUploadStatus() == EmUploadStatus.Upload.value)
                            )
                ) {
                    map.remove(sid)
                    continue
                }

                // ---------- 2. 处理重访（Redo）样本 ----------
                if (server != null && server.getServerStatus() == EmSampleStatus.Redo.value) {
                    val db2 = QuestionnaireDao2(context)
                    var isAllTypesChecked = true
                    val typeList = if (server.getRevisitNames().isNotEmpty()) {
                        server.getRevisitNames()
                    } else {
                        isAllTypesChecked = false
                        ArrayList(server.getSampleType().split(","))
                    }

                    for (typeCode in typeList) {
                        val questNo = AdtKeys.dataKey(typeCode)
                        // Types with no questionnaire rows at all are skipped.
                        if (db2.countRows(questNo) == 0) continue

                        // A type whose rows for this sid have all been uploaded is reset to status
                        // 0, and its extension is deleted, so it can be answered again; the sample
                        // is then replaced.
                        if (db2.countUnuploadedBySid(questNo, local.getSid()) == 0) {
                            db2.updateStatusBySid(questNo, 0, sid)
                            extensionDataDao!!.deleteByKey(sid, typeCode, projectMessage!!.getProjectId())
                            isAllTypesChecked = false
                        }
                    }

                    // The local row is kept only when revisit names were given and none of their
                    // types needed a reset.
                    if (isAllTypesChecked) {
                        map.remove(sid)
                        continue
                    }

                } else if (local.getStatus() == EmSampleStatus.Finish.value && server != null) {
                    // A finished local row is kept. If the server reports ServerFinish, only its
                    // remark and tag are refreshed.
                    if (server.getServerStatus() == EmSampleStatus.ServerFinish.value) {
                        dataDao!!.updateRemarkAndTag(local.getSid(), server.getRemark(), server.getTag())
                    }
                    map.remove(sid)
                    continue
                } else if (local.getStatus() == EmSampleStatus.ChangeSample.value && !map.containsKey(sid)) {
                    continue
                }
                // Any other local child is deleted and replaced by its server copy, if there is
                // one; its sid is also noted for the extension cleanup.
                processedSids.add(sid!!)
                needDeleteSamples.add(local)
            }
        }

        // ---------- 3. 处理新增样本 ----------
        val saveSamples = ArrayList<Data>()
        val saveExtensions = ArrayList<DataExtension>()

        for ((_, sample) in map) {
            // Every saved sample starts as UnFinish, and ServerFinish turns it into Finish. Any
            // status set during parsing is overwritten here.
            sample.setStatus(EmSampleStatus.UnFinish.value)
            if (sample.getServerStatus() == EmSampleStatus.ServerFinish.value) {
                sample.setStatus(EmSampleStatus.Finish.value)
            }
            saveSamples.add(sample)
            saveExtensions.addAll(sample.getExtList())
        }

        // ---------- 4. 批量操作 ----------
        dataDao!!.deleteList(needDeleteSamples)
        // deleteExcept runs only when some rows are being replaced and there are extensions to
        // save. It receives the replaced sids and the key "OutParameter".
        if (processedSids.isNotEmpty() && saveExtensions.isNotEmpty()) {
            extensionDataDao!!.deleteExcept(processedSids, "OutParameter")
        }
        // Deletion comes first, so a replaced sid is saved once, from the server copy.
        dataDao!!.saveAll(saveSamples)
        extensionDataDao!!.saveAll(saveExtensions)

        // ---------- 5. 刷新界面 ----------
        handler.sendEmptyMessage(3)
    }

    /**
     * Pin or unpin a child, or edit its private remark. Both values are stored in SampleExMsg and
     * mirrored on the Data row, and parseSampleJson re-applies them after a refresh. The two
     * options share one RadioGroup, so a single confirm applies only one of them.
     */
    @Suppress("UNUSED_VARIABLE")
    private fun showSampleOperateDialog(data:Data){
        val sid=data.getSid()
        val builder=AlertDialog.Builder(context)
        builder.setTitle("样本操作")
        builder.setCancelable(true)
        val view=LayoutInflater.from(context).inflate(R.layout.view_addpersonalsample,null)
        val remark=view.findViewById<EditText>(R.id.remark)
        remark.hint=getString(R.string.filable_tag)
        remark.visibility=View.GONE
        remark.hint="请在此填写备注"

        val questionRemark=view.findViewById<RadioGroup>(R.id.question_group)
        val params=LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(10,10,10,10)

        //置顶操作
        val topOrBottomBtn =RadioButton(context)
        //查询是否已经操作过
        if(data.getOrderBy()!=null){
            topOrBottomBtn.text = "取消置顶"
        }else{
            topOrBottomBtn.text = "置顶"
        }
        topOrBottomBtn.textSize = 20f
        topOrBottomBtn.setPadding(5, 8, 0, 8)
        questionRemark.addView(topOrBottomBtn)

        //如果存在备注直接显示在editText中
        val exMsgSample =sampleExMsgDao!!.findBySid(sid)
        if(exMsgSample!=null){
            if(!TextUtils.isEmpty(exMsgSample.getmRemark())){
                remark.setText(exMsgSample.getmRemark())
            }
        }

        //新增的备注按钮
        val remarkBtn = RadioButton(context)
        remarkBtn.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                remark.visibility = View.VISIBLE
            }else{
                remark.visibility = View.GONE
            }
        }
        remarkBtn.text = "备注"
        remarkBtn.textSize = 20f
        remarkBtn.setPadding(5, 8, 0, 8)
        questionRemark.addView(remarkBtn)


        builder.setView(view)
        val dialog:AlertDialog=builder.setPositiveButton(getString(R.string.confirm),null)
            .setNegativeButton(getString(R.string.cancel),null)
            .setCancelable(false)
            .create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(View.OnClickListener {
            //如果勾选置顶
            val isChecked1=topOrBottomBtn.isChecked
            // A pinned row is unpinned by clearing its order in both tables. Otherwise the current
            // time in milliseconds, as text, becomes its order key in both tables. For example,
            // "1700000000000" is stored as the pin order.
            if(isChecked1){
                //判断是否已经操作过置顶,有操作过的话就执行一个取消置顶的功能
                if(!TextUtils.isEmpty(data.getOrderBy())){
                    val exMsgSample1 =sampleExMsgDao!!.findBySid(sid)
                    if(exMsgSample1!=null){
                        exMsgSample1.setOrder(null)
                        sampleExMsgDao!!.save(exMsgSample1)
                    }
                    dataDao!!.updateOrderBy(sid,null)
                    refreshListOnUi()
                }else{
                    //使用时间戳作为排序标志
                    val orderTime = System.currentTimeMillis().toString()
                    val exMsgSample1 =sampleExMsgDao!!.findBySid(sid)
                    if(exMsgSample1==null){
                        val sampleExMsg = SampleExMsg()
                        sampleExMsg.setSid(sid)
                        sampleExMsg.setOrder(orderTime)
                        sampleExMsg.setUserGuid(userBase!!.getUserGuid())
                        sampleExMsgDao!!.save(sampleExMsg)
                    }else{
                        exMsgSample1.setOrder(orderTime)
                        sampleExMsgDao!!.save(exMsgSample1)
                    }
                    //保存样本表
                    dataDao!!.updateOrderBy(sid,orderTime)
                    refreshListOnUi()
                }
            }
            val isChecked2=remarkBtn.isChecked
            // The remark is saved even when empty; a new SampleExMsg is created only when none
            // existed when the dialog opened.
            if(isChecked2) {
                val query = remark.text.toString()
                //当自定义样本为空
                if (exMsgSample == null) {
                    val sampleExMsg = SampleExMsg()
                    sampleExMsg.setSid(sid)
                    sampleExMsg.setmRemark(query)
                    sampleExMsg.setUserGuid(userBase!!.getUserGuid())
                    sampleExMsgDao!!.save(sampleExMsg)
                    //表状态同步
                    dataDao!!.updateMyRemark(sid,query)
                } else {
                    //存在更新
                    exMsgSample.setmRemark(query)
                    dataDao!!.updateMyRemark(sid,query)
                    sampleExMsgDao!!.save(exMsgSample)
                }
                refreshListOnUi()
            }
            dialog.dismiss()
        })

    }

    /**
     * Simple one-button notice, used for refusals that need no follow-up.
     */
    private fun showHint(str: String) {
        createAlertDialogBuilder(context, getString(R.string.hint), str)
            .setPositiveButton(getString(R.string.confirm), null).create().show()
    }

    /**
     * Always sends case 0 to the main-looper handler, so any thread may call it.
     */
    private fun postMessage(str: String?) {
        val msg = Message()
        msg.what = 0
        msg.obj = str
        handler.sendMessage(msg)
    }


    /**
     * 引导用户使用
     */
    private fun showTipOnce() {
        // The flag is keyed by the class's simple name and is set before the guide is prepared, so
        // the tip can show only once per install.
        val once = AppPrefs.getNamedFlag(context, PersonalSampleActivity::class.java.getSimpleName())
        if (once) return
        binding.guideView.setTouchOutsideDismiss(false)
        AppPrefs.setConfigFlag(context, PersonalSampleActivity::class.java.getSimpleName(), true)
        //view的引导
        val viewList: MutableList<View?> = ArrayList<View?>()
        val customTipView = LayoutInflater.from(this).inflate(R.layout.custom_tipview, null)
        val tvExplain = customTipView.findViewById<View?>(R.id.tv_explain) as TextView
        tvExplain.text = getString(R.string.message_send_hint)
        binding.guideView.setHightLightView(viewList)
    }


    /**
     * Shows the actions menu near the anchor. The list is built on the first call and reused.
     */
    private fun showMoreMenu(showView: View) {
        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        if (popupWindow == null) {
            val popView = LayoutInflater.from(context).inflate(R.layout.lv_menu_popwindow, null)
            val lvPop = popView.findViewById<ListView>(R.id.lv_pop)
            val ops: MutableList<String> = ArrayList<String>()
            if (isEscort) {
                ops.add("离线接收样本")
            } else {
                ops.add("分配子样本")
            }
            if (bigSurvey) {
                ops.add("时间样本换样")
            }
            lvPop.setAdapter(
                ArrayAdapter(
                    context,
                    R.layout.item_adapter_chat_msg,
                    R.id.tv_sampleType,
                    ops
                )
            )
            lvPop.setOnItemClickListener { parent, view, position, id ->
                popupWindow?.dismiss()
                // Entry 0 in escort mode opens offline receiving. Otherwise, online it starts
                // fetchGroupUsers, which leads to the allot dialog through the sync callback;
                // offline it opens the allot dialog directly, where only the Wi-Fi option can
                // finish.
                if (position == 0) {
                    if (isEscort) {
                        WiFiDirectTwoActivity.launchReceiveSample(currentActivity, false)
                    }else {
                        val type = NetworkUtils.getNetworkType(context)
                        if (type != -1) {
                            progressDialog6!!.show()
                            syncHelper!!.fetchGroupUsers(userExtension!!.getGroupId())
                        } else {
                            showAllotDialog()
                        }
                    }
                } else if (position == 1) {
                    val sample = dataDao!!.findBySid(sampleSid)
                    if (sample != null && sample.getStatus() == 1) {
                        val str = "<big><font color='#FF0000'>确认提交时间样本换样？</font></big><br/>时间样本换样前需让督导确认社区下是否有<font color='#FF0000'>【未分配的不包含时间样本】</font>的家庭样本（时间样本会顺延到这种样本上），如果督导没有这种样本就需要从访员那里撤回一个还没有访问的<font color='#FF0000'>【不带个人样本的家庭样本】</font>"
                        createAlertDialogBuilder(context, "提示", HtmlCompat.fromHtml(str, 0))
                            .setPositiveButton("确定") { arg0, arg1 ->
                                val h: SampleChangeDialog = SampleChangeDialog(
                                    context,
                                    sampleData!!.getSampleType(),
                                    "时间问卷换样",
                                    1199,
                                    address,
                                    sampleSid
                                )
                                h.show2()
                                // The listener is attached after show2. On success the parent's
                                // status and isPersonSuccess are both set to the ChangeSample
                                // value.
                                h.setListener(object : SampleChangeDialog.ChangeListener {
                                    override fun onResult(isSuccess: Boolean) {
                                        if (isSuccess) {
                                            val data = dataDao!!.findBySid(sampleSid)
                                            if (data != null) {
                                                data.setStatus(EmSampleStatus.ChangeSample.value)
                                                data.setIsPersonSuccess(EmSampleStatus.ChangeSample.value)
                                                dataDao!!.saveOrUpdateSample(data)
                                            }
                                        }
                                    }
                                })
                            }
                            .setNegativeButton("取消", null).create().show()
                    } else {
                        postMessage("主样本还未完成，请在主样本接触记录中进行换样操作")
                    }
                }
            }
            // The popup is one third of the display width.
            val location = windowManager.defaultDisplay.width / 3
            popupWindow = PopupWindow(popView, location, ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow!!.setContentView(popView)
            popupWindow!!.setFocusable(true)
            popupWindow!!.setOutsideTouchable(true)
            popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        }
        val l = showView.getY()
        // When the anchor sits in the lower half of the screen, the popup opens above it, centred
        // on the anchor and lifted by its measured height plus 70 px. Otherwise it drops down,
        // offset from the anchor's left edge by half the screen width minus half the popup width;
        // for example, a 1080 px screen and a 360 px popup give an offset of 360.
        if (l > ScreenUtils.screenHeight() / 2.0) {
            val contentViewHeight = popupWindow!!.getContentView().getMeasuredHeight()
            val contentW = popupWindow!!.getContentView().getMeasuredWidth()
            val location = IntArray(2)
            showView.getLocationOnScreen(location)
            popupWindow!!.showAtLocation(
                showView,
                Gravity.NO_GRAVITY,
                location[0] + showView.width / 2 - contentW / 2,
                location[1] - contentViewHeight - 70
            )
        } else {
            val centerX = ScreenUtils.screenWidth() / 2
            val popX = centerX - popupWindow!!.width / 2
            popupWindow!!.showAsDropDown(showView, popX, 4)
        }
    }

    /**
     * The project id goes in the URL and the sid inside the encoded body. On success the child is
     * written as Cancel with the remark, escort completion is checked, and the list is reloaded.
     */
    private fun postAbandonSample(bytes: ByteArray, sid: String, remark: String) {
        val body = bytes.toRequestBody("application/octet-stream".toMediaTypeOrNull())
        val url = String.format(
            AppPrefs.getApiPath(context) + "/api/capi/InterviewSample/AbandonedSampleInformation?ProjectId=%d",
            AppPrefs.getProjectId(context)
        )
        HttpClient.post(context, url, body, object : HttpClient.HttpCallback {
            override fun onFailure(throwable: String, statusCode: Int) {
                postMessage(throwable)
            }

            override fun onSuccess(response: String) {
                dataDao!!.updateStatusAndRemark(sid, remark, EmSampleStatus.Cancel.value)
                postMessage(getString(R.string.remove_success))
                checkPersonalFinished()
                handler.sendEmptyMessage(3)
            }
        })
    }

    /**
     * Handles swipe actions on a row: sample_operate opens the pin and remark dialog, delete voids
     * the child, and cancel applies to cancel it.
     */
    override fun onAction(data: Data, v: View) {
        val id = v.id
        val sid = data.getSid()
        if (id == R.id.tv_sample_operate) {
            showSampleOperateDialog(data)
        } else if (id == R.id.tv_delete) {
            // Voiding is refused for every child in big-survey projects.
            if (bigSurvey) {
                postMessage("该项目下的子样本无法作废")
                return
            }
            // A child assigned to someone else is refused, and the text before the first # in
            // userEmailVice is shown as the assignee.
            if (!TextUtils.isEmpty(data.getUserEmailVice())) {
                if (data.getUserEmailVice() != userBase!!.getUserGuid()) {
                    val aid = data.getUserEmailVice().split("#".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()[0]
                    showHint(getString(R.string.sample_alloted) + aid)
                    return
                }
            }
            // Only UnFinish children can be voided; a remark is required.
            if (data.getStatus() == EmSampleStatus.UnFinish.value) {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(getString(R.string.remove_or_not))
                builder.setCancelable(true)
                val view1 = LayoutInflater.from(context).inflate(R.layout.view_check, null)
                val remark = view1.findViewById<EditText>(R.id.remark)
                builder.setView(view1)
                val dialog: AlertDialog = builder.setPositiveButton(getString(R.string.confirm), null)
                    .setNegativeButton(getString(R.string.cancel), null)
                    .setCancelable(false)
                    .create()
                dialog.show()
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                    View.OnClickListener {
                        val rStr = remark.text.toString()
                        if (TextUtils.isEmpty(rStr)) {
                            postMessage(getString(R.string.remark))
                            return@OnClickListener
                        }
                        // A child never uploaded successfully is voided locally, and the remark is
                        // kept as its private remark. An uploaded child needs a network and is
                        // voided on the server, then locally in postAbandonSample.
                        if (data.getUploadStatus() != EmUploadStatus.UploadSuccess.value) {
                            //保存备注到sample
                            dataDao!!.updateMyRemark(sid,rStr)
                            dataDao!!.updateStatus(sid, EmSampleStatus.Cancel.value)
                            refreshListOnUi()
                            postMessage(getString(R.string.remove_success))
                        } else {
                            // 远程作废
                            val type = NetworkUtils.getNetworkType(context)
                            if (type != -1) {
                                try {
                                    val buffer = ProtocolEncoder.encodeRequest(
                                        userBase!!.getUserGuid(),
                                        sid, DeviceUtils.getDeviceId(context), rStr, data.getId(),
                                        EmSampleStatus.Cancel.value
                                    )
                                    postAbandonSample(buffer!!, sid!!, rStr)
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            } else {
                                postMessage(getString(R.string.not_network))
                            }
                        }
                        dialog.dismiss()
                    })
            } else if (data.getStatus() == EmSampleStatus.Cancel.value) {
            }
        } else if (id == R.id.tv_cancel) {
            // Needs a network. The child's answers are queued for upload per type with code 8, and
            // the cancel dialog opens at once, without waiting for that upload.
            val type = NetworkUtils.getNetworkType(context)
            if (type != -1) {
                val sampleType = data.getSampleType()
                if (!TextUtils.isEmpty(sampleType)) {
                    val types =
                        sampleType.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val uploadBeans = ArrayList<UploadBean>()
                    for (type1 in types) {
                        uploadBeans.add(
                            UploadBean(
                                type1,
                                BaseQuestionData::class.java.name
                            )
                        )
                    }
                    UploadAllDataService.startServiceWithCode(context, uploadBeans, 8)
                }
                showCancelDialog(sid!!, 6)
            } else {
                postMessage(getString(R.string.not_network))
            }
        }
    }

    /**
     * Stops whichever location source runs and unregisters the upload receiver before the activity
     * goes away.
     */
    protected override fun onDestroy() {
        if (pendingTask != null) pendingTask!!.stop()
        task?.stopLocationUpdates()
        if (uploadReceiver != null) uploadReceiver!!.unregisterUploadReceiver(this)
        super.onDestroy()
    }

    // 监听列表点击事件
    override fun onItemClick(adapterView: AdapterView<*>?, view: View, i: Int, l: Long) {
        // The footer row is ignored. A row the adapter does not report as open, but whose swipe is
        // open or half-open, only closes. Otherwise the same assignment check as voiding applies,
        // and from inside the parent's questionnaire the detail screen is refused.
        if (i >= items.size) return
        val swipeLayout = view.findViewById<SwipeLayout>(R.id.swipe)
        if (!adapter!!.isOpen(i)) {
            if (swipeLayout.getOpenStatus() == SwipeLayout.Status.Open || swipeLayout.getOpenStatus() == SwipeLayout.Status.Middle) {
                swipeLayout.close()
            } else {
                val sample = items.get(i)
                if (!TextUtils.isEmpty(sample.getUserEmailVice())) {
                    if (sample.getUserEmailVice() != userBase!!.getUserGuid()) {
                        val aid =
                            sample.getUserEmailVice().split("#".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()[0]
                        showHint(getString(R.string.sample_alloted) + aid)
                        return
                    }
                }
                if (isQuestionView) {
                    showHint("请退出当前主样本问卷界面再来访问子样本")
                    return
                }
                val infoIntent = Intent(
                    context, SampleDetailInfoActivity::class.java
                )
                infoIntent.putExtra("sid", sample.getSid())
                startActivity(infoIntent)
            }
        } else {
            swipeLayout.close()
        }
    }

    /**
     * Pull-to-refresh reuses requestSampleData; the spinner is already showing.
     */
    override fun onRefresh() {
        requestSampleData()
    }

    override fun onLocationResult(bdLocation: BDLocation) {
        // A latitude of Double.MIN_VALUE, or both coordinates within 0.001 of zero, is ignored and
        // the previous values are kept. For example, 0.0004 and 0.0002 are dropped, while 0.0004
        // and 120.1 are accepted.
        if (bdLocation.latitude == Double.MIN_VALUE) {
            return
        }
        // 经纬度都接近0时视为无效
        if (Math.abs(bdLocation.latitude) < 0.001 && Math.abs(bdLocation.longitude) < 0.001) {
            return
        }
        longitude = bdLocation.longitude
        latitude = bdLocation.latitude
        address = bdLocation.address.address
    }

    override fun onLocation(location: Location?) {
        // Unlike onLocationResult, this zeroes both coordinates when either one is within 0.001 of
        // zero. For example, 30.5 and 0.0005 become 0.0 and 0.0.
        if(location != null){
            longitude = location.longitude
            latitude = location.latitude
            // 经度或纬度接近0时清零
            if (Math.abs(longitude) < 0.001 || Math.abs(latitude) < 0.001) {
                longitude = 0.0
                latitude = 0.0
            }
            // The address is looked up from the raw location, so it can be set even when the
            // coordinates were zeroed. An IOException from the Geocoder leaves the previous
            // address in place.
            val geocoder = Geocoder(this, Locale.getDefault())
            try {
                val addresses = geocoder.getFromLocation(
                    location.latitude, location.longitude, 1
                )
                if (!addresses.isNullOrEmpty()) {
                    this.address = addresses[0].getAddressLine(0)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    companion object
}
