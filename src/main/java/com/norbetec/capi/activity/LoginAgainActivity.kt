/*
 * Asks the user to enter the password again, logs in again through SyncService and stores a new
 * sign token on success. fetchToken starts the flow. onStep at step 6 sends the stored login name
 * and the digested password to the server URL it is given, and onResult parses the reply. Every
 * message from these callbacks goes through postMessage to a Handler on the main looper, which
 * also dismisses the progress dialog. This lets callbacks that arrive off the main thread still
 * show a Toast.
 */
package com.norbetec.capi.activity

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.norbetec.capi.R
import com.norbetec.capi.databinding.ActivityLoginAgainBinding
import app.device.DigestUtil
import org.json.JSONObject
import prefs.AppPrefs
import app.util.CommonUtils
import app.util.DesCrypto
import app.util.JsonParser
import app.util.SyncService
import java.nio.charset.Charset

class LoginAgainActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var context: Context
    private lateinit var binding: ActivityLoginAgainBinding
    private var progressDialog: ProgressDialog? = null

    // Shows queued messages on the main thread
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Handles only messages whose what is 3. Each one dismisses the progress dialog first
            // and shows a toast only when its text is not empty.
            if (msg.what == 3) {
                progressDialog!!.dismiss()
                val errorMessage = msg.obj as String
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(this@LoginAgainActivity, errorMessage, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginAgainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        context = this
        initProgressDialog()

        // Puts focus on the password field so the user can type at once.
        binding.psw.apply {
            isFocusable = true
            requestFocus()
        }

        binding.confirm.setOnClickListener(this)
        binding.cancel.setOnClickListener(this)
    }

    private fun initProgressDialog() {
        progressDialog = ProgressDialog(this).apply {
            setMessage("Loading")
            // The user cannot close the dialog. Only the handler or showLoading(false) dismisses
            // it.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    private fun login() {
        val password = binding.psw.text.toString()
        // An empty password stops here and never reaches the service; its message still goes
        // through the handler.
        if (TextUtils.isEmpty(password)) {
            postMessage("密码不能为空")
            return
        }

        val projectId = AppPrefs.getProjectId(this)
        val syncService = SyncService(projectId, this@LoginAgainActivity)
        syncService.setCallback(object : SyncService.SyncCallback() {
            override fun onStep(step: Int, serverUrl: String) {
                // Only step 6 starts the login, and login receives the digested password, never
                // the plain text.
                if (step == 6) {
                    val hashedPassword = DigestUtil.digest(password)
                    syncService.login(AppPrefs.getLoginName(context), hashedPassword, serverUrl)
                }
            }

            override fun onResult(responseBody: String, serverUrl: String?) {
                try {
                    val json = JSONObject(responseBody)
                    val data = json.optString("Data")
                    if (!TextUtils.isEmpty(data)) {
                        val userBase = JsonParser.parseUserBase(data)
                        // This code treats a status of 1 as success. Any other status shows the
                        // login error text with the reply's msg appended.
                        if (userBase.status == 1) {
                            // The token is the server URL followed by the reply's Msg, encrypted
                            // with a key built from userGuid by CommonUtils.padWithZeros with 8.
                            // It is then stored as a UTF-8 string.
                            val token = DesCrypto.encryptDes(serverUrl + json.optString("Msg"), CommonUtils.padWithZeros(userBase.userGuid, 8))
                            AppPrefs.setSignToken(String(token, Charset.forName("UTF-8")), context)
                            postMessage("登录成功,请再次尝试")
                            // finish is called after the message is queued, and the handler shows
                            // the toast afterwards.
                            finish()
                        } else {
                            postMessage(getString(R.string.logining_error) + userBase.msg)
                        }
                    } else {
                        postMessage(getString(R.string.logining_error))
                    }
                } catch (e: Exception) {
                    // Malformed JSON or a failed parse falls back to the plain login error text.
                    postMessage(getString(R.string.logining_error))
                }
            }

            override fun showError(message: String) {
                postMessage(message)
            }

            override fun showLoading(show: Boolean, message: String) {
                // Callbacks may arrive off the UI thread, so the dialog is touched only inside
                // runOnUiThread.
                runOnUiThread {
                    if (show) {
                        progressDialog!!.show()
                        progressDialog!!.setMessage(message)
                    } else {
                        progressDialog!!.dismiss()
                    }
                }
            }
        })
        // Starts the flow with the stored API path; all later work happens in the callbacks above.
        syncService.fetchToken(AppPrefs.getApiPath(context))
    }

    private fun postMessage(message: String) {
        val msg = Message().apply {
            what = 3
            obj = message
        }
        handler.sendMessage(msg)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.confirm -> login()
            R.id.cancel -> finish()
        }
    }

    companion object
}
