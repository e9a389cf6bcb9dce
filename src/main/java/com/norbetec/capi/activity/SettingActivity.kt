/*
 * Shows and edits the app's settings: API domain, upload file path, recording path, language, font
 * size, map provider, traffic used, app storage and the size of data still waiting to upload. Slow
 * reads run on a single worker thread. Their results reach the views through runOnUiThread. Text
 * from any thread goes through postMessage to a main-looper handler, which closes the shared
 * loading dialog and shows a toast. That dialog is built in initListener and must exist before
 * initLoad or any message arrives. An upload receiver is registered in initLoad and unregistered
 * in onDestroy. Changing language or map provider restarts the app at the login screen.
 */
package com.norbetec.capi.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RelativeLayout
import api.ApiConstants
import app.dao.InterviewAttachDao
import app.dao.SampleDataDao
import app.dao.SampleQuestionnaireCompleteDao
import app.dao.TrafficDao
import app.database.QuestionTableDao
import app.database.QuestionnaireDao
import app.database.QuestionnaireDao2
import image.ImageLoader
import app.util.DataSize
import app.util.DbConfigs
import app.util.FileUtils2
import app.util.LocaleHelper
import app.util.SampleSyncHelper
import app.util.StatusBarTint
import app.util.SyncService
import adt.keys.AdtKeys
import com.norbetec.capi.R
import com.norbetec.capi.SurveyApplication
import com.norbetec.capi.bean.InterviewAttach
import com.norbetec.capi.bean.enumm.EmUploadStatus
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.client.receive.AbstractUploadServiceReceive
import com.norbetec.capi.databinding.ActivitySettingBinding
import prefs.AppPrefs as Prefs
import java.io.File
import java.text.DecimalFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Settings screen; each row's click arrives in onClickEvent, because every listener registered
 * here is the activity itself.
 */
class SettingActivity : BaseActivity() {

    private lateinit var mBinding: ActivitySettingBinding
    private var context: Context? = null
    /**
     * Uptimes of the last five taps on the storage row, oldest at index 0, used by onStorageTap.
     */
    private var tapTimes = LongArray(5)
    /**
     * Count of pending items from refreshStorage; it is written on the worker thread and read in
     * the UI runnable that follows.
     */
    private var totalCount = 0
    private var cacheSizeMb = 0f
    /**
     * A single thread, so queued work runs one task at a time in order; a refresh queued on upload
     * completion waits behind the initial load.
     */
    var executor: ExecutorService = Executors.newSingleThreadExecutor()
        private set
    /**
     * Each message carrying messageCode closes loadingDialog, so postMessage also ends any loading
     * state; an empty string closes the dialog without a toast.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == messageCode) {
                loadingDialog!!.dismiss()
                val message = msg.obj as String
                if (!TextUtils.isEmpty(message)) {
                    showShortToast(message)
                }
            }
        }
    }

    /**
     * Set by registerUploadReceiver; onDestroy unregisters it only when it is non-null.
     */
    private var uploadReceiver: AbstractUploadServiceReceive? = null
    var loadingDialog: ProgressDialog? = null
        private set
    /**
     * Never changed, so postMessage and the handler both use 0.
     */
    private var messageCode = 0

    override fun initData() {
        mBinding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        StatusBarTint.of(this).apply()
    }

    override fun initView() {
        context = this
        ImageLoader.with(this).load(R.drawable.background1).into(mBinding.ivBackground)
        // Copies the top bar's layout params and adds a top margin equal to the status bar height,
        // so the bar sits below the tinted status bar.
        val params = mBinding.topBar.layoutParams as RelativeLayout.LayoutParams
        val margins = RelativeLayout.LayoutParams(params)
        margins.setMargins(0, StatusBarTint.getStatusBarHeight(this), 0, 0)
        mBinding.topBar.layoutParams = margins
        mBinding.titleBar.llBack.visibility = View.VISIBLE
        mBinding.titleBar.llBack.setOnClickListener(this)
        mBinding.titleBar.title.visibility = View.VISIBLE
        mBinding.titleBar.title.text = getString(R.string.settings)
        mBinding.tvAppVersion.text = ApiConstants.getAppVersion()
        mBinding.tvFilePath.text = Prefs.getUploadFilePath(this)
        // Beta builds always show the clear-storage row; other builds hide it until onStorageTap
        // reveals it.
        if (ApiConstants.isBetaVersion()) {
            mBinding.tvVersionType.text = getString(R.string.beta_version)
            mBinding.linClearStorage.visibility = View.VISIBLE
        } else {
            mBinding.linClearStorage.visibility = View.GONE
            mBinding.tvVersionType.text = getString(R.string.formal_version)
        }
        // A stored value of 0 shows the Baidu label; any other value shows Google, the same split
        // that showMapDialog uses.
        if (Prefs.getTransMap(context) == 0) {
            mBinding.tvTransmap.text = getString(R.string.txt_baidu)
        } else {
            mBinding.tvTransmap.text = getString(R.string.txt_google)
        }
    }

    override fun initListener() {
        mBinding.linDomain.setOnClickListener(this)
        mBinding.linFilePath.setOnClickListener(this)
        mBinding.linSounds.setOnClickListener(this)
        mBinding.linLanguage.setOnClickListener(this)
        mBinding.linTextSize.setOnClickListener(this)
        mBinding.linTraffic.setOnClickListener(this)
        mBinding.linClearStorage.setOnClickListener(this)
        mBinding.linUseStorage.setOnClickListener(this)
        mBinding.vpn.setOnClickListener(this)
        mBinding.llTransmap.setOnClickListener(this)
        // Creates loadingDialog; initLoad and the handler assume it exists.
        initLoadingDialog()
    }

    override fun initLoad() {
        loadDataInBackground()
        registerUploadReceiver()
        // The fallback path here must match the one in showRecordPathDialog and its reset button.
        var path = Prefs.getSoundsPath(context)
        if (TextUtils.isEmpty(path)) {
            path = "/Android/data/com.portgo/files"
        }
        mBinding.tvSounds.text = path
    }

    override fun onResume() {
        // Runs on the main thread, so returning from TrafficStatsActivity shows the current
        // traffic figure.
        loadTraffic()
        super.onResume()
    }

    override fun onClickEvent(view: View) {
        when (view.id) {
            R.id.ll_back -> onBackPressed()
            R.id.lin_language -> showLanguageDialog()
            R.id.lin_text_size -> showTextSizeDialog()
            R.id.lin_domain -> showDomainDialog()
            R.id.lin_traffic -> startActivity(Intent(this, TrafficStatsActivity::class.java))
            R.id.lin_clear_storage -> {
                // The confirmation text differs between beta and formal builds; only the positive
                // button clears anything.
                val alertMessage = if (ApiConstants.isBetaVersion()) "是否清除所有数据?" else "是否清除所有数据（非管理员协助请勿使用）？"
                createAlertDialogBuilder(context, getString(R.string.hint), alertMessage)
                    .setPositiveButton(getString(R.string.confirm), clearStorage())
                    .setNegativeButton(getString(R.string.cancel), null).create().show()
            }
            R.id.lin_use_storage -> onStorageTap()
            R.id.ll_transmap -> showMapDialog()
            R.id.lin_sounds -> showRecordPathDialog()
            // This row is wired only by refreshStorage when something is pending;
            // onUploadErrorCode in the receiver closes the dialog shown here.
            R.id.lin_notUpload -> {
                loadingDialog!!.show()
                SampleSyncHelper.startUploadAll(context)
            }
            R.id.vpn -> handleVpn()
            R.id.lin_file_path -> {
                val domainName = Prefs.getUploadFilePath(context)
                val singleEditTextDialog = AlertDialog.Builder(context)
                singleEditTextDialog.setTitle(getString(R.string.domain_name))
                singleEditTextDialog.setCancelable(true)
                val inflater = LayoutInflater.from(context)
                val dialogView = inflater.inflate(R.layout.view_check, null) as View
                val editText = dialogView.findViewById<EditText>(R.id.remark)
                editText.hint = ""
                if (!TextUtils.isEmpty(domainName)) {
                    editText.setText(domainName)
                }
                singleEditTextDialog.setView(dialogView)
                val alertDialog = singleEditTextDialog.setPositiveButton(getString(R.string.confirm), null)
                    .setNegativeButton(getString(R.string.reset), null)
                    .setCancelable(false).create()
                alertDialog.show()
                // Buttons are fetched after show() because getButton has nothing to return before
                // that; a listener set this way also replaces the automatic dismiss, so an empty
                // entry leaves the dialog open.
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { view ->
                    val path = editText.text.toString()
                    if (TextUtils.isEmpty(path)) {
                        postMessage("请填写地址")
                    } else {
                        // 自定义地址
                        Prefs.setUploadFilePath(context, path)
                        postMessage("修改成功")
                        alertDialog.dismiss()
                    }
                }
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { view ->
                    Prefs.setUploadFilePath(context, ApiConstants.getDefaultFilePath())
                    mBinding.tvFilePath.text = ApiConstants.getDefaultFilePath()
                    postMessage("重置成功")
                    alertDialog.dismiss()
                }
            }
        }
    }

    private fun onStorageTap() {
        // Shifts the window left so the newest tap lands in the last slot.
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.size - 1)
        tapTimes[tapTimes.size - 1] = SystemClock.uptimeMillis()
        // Fires when five taps fall within one second, e.g. at 100, 300, 500, 700 and 900 ms: slot
        // 0 holds 100, which is at least 900 − 1000. Clearing the array means the next reveal
        // needs five fresh taps.
        if (tapTimes[0] >= SystemClock.uptimeMillis() - 1000) {
            tapTimes = LongArray(5)
            mBinding.linClearStorage.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the loading dialog, then runs every refresh in order on the executor; each step pushes
     * its own view updates to the UI thread.
     */
    private fun loadDataInBackground() {
        loadingDialog!!.show()
        executor.execute(fun() {
            loadLanguage()
            loadTextSize()
            refreshDomain()
            loadTraffic()
            refreshCacheSize()
            refreshStorage()
            // Closes the dialog once, after the last step has finished.
            runOnUiThread { loadingDialog!!.dismiss() }
        })
    }

    private fun initLoadingDialog() {
        loadingDialog = ProgressDialog(this)
        loadingDialog!!.setMessage("Loading...")
        loadingDialog!!.setCancelable(false)
        loadingDialog!!.setCanceledOnTouchOutside(false)
    }

    /**
     * An empty stored API path shows the default domain instead.
     */
    private fun refreshDomain() {
        runOnUiThread {
            val domain = Prefs.getApiPath(context)
            if (!TextUtils.isEmpty(domain)) {
                mBinding.tvDomain.text = domain
            } else {
                mBinding.tvDomain.text = ApiConstants.getDefaultDomain()
            }
        }
    }

    private fun showLanguageDialog() {
        val languageList: MutableList<String> = ArrayList()
        languageList.add("简体中文")
        languageList.add("English")
        val adapter = ArrayAdapter(context!!, android.R.layout.simple_list_item_1, languageList)
        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.language))
        builder.setAdapter(adapter, onLanguageSelected())
        builder.show()
    }

    private fun loadLanguage() {
        runOnUiThread {
            // Reads LANGUAGE with the device language as the default; any value ending in the
            // English code shows English, and every other value shows Simplified Chinese.
            val value: String = Prefs.getValue(context, "LANGUAGE", Locale.getDefault().language) as String
            val language = Locale.ENGLISH.language
            if (value.endsWith(language)) {
                mBinding.tvLanguage.text = "English"
            } else {
                mBinding.tvLanguage.text = "简体中文"
            }
        }
    }

    private fun showTextSizeDialog() {
        val fontList: MutableList<String> = ArrayList()
        fontList.add(getString(R.string.txt_small))
        fontList.add(getString(R.string.txt_normal))
        fontList.add(getString(R.string.txt_large))
        fontList.add(getString(R.string.txt_huge))
        val adapter = ArrayAdapter(context!!, android.R.layout.simple_list_item_1, fontList)
        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.font_size))
        builder.setAdapter(adapter, onTextSizeSelected())
        builder.show()
    }

    private fun loadTextSize() {
        // The scale is read on the worker thread and compared exactly; a value other than the four
        // listed leaves the label as it was.
        val fontScale = SurveyApplication.getFontScale()
        runOnUiThread {
            if (fontScale == 0.8f) {
                mBinding.tvTextSize.text = getString(R.string.txt_small)
            } else if (fontScale == 1.0f) {
                mBinding.tvTextSize.text = getString(R.string.txt_normal)
            } else if (fontScale == 1.2f) {
                mBinding.tvTextSize.text = getString(R.string.txt_large)
            } else if (fontScale == 1.5f) {
                mBinding.tvTextSize.text = getString(R.string.txt_huge)
            }
        }
    }

    /**
     * Builds the positive-button listener that clears the app cache through FileUtils2.
     */
    private fun clearStorage(): DialogInterface.OnClickListener {
        return object : DialogInterface.OnClickListener  {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                FileUtils2.clearAppCache(context)
            }
        }
    }

    /**
     * The new domain is saved only after SyncService fetches a token from it; ResetCallback saves
     * it on success.
     */
    private fun showDomainDialog() {
        val domainName = Prefs.getApiPath(context)
        val singleEditTextDialog = AlertDialog.Builder(context)
        singleEditTextDialog.setTitle(getString(R.string.domain_name))
        singleEditTextDialog.setCancelable(true)
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.view_check, null) as View
        val editText = dialogView.findViewById<EditText>(R.id.remark)
        editText.hint = ""
        if (!TextUtils.isEmpty(domainName)) {
            editText.setText(domainName)
        }
        singleEditTextDialog.setView(dialogView)
        val alertDialog = singleEditTextDialog.setPositiveButton(getString(R.string.confirm), null)
            .setNegativeButton(getString(R.string.reset), null)
            .setCancelable(false).create()
        alertDialog.show()
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { view ->
            val domainname = editText.text.toString()
            if (TextUtils.isEmpty(domainname)) {
                postMessage("请填写域名地址")
            } else {
                // Stays open until ResetCallback posts a message, which closes it.
                loadingDialog!!.show()
                val apiService = SyncService(0, context)
                apiService.setCallback(ResetCallback(alertDialog, domainname))
                apiService.fetchToken(domainname)
            }
        }
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { view ->
            Prefs.setApiPath(context, ApiConstants.getDefaultDomain())
            mBinding.tvDomain.text = ApiConstants.getDefaultDomain()
            postMessage("重置成功")
            alertDialog.dismiss()
        }
    }

    /**
     * Updates the resource configuration, stores the locale through LocaleHelper, then restarts at
     * login so screens are rebuilt in the new language.
     */
    private fun setLocale(myLocale: Locale) {
        val res = resources
        val dm = res.displayMetrics
        val conf = res.configuration
        conf.locale = myLocale
        res.updateConfiguration(conf, dm)
        LocaleHelper.saveLanguage(context, myLocale)
        runOnUiThread { restartToLogin() }
    }

    /**
     * @desc 结束应用从新登录
     */
    private fun restartToLogin() {
        // Finishes this screen and clears the whole task with NEW_TASK | CLEAR_TASK, leaving
        // LoginActivity as the only activity.
        finish()
        val intent = Intent(context, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    /**
     * Same edit dialog as the domain and file-path dialogs, but confirm saves the path and updates
     * the label with no server check.
     */
    private fun showRecordPathDialog() {
        var domainName = Prefs.getSoundsPath(context)
        if (TextUtils.isEmpty(domainName)) {
            domainName = "/Android/data/com.portgo/files"
        }
        val singleEditTextDialog = AlertDialog.Builder(context)
        singleEditTextDialog.setTitle("录音地址设置")
        singleEditTextDialog.setCancelable(true)
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.view_check, null) as View
        val editText = dialogView.findViewById<EditText>(R.id.remark)
        editText.hint = ""
        if (!TextUtils.isEmpty(domainName)) {
            editText.setText(domainName)
        }
        singleEditTextDialog.setView(dialogView)
        val alertDialog = singleEditTextDialog.setPositiveButton(getString(R.string.confirm), null)
            .setNegativeButton(getString(R.string.reset), null)
            .setCancelable(false).create()
        alertDialog.show()
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { view ->
            val path = editText.text.toString()
            if (TextUtils.isEmpty(path)) {
                postMessage("请填写录音地址")
            } else {
                mBinding.tvSounds.text = path
                Prefs.setSoundsPath(context, path)
                alertDialog.dismiss()
            }
        }
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { view ->
            Prefs.setSoundsPath(context, "/Android/data/com.portgo/files")
            mBinding.tvSounds.text = "/Android/data/com.portgo/files"
            postMessage("重置成功")
            alertDialog.dismiss()
        }
    }

    /**
     * Keeps the dialog and the entered domain so that a success can close one and save the other.
     */
    private inner class ResetCallback(private val dialog: AlertDialog, private val domainName: String) : SyncService.SyncCallback() {
        override fun onStep(step: Int, message: String) {
            // postMessage closes the loading dialog; the domain edit dialog closes and the domain
            // is saved on the UI thread.
            postMessage("重置成功")
            runOnUiThread(fun() {
                dialog.dismiss()
                Prefs.setApiPath(context, domainName)
                mBinding.tvDomain.text = domainName
            })
        }

        /**
         * On error only the loading dialog closes, so the domain dialog stays open for another
         * try.
         */
        override fun showError(msg: String) {
            postMessage(msg)
        }
    }

    /**
     * Reports upload progress in the loading dialog opened from the not-uploaded row.
     */
    private fun registerUploadReceiver() {
        uploadReceiver = object : AbstractUploadServiceReceive() {
            override fun onUploadFailed(exception: String, entityType: String) {
                super.onUploadFailed(exception, entityType)
                showShortToast(exception)
            }

            override fun onUploadProgress(entityType: String, content: String, uploadedBytes: Long, totalBytes: Long) {
                super.onUploadProgress(entityType, content, uploadedBytes, totalBytes)
                // Replaces the dialog text with the item now uploading.
                loadingDialog!!.setMessage(getString(R.string.now_upload) + ":" + content)
            }

            // Marks the end of an upload run: restores the default dialog text, closes the dialog,
            // recounts pending data off the main thread and posts a completion toast.
            override fun onUploadErrorCode(uploadCode: Int, isHasError: Boolean) {
                loadingDialog!!.setMessage("Loading...")
                loadingDialog!!.dismiss()
                executor.execute(fun() { refreshStorage() })
                postMessage("上传完成")
            }
        }
        uploadReceiver!!.registerUploadReceiver(this)
    }

    /**
     * The receiver is unregistered and the dialog closed after super.onDestroy().
     */
    override fun onDestroy() {
        super.onDestroy()
        if (uploadReceiver != null) {
            uploadReceiver!!.unregisterUploadReceiver(this)
        }
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * Runs off the main thread: counts unsent items from several DAOs and estimates their size in
     * MB.
     */
    private fun refreshStorage() {
        val config = DbConfigs.capiConfig()
        val interviewAttachDao = InterviewAttachDao(config, context)
        val surveyDao = SampleQuestionnaireCompleteDao(config, context)
        val sampleDataDao = SampleDataDao(config, context)
        val questionTableDao = QuestionTableDao(context)
        val questionnaireDao2 = QuestionnaireDao2(context)
        val questionnaireDao = QuestionnaireDao(context)
        // photoCount comes from findNotUploaded; audioCount, the list whose files are measured
        // below, comes from findWithoutServerPath.
        val attachList: List<InterviewAttach> = interviewAttachDao.findNotUploaded() as List<InterviewAttach>
        val photoCount = attachList.size
        val notUploadedAttach = interviewAttachDao.findWithoutServerPath() as List<InterviewAttach>
        val audioCount = notUploadedAttach.size
        // Both surveys and samples count the rows whose status equals EmUploadStatus.Upload.
        val notUploadedSurvey = surveyDao.findByUploadStatus(EmUploadStatus.Upload.value)
        val questionnaireCount = notUploadedSurvey.size
        val notUploadedSample = sampleDataDao.findByUploadStatus(EmUploadStatus.Upload.value)
        val caseCount = notUploadedSample.size
        val tables = questionTableDao.queryTables()!!
        val questionCount: Int
        val questionOtherCount: Int
        if (tables.isNotEmpty()) {
            val uid = Prefs.getUserGuid(context)
            var questionNotUploaded = 0
            var otherNotUploaded = 0
            for (table in tables) {
                // Tables with no rows add nothing; for the others, unfinished questions plus the
                // related tables keyed by AdtKeys on the database name are counted.
                if (questionnaireDao2.countRows(table.tableName) > 0) {
                    questionNotUploaded += questionnaireDao2.countUnfinished(table.tableName, uid, true)
                    // Strips ".db" to get the base name passed to AdtKeys.
                    val dbName = table.dbName.replace(".db".toRegex(), "")
                    val otherName = AdtKeys.adtKey(dbName)
                    val chatName = AdtKeys.sessionKey(dbName)
                    otherNotUploaded += questionnaireDao.countUnuploaded(otherName, uid, true)
                    // The session table is counted only when it has rows.
                    if (questionnaireDao.countTableRows(chatName) > 0) {
                        otherNotUploaded += questionnaireDao.countUnuploaded(chatName, uid, true)
                    }
                }
            }
            questionCount = questionNotUploaded
            questionOtherCount = otherNotUploaded
        } else {
            questionCount = 0
            questionOtherCount = 0
        }
        totalCount = photoCount + audioCount + questionnaireCount + caseCount + questionCount + questionOtherCount
        // Every pending item except audio attachments is estimated at 500 bytes.
        val otherCount = (totalCount - audioCount).toLong()
        var cacheSize = 0L
        for (attachFile in notUploadedAttach) {
            val file = File(attachFile.localPath)
            if (file.exists()) {
                // Adds each existing file's length minus its uploadCount; missing files add
                // nothing.
                cacheSize += file.length() - attachFile.uploadCount
            }
        }
        // Bytes to MB, e.g. 1,048,576 file bytes plus 2 other items gives (1,048,576 + 1,000) /
        // 1,048,576 ≈ 1.00 MB.
        cacheSizeMb = (cacheSize + otherCount * 500).toFloat() / 1024.toFloat() / 1024.toFloat()
        // Any positive estimate below 0.01 MB is shown as 0.01 MB.
        if ((cacheSizeMb.toDouble()) < 0.01) {
            cacheSizeMb = 0.01f
        }
        runOnUiThread {
            val decimalFormat = DecimalFormat("0.00")
            if (totalCount == 0) {
                mBinding.tvNotUpload.text = "0MB"
            } else {
                // The upload row becomes clickable only when totalCount is non-zero.
                mBinding.linNotUpload.setOnClickListener(this@SettingActivity)
                mBinding.tvNotUpload.text = decimalFormat.format(cacheSizeMb).toString() + "MB(" + totalCount + ")"
            }
        }
    }

    /**
     * Usable from any thread; the text is delivered by the main-looper handler.
     */
    private fun postMessage(s: String) {
        val msg = Message()
        msg.what = messageCode
        msg.obj = s
        handler.sendMessage(msg)
    }

    private fun refreshCacheSize() {
        // Measures total app size and shows it formatted by DataSize.
        val cacheSize = DataSize.getAppSize(currentActivity)
        runOnUiThread {
            mBinding.tvUseStorage.text = DataSize.formatSize(cacheSize)
        }
    }

    private fun loadTraffic() {
        val traffic = TrafficDao(context).findTrafficByType("traffic")
        runOnUiThread {
            if (traffic != null) {
                // Bytes to MB, e.g. 5,242,880 bytes shows "5.00MB"; with no stored record the
                // label reads "0MB".
                val trafficNum: Float = (traffic.trafficCount.toFloat()) / (1024 * 1024).toFloat() //转成M
                val decimalFormat = DecimalFormat("0.00")
                mBinding.tvTraffic.text = decimalFormat.format(trafficNum.toDouble()).toString() + "MB"
            } else {
                mBinding.tvTraffic.text = "0MB"
            }
        }
    }

    /**
     * Index 0 is Simplified Chinese and 1 is English, matching the list order in
     * showLanguageDialog; choosing the language already stored does nothing.
     */
    private fun onLanguageSelected(): DialogInterface.OnClickListener {
        return object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                when(which) {
                    0 -> {
                        if (Prefs.getLanguage(context) != 0) {
                            setLocale(Locale.SIMPLIFIED_CHINESE)
                            // Written after setLocale has already started the restart.
                            Prefs.setLanguage(context, 0)
                        }
                    }
                    1 -> {
                        if (Prefs.getLanguage(context) != 1) {
                            setLocale(Locale.ENGLISH)
                            Prefs.setLanguage(context, 1)
                        }
                    }
                }
            }
        }
    }

    /**
     * Indices map to scales 0.8, 1.0, 1.2 and 1.5, the same values that loadTextSize recognises;
     * this screen's label is not refreshed here.
     */
    private fun onTextSizeSelected(): DialogInterface.OnClickListener {
        return object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                when(which) {
                    0 -> SurveyApplication.setFontScale(0.8f)
                    1 -> SurveyApplication.setFontScale(1.0f)
                    2 -> SurveyApplication.setFontScale(1.2f)
                    3 -> SurveyApplication.setFontScale(1.5f)
                }
            }
        }
    }

    private fun handleVpn() {}

    /**
     * Labels the provider in use as current, using the same 0 / non-0 split as initView.
     */
    private fun showMapDialog() {
        val mapList: MutableList<String> = ArrayList()
        if (Prefs.getTransMap(context) == 0) {
            mapList.add(getString(R.string.transbaidumap) + "(当前使用)")
            mapList.add(getString(R.string.transgooglemap))
        } else {
            mapList.add(getString(R.string.transbaidumap))
            mapList.add(getString(R.string.transgooglemap) + "(当前使用)")
        }
        val adapter = ArrayAdapter(context!!, android.R.layout.simple_list_item_1, mapList)
        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.mapswitch))
        builder.setAdapter(adapter, onMapSelected())
        builder.show()
    }

    /**
     * Index 0 is Baidu and 1 is Google; only a real change restarts at login and stores the new
     * value.
     */
    private fun onMapSelected(): DialogInterface.OnClickListener {
        return object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                when (which) {
                    0 -> {
                        if (Prefs.getTransMap(context) != 0) {
                            restartToLogin()
                            Prefs.setTransMap(context, 0)
                        }
                    }
                    1 -> {
                        if (Prefs.getTransMap(context) != 1) {
                            restartToLogin()
                            Prefs.setTransMap(context, 1)
                        }
                    }
                }
            }
        }
    }

    companion object
}
