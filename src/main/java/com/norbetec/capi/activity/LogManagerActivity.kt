/*
 * Shows stored log entries page by page, with two type checkboxes and a keyword search, and
 * uploads the app's database files to a server in slices. The checkbox state becomes a type code
 * (1, 2 or 3) that loadLogs, loadPage and filterLogs pass to ErrorLogDao, which refills the
 * logList backing the adapter. An upload runs from the confirm dialog through packDatabases (copy
 * and zip) and startUpload (save an attachment record) to uploadAttach on a worker thread, which
 * sends 307200-byte slices and saves progress through InterviewAttachDao. Every result or error on
 * that path goes through postMessage to a main-looper handler, which dismisses the progress dialog
 * and shows a toast. initData must run before initView and initListener because both read the
 * binding. initView must also run before any upload, since it sets context, attachDao and the
 * progress dialog.
 */
package com.norbetec.capi.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.norbetec.capi.R
import com.norbetec.capi.bean.ErrorLog
import com.norbetec.capi.bean.InterviewAttach
import com.norbetec.capi.bean.enumm.EmAttachType
import com.norbetec.capi.bean.enumm.EmLogType
import com.norbetec.capi.bean.enumm.EmUploadStatus
import com.norbetec.capi.bean.model.PostFileInfo
import com.norbetec.capi.bean.model.UploadBean
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.client.services.uploadservice.UploadAllDataService
import com.norbetec.capi.databinding.ActivityLogManagerBinding
import com.google.gson.Gson

import app.adapter.LogMessageAdapter
import app.dao.ErrorLogDao
import app.dao.InterviewAttachDao
import app.device.DeviceUtils
import app.util.DateTimeUtils
import app.util.DbConfigs
import app.util.FilePaths
import app.util.FileUtils2
import app.device.HttpClientHolder
import app.util.NetworkUtils
import app.util.StatusBarTint
import app.util.ZipCompressor
import prefs.AppPrefs
import api.ApiConstants
import image.ImageLoader

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * Acts as its own click, item-click and checkbox listener, so the list, both checkboxes and the
 * paging and upload buttons all route back into this class.
 */
class LogManagerActivity : BaseActivity(), AdapterView.OnItemClickListener,
    CompoundButton.OnCheckedChangeListener {
    /**
     * Set in initData; every other method reads views through it, so nothing may touch the UI
     * before initData runs.
     */
    private lateinit var binding: ActivityLogManagerBinding

    // 分页相关变量
    private var currentPage = 1 // 当前页
    /**
     * Recomputed by updatePageCount and forced to 1 when filtering or when no type is checked; the
     * next button refuses to go past it.
     */
    private var pageCount = 0 // 总页数
    /**
     * Backing list handed to LogMessageAdapter; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same instance after notifyDataSetChanged.
     */
    private val logList = ArrayList<ErrorLog>()
    private lateinit var logAdapter: LogMessageAdapter

    // 数据库访问对象
    private lateinit var logDao: ErrorLogDao
    /**
     * Created in initView, unlike logDao which is created in initListener; the upload path writes
     * the attachment record and its progress through it.
     */
    private lateinit var attachDao: InterviewAttachDao

    // 进度对话框
    private lateinit var progressDialog4: ProgressDialog
    /**
     * Single message code, which stays 0; postMessage sets it and the handler checks it.
     */
    private var msgWhat = 0

    /**
     * Assigned to this activity at the start of initView; the dialogs, network check and file
     * paths below read it, so they need initView to have run.
     */
    private lateinit var context: Context

    /**
     * 每页显示条数（基于日志表）
     */
    private val pageSize = 50

    /**
     * Inflates and attaches the layout; the other init methods read binding, so this step has to
     * come first.
     */
    override fun initData() {
        binding = ActivityLogManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        StatusBarTint.of(this).apply()
    }
    override fun initListener() {
        logDao = ErrorLogDao(this)
        // The page count is computed before the adapter exists; at this point only the total label
        // is updated.
        updatePageCount()
        binding.currentPage.setText(currentPage.toString() + "")
        logAdapter = LogMessageAdapter(logList, this)
        binding.lvLogMessage.setAdapter(logAdapter)

        binding.lvLogMessage.setOnItemClickListener(this)
        binding.ckLogErr.setOnCheckedChangeListener(this)
        binding.ckLogOpe.setOnCheckedChangeListener(this)
        binding.logLast.setOnClickListener(this)
        binding.logNext.setOnClickListener(this)
        binding.logUpload.setOnClickListener(this)

        binding.editLogSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Non-empty text hides the paging bar and shows one page of matches for the checked
            // types (1 when only ckLogErr is checked, 2 when only ckLogOpe is checked, 3 when both
            // are). Clearing the text brings the bar back and reloads the current page unfiltered.
            // With no box checked, the list is just emptied.
            override fun afterTextChanged(s: Editable) {
                val errorText = s.toString()
                if (!TextUtils.isEmpty(errorText)) {
                    binding.logPageTurn.setVisibility(View.GONE)
                    if (binding.ckLogErr.isChecked() && !binding.ckLogOpe.isChecked()) {
                        filterLogs(1, errorText)
                    } else if (!binding.ckLogErr.isChecked() && binding.ckLogOpe.isChecked()) {
                        filterLogs(2, errorText)
                    } else if (binding.ckLogErr.isChecked() && binding.ckLogOpe.isChecked()) {
                        filterLogs(3, errorText)
                    } else { //都没选
                        logList.clear()
                        logAdapter.notifyDataSetChanged()
                    }
                } else {
                    binding.logPageTurn.setVisibility(View.VISIBLE)
                    loadLogs("")
                }
            }
        })
    }

    /** 基于日志表：更新总页数  */
    private fun updatePageCount() {
        val nonPing = logDao.countNonPingLogs()
        // Integer division plus one: 0 rows gives 1 page, 120 rows gives 120/50+1 = 3, and 100
        // rows also gives 3. The count covers all non-ping logs, not only the checked type.
        pageCount = (nonPing / pageSize + 1).toInt()
        binding.totalPage.setText(pageCount.toString() + "")
    }

    /** 基于日志表：加载指定类型、指定页的日志  */
    private fun loadPage(type: Int, page: Int) {
        // Converts the 1-based page to a row offset; page 3 gives (3-1)*50 = 100, so 50 rows are
        // requested starting at offset 100.
        val offset = (page - 1) * pageSize
        logList.clear()
        logList.addAll(logDao.findLogsByTypeAndPage(type, offset, pageSize))
        logAdapter.notifyDataSetChanged()
    }

    /** 基于日志表：加载日志（支持类型筛选）  */
    private fun loadLogs(filterText: String) {
        // Each checkbox combination picks type 1, 2 or 3. Without a keyword, the page count is
        // refreshed and currentPage is loaded; with one, filterLogs replaces the paged view.
        if (binding.ckLogErr.isChecked() && !binding.ckLogOpe.isChecked()) {
            if (TextUtils.isEmpty(filterText)) {
                updatePageCount()
                loadPage(1, currentPage)
            } else {
                filterLogs(1, filterText)
            }
        } else if (binding.ckLogOpe.isChecked() && !binding.ckLogErr.isChecked()) {
            if (TextUtils.isEmpty(filterText)) {
                updatePageCount()
                loadPage(2, currentPage)
            } else {
                filterLogs(2, filterText)
            }
        } else if (binding.ckLogOpe.isChecked() && binding.ckLogErr.isChecked()) {
            if (TextUtils.isEmpty(filterText)) {
                updatePageCount()
                loadPage(3, currentPage)
            } else {
                filterLogs(3, filterText)
            }
        } else { //都没选
            // No type selected: the list empties and paging resets to page 1 of 1, so both the
            // next and previous buttons then stop with a toast.
            logList.clear()
            logAdapter.notifyDataSetChanged()
            currentPage = 1
            pageCount = 1
            binding.currentPage.setText(currentPage.toString() + "")
            binding.totalPage.setText(pageCount.toString() + "")
        }
    }

    /** 基于日志表：筛选日志（按内容关键字）  */
    private fun filterLogs(type: Int, keyword: String) {
        // 取出该类型的日志，按关键字筛选后显示在一页
        val allLogs = logDao.findLogsByTypeAndPage(type, -1, pageSize)
        logList.clear()
        for (log in allLogs) {
            // Entries whose message is null or empty are skipped; the match is a case-sensitive
            // substring test, so "Error" does not match "error".
            if (!TextUtils.isEmpty(log.logMsg)) {
                if (log.logMsg.contains(keyword)) {
                    logList.add(log)
                }
            }
        }
        // All matches are shown as a single page, so paging collapses to 1 of 1 until the search
        // text is cleared.
        currentPage = 1
        pageCount = 1
        binding.currentPage.setText(currentPage.toString() + "")
        binding.totalPage.setText(pageCount.toString() + "")
        logAdapter.notifyDataSetChanged()
    }

    /**
     * Any checkbox change restarts at page 1 and reloads, keeping the current search text so an
     * active filter is reapplied to the new type selection.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // 筛选日志
        currentPage = 1
        binding.currentPage.setText(currentPage.toString() + "")
        val filterText = binding.editLogSearch.getText().toString()
        loadLogs(filterText)
    }

    override fun onClickEvent(v: View) {
        val id_log_last = R.id.log_last
        val id_log_next = R.id.log_next

        val id = v.getId()
        if (id == R.id.ll_back) {
            finish()
        } else if (id == R.id.log_upload) { // 点击上传
            // A network type of -1 stops the upload before any dialog or file work.
            val netType = NetworkUtils.getNetworkType(context)
            if (netType == -1) {
                showLongToast(resources.getString(R.string.not_network))
                return
            }

            val dialog = AlertDialog.Builder(context)
                .setMessage(resources.getString(R.string.is_upload_logmsg))
                .setTitle(resources.getString(R.string.hint))
                .setPositiveButton(resources.getString(R.string.yes_chinese)) { dialog, which ->
                    // 点击确认，开始上传
                    progressDialog4.show()
                    progressDialog4.setMessage(resources.getString(R.string.now_upload_please_wait))
                    // Runs inside the dialog button callback on the main thread, so copying and
                    // zipping finish before the upload thread starts.
                    packDatabases()
                }
                .setNegativeButton(resources.getString(R.string.no_chinese), null).create()
            dialog.show()
        } else if (id == id_log_last) {
            // Previous button: on page 1 only a toast is shown; otherwise the page is decremented
            // and reloaded without the search text.
            if (currentPage == 1) {
                showLongToast(resources.getString(R.string.is_first_page))
            } else {
                currentPage--
                loadLogs("")
            }
            binding.currentPage.setText(currentPage.toString() + "")
        } else if (id == id_log_next) {
            // Next button increments first and rolls back if that passes pageCount. With 3 pages,
            // pressing next on page 3 tries 4, returns to 3 and shows the last-page toast.
            currentPage++
            if (currentPage > pageCount) {
                currentPage--
                showLongToast(resources.getString(R.string.is_last_page))
            } else {
                loadLogs("")
            }
            binding.currentPage.setText(currentPage.toString() + "")
        }
    }

    override fun initView() {
        context = this

        val imageRequest = ImageLoader.StartLoadImages(this).load(R.drawable.background1)
        imageRequest.into(binding.backgroundView)

        // 顶部视图的上边距设为状态栏高度
        val layoutParams = binding.viewTop.layoutParams as RelativeLayout.LayoutParams
        // Copies the existing params so the top view keeps its other layout rules while its top
        // margin becomes the status bar height.
        val params = RelativeLayout.LayoutParams(layoutParams)
        params.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity), 0, 0)
        binding.viewTop.setLayoutParams(params)
        // init top
        binding.title.visibility = View.VISIBLE
        binding.title.setText(resources.getString(R.string.logs_messages))
        binding.llBack.visibility = View.VISIBLE
        binding.llBack.setOnClickListener(this)

        // 初始化数据库对象
        attachDao = InterviewAttachDao(DbConfigs.capiConfig(), context)
        // 上传进度对话框
        initProgressDialog()
    }

    /**
     * Reloads type 2 at the current page whichever boxes are checked, and does not refresh
     * pageCount.
     */
    override fun reload() {
        loadPage(2, currentPage)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Shows the full text of the tapped row's tv_log_msg view, read from the row view itself
        // rather than from logList.
        val tvLogMsg = view.findViewById<TextView>(R.id.tv_log_msg)
        buildMessageDialog(
            this, resources.getString(R.string.logs_messages),
            tvLogMsg.getText().toString()
        )
            .create().show()
    }

    // 创建自定义对话框对象
    private fun buildMessageDialog(context: Context, title: String, message: String): AlertDialog.Builder {
        // Returns the builder unbuilt so the caller decides when to create and show it; the
        // confirm button has no listener and just closes the dialog.
        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
            .setTitle(title) // 点击确定按钮后，消除对话框
            .setNegativeButton(resources.getString(R.string.confirm), null)
        return builder
    }

    /** 进度条对话框  */
    private fun initProgressDialog() {
        progressDialog4 = ProgressDialog(context)
        progressDialog4.setMessage(getString(R.string.now_upload_please_wait))
        // Back and outside touches cannot cancel it, so during an upload it closes only through
        // the handler or the success branch of uploadAttach.
        progressDialog4.setCancelable(false)
        progressDialog4.setCanceledOnTouchOutside(false)
    }

    /** 复制并打包数据库文件后上传  */
    private fun packDatabases() {
        // The random id names the zip and becomes the attachment id, so each confirmed upload
        // produces a new archive and a new record.
        val attachId = UUID.randomUUID().toString()
        val logDbFile = getDatabasePath("log.db")
        val capiDbFile = getDatabasePath("CAPI.db")
        val questionnairedb = getDatabasePath("questionnaire.db")
        val chatAIdb = getDatabasePath("ChatAI.db")
        val logDbFile2 = File(FilePaths.databaseDir(context).getPath(), "log.db")
        val capiDbFile2 = File(FilePaths.databaseDir(context).getPath(), "CAPI.db")
        val chatAIdb2 = File(FilePaths.databaseDir(context).getPath(), "ChatAI.db")
        val questionnairedb2 = File(
            FilePaths.databaseDir(context).getPath(), "questionnaire.db"
        )
        val outFile = FilePaths.externalDataDir(context) + "/" + attachId + ".zip"
        // Only log.db and CAPI.db are required. questionnaire.db and ChatAI.db are copied without
        // an existence check, and if a copy throws IOException the trace is printed and zipping
        // still goes ahead.
        if (logDbFile.exists() && capiDbFile.exists()) {
            // Old copies of the two required files are removed before copying; the other two
            // copies are not deleted first.
            if (logDbFile2.exists()) logDbFile2.delete()
            if (capiDbFile2.exists()) capiDbFile2.delete()

            try {
                FileUtils2.copyFile(logDbFile, logDbFile2)
                FileUtils2.copyFile(capiDbFile, capiDbFile2)
                FileUtils2.copyFile(questionnairedb, questionnairedb2)
                FileUtils2.copyFile(chatAIdb, chatAIdb2)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val zipper = ZipCompressor(outFile)
            // The archive is built from the copy directory, not from the live database paths.
            zipper.zip(FilePaths.databaseDir(context).getPath())

            // 开始上传
            startUpload(outFile, attachId)
        } else {
            // postMessage also dismisses the progress dialog that the confirm button showed.
            postMessage(resources.getString(R.string.file_not_found))
        }
    }

    /** 开始上传  */
    private fun startUpload(_localPath: String, _attachId: String) {
        // The record is saved with upload status Upload before any bytes are sent, so the slice
        // loop can store progress against its attach id.
        val attach = InterviewAttach()
        attach.setAddDate(DateTimeUtils.currentDateTime())
        attach.setAttachId(_attachId)
        attach.setDbGuid("")
        attach.setLocalPath(_localPath)
        attach.setFileType(EmAttachType.DataBase.value)
        attach.setUserGuid(AppPrefs.getUserGuid(context))
        attach.setIMEI(DeviceUtils.getDeviceId(context))
        attach.setUploadStatus(EmUploadStatus.Upload.value)
        attachDao.saveOrUpdate(attach)

        logDao.saveLog(EmLogType.DbUpdate.value, "", AppPrefs.getUserGuid(context))
        // Shown again even though the confirm button already showed it; the handler dismisses it
        // when the worker posts a result.
        progressDialog4.show()

        // 开启上传线程
        Thread(object : Runnable {
            // Any exception from the upload, including IOException, JSONException or the
            // NullPointerException from a missing metaInfo object, becomes a toast through
            // postMessage.
            override fun run() {
                try {
                    uploadAttach(attach)
                } catch (e: Exception) {
                    postMessage(e.toString())
                }
            }
        }).start()
    }

    /** 上传附件  */
    @Throws(IOException::class, JSONException::class)
    private fun uploadAttach(attach: InterviewAttach) {
        val wsAddress = ApiConstants.uploadUrl
        val localpath = attach.getLocalPath()
        // An empty local path returns without posting any message.
        if (TextUtils.isEmpty(localpath)) return

        val attachFile = File(localpath)
        val attachName = attachFile.getName()
        // Resumes from the stored upload count; a count at or beyond the file length means an
        // earlier upload finished, so it restarts at 0.
        var uploadCount = attach.getUploadCount()
        val fileInfo = PostFileInfo()
        fileInfo.setSignature(FileUtils2.getFileMd5(attachFile)) //文件签名
        fileInfo.setMimeType("application/octet-stream") //文件类型
        fileInfo.setTotalLength(attachFile.length()) //文件总大小
        fileInfo.setOriginalName(attachName) //文件名称
        fileInfo.setUid(attach.getAttachId()) //文件id
        fileInfo.setOwner("CHFSCAPI")

        val length = attachFile.length()
        if (length <= uploadCount) {
            //文件已经上传完成，重新上传
            uploadCount = 0
        }

        //开始分片上传
        val bufferSize: Long = 1024 * 300
        // Sends 307200-byte slices with inclusive end indexes. A 700000-byte file goes as
        // 0-307199, 307200-614399 and 614400-699999, the last clipped to length-1.
        while (true) {
            if (uploadCount >= length) break
            fileInfo.setStartIndex(uploadCount) //开始位置
            // fileinfos is serialized again for each slice because startIndex changes on every
            // pass; signature, size, name and uid stay the same.
            val fileInfos = Gson().toJson(fileInfo)

            var endIndex = uploadCount + bufferSize - 1
            if (endIndex > length - 1) {
                endIndex = length - 1
            }

            val data = FileUtils2.readRange(attachFile, uploadCount, endIndex)

            //开始上传
            val fileBody: RequestBody = RequestBody.create(
                "application/octet-stream".toMediaTypeOrNull(), data
            )
            val requestBody: MultipartBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("name", attachName, fileBody)
                .addFormDataPart("fileinfos", fileInfos)
                .build()

            val request: Request = Request.Builder()
                .url(wsAddress)
                .post(requestBody)
                .build()

            // Blocking call on the worker thread; each slice waits for its response before the
            // next range is read.
            val response = HttpClientHolder.getClient().newCall(request).execute()
            // A non-200 reply ends the upload and the body is written to the log. If the body
            // contains the MD5 check failure text, the stored count is cleared so the next attempt
            // starts from 0.
            if (response.code != 200) {
                postMessage("回传失败")
                val resultStr = response.body!!.string()
                //清空上传进度，重新来过
                if (resultStr.contains("MD5校验失败")) {
                    attach.setUploadCount(0)
                    attachDao.updateUploadCount(0, attach.getAttachId())
                }
                logDao.saveLog(EmLogType.Catch.value, resultStr, "")
                return
            } else {
                val resultStr = response.body!!.string()

                val result = JSONObject(resultStr)
                val _code = result.optInt("status")
                // Status 0 means the slice was accepted: the local count moves past endIndex and
                // is stored, so an interrupted upload resumes from the next slice.
                if (_code == 0) {
                    val metaObj = result.optJSONObject("metaInfo")
                    //服务器已接收的长度
                    val metaLength = metaObj!!.optLong("length")
                    uploadCount = endIndex + 1

                    attach.setUploadCount(uploadCount)
                    attachDao.updateUploadCount(uploadCount, attach.getAttachId())

                    // Completion depends on the server's reported length matching the file size,
                    // not on the local count; until they match, the loop continues with the next
                    // slice.
                    if (metaLength == attachFile.length()) {
                        //上传成功
                        val absolutePath = metaObj.optString("uri")
                        // A finished upload must carry a uri. With one, the result is stored and
                        // UploadAllDataService is started with a bean naming the InterviewAttach
                        // class.
                        if (!TextUtils.isEmpty(absolutePath)) {
                            attachDao.updateUploadResult(
                                attach.getAttachId(),
                                absolutePath, attachFile.length()
                            )
                            //开始上传
                            val uploadBeans = ArrayList<UploadBean?>()
                            uploadBeans.add(UploadBean("", InterviewAttach::class.java.getName()))
                            UploadAllDataService.launcher.startService(context, uploadBeans)
                            //回传成功
                            postMessage("回传成功")

                            progressDialog4.dismiss()
                            return
                        } else {
                            logDao.saveLog(
                                EmLogType.Catch.value,
                                "上传文件完成后服务器没有返回地址", ""
                            )
                            postMessage("回传失败")
                            return
                        }
                    }
                    // The body was already read as a string above; the response is closed here
                    // before the next slice.
                    val resp = response.body!!
                    resp.close()
                } else {
                    // 上传失败
                    var message = "回传文件失败"

                    // The server's message replaces the default text when present. If it reports
                    // an MD5 check failure, resetUploadState runs with a fresh UUID.
                    if (!result.isNull("message")) {
                        message = result.optString("message")
                    }

                    if (message.contains("MD5校验失败")) {
                        attach.setUploadCount(0)
                        attachDao.resetUploadState(
                            0, attach.getAttachId(),
                            UUID.randomUUID().toString()
                        )
                    }

                    logDao.saveLog(EmLogType.Catch.value, resultStr, "")
                    postMessage(message)
                    return
                }
            }
        }
        // Reached only when the loop runs out of bytes before the server reports the full length.
        // A zero-length file also ends here, because the loop breaks at once.
        postMessage("回传失败")
    }

    /** post msg  */
    private fun postMessage(_msg: String) {
        // Every message carries msgWhat, so each post ends the progress dialog and, if the text is
        // non-empty, shows it.
        val msg = Message()
        msg.what = msgWhat
        msg.obj = _msg
        handler.sendMessage(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Bound to the main looper, so messages posted from the upload thread update the dialog and
     * toasts on the UI thread.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == msgWhat) {
                progressDialog4.dismiss()
                val message = msg.obj as String
                if (!TextUtils.isEmpty(message)) {
                    showShortToast(message)
                }
            }
        }
    }
}
