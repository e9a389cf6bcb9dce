/*
 * Opens a training file passed in the intent by downloading it once into a local preview cache and
 * handing it to an external viewer app. initListener reads the TrainFile extra and builds the
 * progress dialog. loadData then derives a cache file from the URL's last path segment and opens
 * it directly if it exists, otherwise it downloads the file with OkHttp. DownloadCallback streams
 * the response body into the cache file, posting percentage progress to the dialog, then opens the
 * file. Each outcome ends with a what=0 message on the main-looper handler, which dismisses the
 * dialog and toasts any non-empty text.
 */
package com.norbetec.capi.activity

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import com.norbetec.capi.R
import com.norbetec.capi.bean.TrainFile
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityFilePreviewBinding
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import app.util.FilePaths
import app.util.FileUtils2
import app.device.HttpClientHolder
import app.util.StatusBarTint

class FilePreviewActivity : BaseActivity() {
    private var trainFile: TrainFile? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Runs on the main thread, so the dismiss and the toast work when triggered from OkHttp's
     * background callback; the empty message sent after a successful open dismisses the dialog
     * without a toast.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (0 == msg.what) {
                progressDialog!!.dismiss()
                val errStr = msg.obj as String
                if (!TextUtils.isEmpty(errStr)) Toast.makeText(this@FilePreviewActivity,
                    errStr,
                    Toast.LENGTH_SHORT).show()
            }
        }
    }

    private lateinit var binding: ActivityFilePreviewBinding
    override fun loadData() {
        previewFile()
    }

    /**
     * OkHttp callback holding the activity and the target cache file; it runs off the main thread,
     * so UI work goes through runOnUiThread or the handler.
     */
    class DownloadCallback(val fpActivity: FilePreviewActivity, val file: File) :
        Callback {

        override fun onFailure(call: Call, e: IOException) {
            // The file is deleted on failure because previewFile treats any existing cache file as
            // a complete download.
            file.delete()
            showMessage(fpActivity, "连接服务器失败")
        }

        override fun onResponse(call: Call, cbResponse: Response) {
            try {
                if (cbResponse.code == 200) {
                    // Copies the body in reads of up to 1024 bytes; downloadCount holds the bytes
                    // written so far.
                    val mBuffer = ByteArray(1024)
                    var downloadStream: InputStream? = null
                    var fileOutputStream: FileOutputStream? = null
                    try {
                        checkNotNull(cbResponse.body)
                        downloadStream = cbResponse.body!!.byteStream()
                        val total = cbResponse.body!!.contentLength()
                        fileOutputStream = FileOutputStream(file)
                        var downloadCount: Long = 0
                        var readByteCount: Int
                        while (downloadStream.read(mBuffer).also { readByteCount = it } != -1) {
                            downloadCount += readByteCount.toLong()
                            fileOutputStream.write(mBuffer, 0, readByteCount)
                            // Progress is posted only when the whole-KiB count is a multiple of
                            // 20, for example for any count from 20480 to 21503 bytes, and also
                            // while the first KiB is incomplete, which limits UI updates.
                            if (downloadCount / 1024 % 20 == 0L) {
                                // Copied into a val so the posted lambda uses this iteration's
                                // count rather than the changing var.
                                val count = downloadCount
                                fpActivity.runOnUiThread { publishProgress(fpActivity, count, total) }
                            }
                        }
                        fileOutputStream.flush()
                        cbResponse.body!!.close()
                        // The file is opened only after the full copy and flush; the empty message
                        // that follows then dismisses the dialog.
                        openDownloadedFile(fpActivity, file)
                        showMessage(fpActivity, "")
                    } finally {
                        // Closes the body and both streams on every exit from the copy; a failure
                        // while closing is reported as a download failure.
                        try {
                            cbResponse.body!!.close()
                            downloadStream?.close()
                            fileOutputStream?.close()
                        } catch (e: IOException) {
                            showMessage(fpActivity, fpActivity.getString(R.string.download_failure))
                        }
                    }
                } else {
                    // For a non-200 response, the server's body text is shown as the message and
                    // the placeholder file is dropped.
                    checkNotNull(cbResponse.body)
                    val msg = cbResponse.body!!.string()
                    cbResponse.body!!.close()
                    file.delete()
                    showMessage(fpActivity, msg)
                }
            } catch (ex: IOException) {
                file.delete()
                showMessage(fpActivity, "连接服务器失败")
            }
        }

        companion object {
            fun publishProgress(fpActivity: FilePreviewActivity, downloadCount: Long, total: Long) {
                updateProgress(fpActivity, downloadCount, total)
            }

            private fun updateProgress(fpActivity: FilePreviewActivity, downloadCount: Long, total: Long) {
                val progressDialog = getProgressDialog(fpActivity)!!
                // Sets the percentage of contentLength; for example, 512000 of 1024000 bytes sets
                // 50.
                progressDialog.progress = (downloadCount * 100 / total).toInt()
            }
        }

    }

    private fun previewFile() {
        val fileUrl = trainFile!!.fileUrl!!
        // The cache name is the URL's last path segment, for example .../docs/manual.pdf gives
        // manual.pdf, so URLs that end in the same name share one cache file.
        val names = fileUrl.substring(fileUrl.lastIndexOf("/") + 1)
        val dir = FilePaths.externalDataDir(this@FilePreviewActivity) + "/app/Preview"
        val cacheDir = File(dir)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        val cacheFile = File(cacheDir, names)
        // An existing file is treated as a finished download; the failure paths delete the file to
        // keep this true.
        if (cacheFile.exists()) {
            openFile(cacheFile)
        } else {
            try {
                // An empty placeholder is created before the request; if creating it fails, the
                // error is only logged and the download still starts.
                cacheFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            downloadFile(cacheFile)
        }
    }

    private fun downloadFile(cacheFile: File) {
        val fileUrl = trainFile!!.fileUrl
        // The dialog is shown before the request is enqueued and stays up until the handler
        // receives the final message.
        progressDialog!!.show()
        // Builds a client from the shared one with 15-second connect, read and write timeouts,
        // leaving the shared client's own settings unchanged.
        HttpClientHolder.getClient().newBuilder().connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS).build()
            .newCall(Request.Builder().url(fileUrl).build()).enqueue(DownloadCallback(this, cacheFile))
    }

    /*
     * 以附件方式预览文件
     */
    private fun openFile(file: File) {
        if (!file.exists()) return
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            var uri: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On Android 7.0 and later, a content URI from the FileProvider with this
                // authority is used, because file URIs can't be passed to other apps there.
                uri = FileProvider.getUriForFile(this@FilePreviewActivity,
                    "com.norbetec.capi.fileprovider",
                    file)
            } else {
                //兼容7.0以下的版本
                uri = Uri.fromFile(file)
            }
            // Lets the chosen viewer app read the URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The MIME type comes from the file name, so the extension decides which apps are
            // offered.
            val mimeType = FileUtils2.getMimeType(file.name)
            intent.setDataAndType(uri, mimeType)
            startActivity(Intent.createChooser(intent, "请选择打开此文件的应用"))
        } catch (ane: ActivityNotFoundException) {
            // This message also dismisses the progress dialog through the handler.
            sendHandlerMessage("此设备没有可以打开此文件的软件，推荐下载WPS等工具后查看")
        }
    }

    private fun sendHandlerMessage(str: String) {
        val message = Message()
        message.what = 0
        message.obj = str
        handler.sendMessage(message)
    }

    override fun initView() {
        StatusBarTint.of(this).apply()
    }

    override fun initListener() {
        createProgressDialog()
        binding.linBack.setOnClickListener { v -> finishOnBack(this@FilePreviewActivity, v) }
        // previewFile dereferences trainFile and its fileUrl with !!, so it relies on this extra
        // being present.
        trainFile = intent.getParcelableExtra("trainFile")
    }

    override fun initData() {
        binding = ActivityFilePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onClickEvent(v: View) {

    }

    /*
     * 创建等待界面
     */
    private fun createProgressDialog() {
        // Horizontal, determinate and non-cancelable, so the dialog closes only through the
        // handler's dismiss.
        progressDialog = ProgressDialog(this@FilePreviewActivity)
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog!!.isIndeterminate = false
        progressDialog!!.setCancelable(false)
        progressDialog!!.setCanceledOnTouchOutside(false)
    }

    /**
     * Static bridges used by DownloadCallback and the back button listener to reach this
     * activity's private members.
     */
    companion object {
        fun getProgressDialog(fpActivity: FilePreviewActivity): ProgressDialog? {
            return fpActivity.progressDialog
        }

        private fun finishOnBack(fpActivity: FilePreviewActivity, v: View) {
            fpActivity.finish()
        }

        fun openDownloadedFile(
            previewFileActivity: FilePreviewActivity,
            file: File,
        ) {
            previewFileActivity.openFile(file)
        }

        fun showMessage(fpActivity: FilePreviewActivity, message: String?) {
            fpActivity.sendHandlerMessage(message!!)
        }

    }
}
