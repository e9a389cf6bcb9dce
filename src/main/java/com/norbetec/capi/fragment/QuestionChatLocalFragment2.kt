package com.norbetec.capi.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.norbetec.capi.R
import com.norbetec.capi.SurveyApplication
import com.norbetec.capi.activity.QuestionnaireActivity2
import com.norbetec.capi.bean.questionnary.DashScopeRequest
import com.norbetec.capi.bean.questionnary.QuestionChat
import com.norbetec.capi.bean.questionnary.SocketReq
import com.norbetec.capi.databinding.FragmentQuestionChatBinding
import com.google.gson.Gson

import app.adapter.QuestionChatAdapter
import app.dao.QuestionChatDao
import app.util.AacRecorder
import app.util.DateTimeUtils
import app.util.FileUtils2
import app.util.FilePaths
import app.util.NetworkUtils
import app.util.ScreenUtils
import prefs.AppPrefs

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import org.json.JSONArray
import org.json.JSONObject

class QuestionChatLocalFragment2 : Fragment(), View.OnClickListener, View.OnTouchListener,
    QuestionChatAdapter.ChatActionListener,
    QuestionnaireActivity2.QuestionListener {

    private lateinit var mBinding: FragmentQuestionChatBinding
    private lateinit var chatDataList: MutableList<QuestionChat>;
    private var recordMode: Int = 0;
    private var historyMode: Int = 0;                     //0:显示记录 1:隐藏记录
    private var roleName: String = "受访者";            //模型回答时的角色名
    private var dragStartRawY = 0f
    private var dragStartHeight = 0
    private var originalHeight = 0

    private var voice: String = "longwan"
    private var speechRate: Float = 1.1f
    private var projectId: Int = 0
    private lateinit var userGuid: String

    private var parameters: HashMap<String, String>? = null
    private var allQuestionName: String? = null
    private var questionName: String? = null
    private var currentChat: QuestionChat? = null                       //当前增加的对话记录
    private var dbGuid: String? = null
    private var roleDesc: String = ""
    private lateinit var chatAdapter: QuestionChatAdapter
    private lateinit var client: OkHttpClient

    private var audioFile: File? = null                 //当前录音文件
    private var audioPopup: PopupWindow? = null
    private var popLayout: LinearLayout? = null
    private var voiceStateIcon: ImageView? = null
    private var audioControl: View? = null
    private var btnCancel: Button? = null
    private var btnSend: Button? = null
    private var audioNotify: TextView? = null
    private var recorder: AacRecorder? = null


    private lateinit var chatDAO: QuestionChatDao

    //通道流程状态
    private var asrSocket: WebSocket? = null
    private var ttsSocket: WebSocket? = null
    private var mediaPlayer: MediaPlayer? = null
    private var audioTrack: AudioTrack? = null
    private var playingChat: QuestionChat? = null
    private var cancelled = false                               //录音弹窗是否处于取消状态
    private var deleteRecording = false                              //生成录音不发送
    private var chatCall: okhttp3.Call? = null

    private var responding = false                              //qw已经存在生成语音内容
    /**
     * Holds streamed answer text until the TTS task has started.
     */
    private var pendingMessages = mutableListOf<Any>()          //待发送 qw
    private var pendingSentences = mutableListOf<String>()      //待发送 qw
    /**
     * Holds recognized sentences until the ASR task finishes. It is cleared on task start, on
     * failure and after the question is sent.
     */
    val ttsTextBuffer: MutableList<String> = mutableListOf()     //语音识别结果句子缓存

    private var taskId: String = ""
    private var useTtsSocket: Boolean = false // 标志：ASR连接成功后是否发送run-task

    private var sessionId: String? = null
    private var initialQuestionName: String? = null
    private var autoScroll = true
    private var pressStartTime: Long = 0
    private var pressStartY: Float = 0f
    private var pressEndY: Float = 0f
    private var cancelRecording = false
    private var loadingDialog: AlertDialog? = null
    private val executor = Executors.newSingleThreadExecutor()

    companion object {
        fun newInstance(): Fragment {
            val fragment = QuestionChatLocalFragment2()
            fragment.arguments = Bundle()
            return fragment
        }
    }


    /**
     * 初始化配置和界面
     */
    fun initChatView() {
        userGuid = AppPrefs.getUserGuid(context)
        projectId = AppPrefs.getProjectId(context)
        val d2 = AppPrefs.getChatInt(context, "type")
        historyMode = AppPrefs.getChatInt(context, "history")
        when (d2) {
            0 -> {
                recordMode = 0
                mBinding.startAudio.text = "按住 录音"
            }

            else -> {
                recordMode = 1
                mBinding.startAudio.text = "点击 录音"
            }
        }

        val d3 = AppPrefs.getChatInt(context, "size")
        val layoutParams = mBinding.chatHistory.layoutParams
        val constraintParams = layoutParams as ConstraintLayout.LayoutParams
        when (d3) {
            0 -> {
                constraintParams.matchConstraintMaxHeight = ScreenUtils.dpToPx(context, 200f)
            }

            1 -> {
                constraintParams.matchConstraintMaxHeight = ScreenUtils.dpToPx(context, 300f)
            }

            else -> {
                constraintParams.matchConstraintMaxHeight = ScreenUtils.dpToPx(context, 150f)
            }
        }
        mBinding.chatHistory.layoutParams = constraintParams

        val d4 = AppPrefs.getChatInt(context, "speed")
        when (d4) {
            0 -> speechRate = 1.1f
            1 -> speechRate = 1.2f
            else -> speechRate = 1.0f
        }

        roleDesc = AppPrefs.getRoleDes(context)
        chatDataList = mutableListOf();
        chatDAO = QuestionChatDao()
        chatAdapter = QuestionChatAdapter(chatDataList, requireContext(), this)
        mBinding.chatHistory.setAdapter(chatAdapter)
        mBinding.btnAudio.setOnClickListener(this)
        mBinding.chatHistory.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,   // 第一个可见 item 的位置
                visibleItemCount: Int,   // 可见 item 数
                totalItemCount: Int      // 总 item 数
            ) {
                val lastVisibleItem = mBinding.chatHistory.lastVisiblePosition  //当前最后一个可见的 item 位置
                //获取最后一个可见 Item 的View 判断是否处于列表底部
                val lastVisibleView: View? =
                    mBinding.chatHistory.getChildAt(lastVisibleItem - firstVisibleItem)
                // Auto-scroll is turned back on only when the last row is fully visible at the
                // bottom of the list.
                if (lastVisibleView != null && lastVisibleItem == totalItemCount - 1) {
                    val listViewHeight = mBinding.chatHistory.height
                    if (lastVisibleView.bottom <= listViewHeight) {
                        autoScroll = true
                    }
                }
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                // Any drag by the user turns auto-scroll off, so streamed updates do not pull the
                // list away from what is being read.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    autoScroll = false
                }
            }
        })
        mBinding.btnSend.setOnClickListener(this)
        mBinding.btnStop.setOnClickListener(this)
        mBinding.btnChange.setOnClickListener(this)
        mBinding.startAudio.setOnTouchListener(this)
        mBinding.dragChat.setOnTouchListener(this)
        mBinding.startAudio.setOnClickListener(this)
        mBinding.btnHistory.setOnClickListener(this)
        mBinding.etMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString()))
                    mBinding.btnSend.visibility = View.GONE
                else mBinding.btnSend.visibility = View.VISIBLE
            }
        })

        mBinding.etMessage.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                sendTypedText()
                true
            } else {
                false
            }
        }
        val d6 = AppPrefs.getChatInt(context, "role")
        // The stored "role" index must be in range for both SocketReq.roleStr and SocketReq.role,
        // or these lookups throw.
        roleName = SocketReq.roleStr[d6]
        voice = SocketReq.role[d6]
        chatAdapter.setText(roleName)

        //加载对话框
        val progressBar = ProgressBar(context)
        val text = TextView(context)
        text.gravity = Gravity.CENTER
        text.setPadding(0, 10, 0, 10)
        text.textSize = 17f
        text.text = "正在启动,请稍后..."
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.addView(progressBar)
        layout.addView(text)
        progressBar.isIndeterminate = true

        loadingDialog = android.app.AlertDialog.Builder(context)
            .setView(layout)
            .setCancelable(false)
            .create()

        // 添加全局布局监听器
        contentView = activity?.window?.decorView?.findViewById(android.R.id.content)
        contentView?.viewTreeObserver?.addOnGlobalLayoutListener {
            onKeyboardLayout()
        }
        // Whatever the "type" preference selected above, the view starts in tap-to-record mode.
        recordMode = 1
        mBinding.startAudio.text = "点击 录音"
    }

    private var contentView: View? = null
    private fun onKeyboardLayout() {
        // Keyboard resizing applies only while the stored list height is at least half the screen
        // height. Shorter lists are left alone.
        if (originalHeight < ScreenUtils.screenHeight() / 2) return
        val visibleFrame = Rect()
        contentView?.getWindowVisibleDisplayFrame(visibleFrame)

        val screenHeight = contentView?.rootView?.height
        val keypadHeight = screenHeight!! - visibleFrame.height()

        // The keyboard counts as shown when more than 20% of the root height is covered and as
        // hidden below 10%. The gap between the two thresholds stops the layout from toggling on
        // small frame changes. For example, a 2000 px root with a 1200 px visible frame gives 800
        // px, which is above 400 px, so the keyboard is treated as shown.
        if (keypadHeight > screenHeight * 0.2) {  //键盘弹出则 chatHistory上移
            if (!keyboardShown) {
                keyboardShown = true
                val layoutParams = mBinding.chatHistory.layoutParams as ConstraintLayout.LayoutParams
                // 保存原始高度
                if (originalHeight == 0) {
                    originalHeight = layoutParams.height
                }
                // 新的高度为当前高度减去键盘高度
                layoutParams.height -= keypadHeight
                mBinding.chatHistory.layoutParams = layoutParams
            }
        } else if (keypadHeight < screenHeight * 0.1 && keyboardShown) {
            keyboardShown = false
            val layoutParams = mBinding.chatHistory.layoutParams as ConstraintLayout.LayoutParams
            // 恢复原始高度
            layoutParams.height = originalHeight
            mBinding.chatHistory.layoutParams = layoutParams
        }
    }

    private fun doNothing() {

    }

    private var keyboardShown = false

    // 创建一个 Handler 对象
    private var uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Messages are handled on the main looper, so showToast can be called from socket and
        // OkHttp threads. Only what == 1 with non-empty text produces a toast.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                val str = msg.obj as String
                if (!TextUtils.isEmpty(str)) {
                    Toast.makeText(this@QuestionChatLocalFragment2.activity, str, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    //handler提示
    private fun showToast(str: String?) {
        val message = Message()
        message.what = 1
        message.obj = str
        uiHandler.sendMessage(message)
    }

    /**
     * 录音发送一段时间后，若仍未收到响应则重置输入状态
     */
    private fun resetInputIfIdle() {
        if (!responding) {
            postResetInputState()
        }
    }

    /**
     * This is safe to call from any thread because the UI work is posted to the UI thread. The
     * label follows the current record mode.
     */
    private fun postResetInputState() {
        activity?.runOnUiThread {
            mBinding.btnSend.isEnabled = true
            mBinding.startAudio.isEnabled = true
            if (recordMode == 0) {
                mBinding.startAudio.text = "按住 对话"
            } else {
                mBinding.startAudio.text = "点击 对话"
            }
            mBinding.btnStop.visibility = View.GONE
        }
    }

    private fun initAudioTrack() {
        // The format here, 16 kHz mono 16-bit PCM, must match the TTS run-task parameters ("pcm",
        // sample_rate 16000), or playback speed and pitch will be wrong. The buffer is twice the
        // minimum size.
        val bufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
        audioTrack = AudioTrack(
            AudioManager.STREAM_MUSIC,
            16000, AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            bufferSize * 2,
            AudioTrack.MODE_STREAM
        )
    }

    /**
     * 停止qw时 停止AudioTrack并重置状态
     */
    private fun stopAudioAndReset() {
        // stop followed by flush discards audio already queued, so a new question does not play
        // the end of the previous answer.
        audioTrack?.let {
            if (it.playState == AudioTrack.PLAYSTATE_PLAYING) {
                it.stop()
                it.flush()
                Log.i("socket", "主动关闭")
            }
        }
        autoScroll = true
        audioChunks.clear()
        ttsStarted = false
        ttsTextBuffer.clear()
    }

    /**
     * 开启语音识别WebSocket
     */
    private fun openAsrSocket() {
        ttsTextBuffer.clear()
        val request = Request.Builder()
            .url(AppPrefs.openPrefs(context, "path").getString("aiSpeechUrl", "wss://dashscope.aliyuncs.com/api-ws/v1/inference/")!!)
            .addHeader("Authorization", "bearer YOUR_DASHSCOPE_API_KEY") // 添加授权 token
            .addHeader("X-DashScope-DataInspection", "enable") // 是否开启数据审查
            .build()

        asrSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                Log.d("WebSocket", "WebAudio连接成功")
                socketReady = true
                // 可以在这里发送初始消息
                if (useTtsSocket) {
                    val jsonMessage = buildRecognitionRunTaskMessage(taskId)
                    sendTextToSocket(jsonMessage)
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                try {
                    val jsonObject = JSONObject(text)
                    val event = jsonObject.optJSONObject("header")?.optString("event")

                    event?.let {
                        when (it) {
                            "task-started" -> {
                                // 处理任务开始事件
                                ttsTextBuffer.clear()
                                ttsStarted = true
                                Log.i("WebSocket", "Start")
                            }

                            "result-generated" -> {
                                // 处理结果生成事件
                                responding = true
                                val payload = jsonObject.optJSONObject("payload")
                                val output = payload?.optJSONObject("output")
                                val sentence = output?.optJSONObject("sentence")

                                // 检查 sentence_end 是否为 true
                                if (sentence?.optBoolean("sentence_end") == true) {
                                    // Only results with sentence_end true are kept. Intermediate
                                    // results for the same sentence are ignored, so each sentence
                                    // is added once. Any result sets responding, which stops the 7
                                    // second idle reset from re-enabling input.
                                    val text = sentence.optString("text")
                                    ttsTextBuffer.add(text)
                                }
                            }

                            "task-failed" -> {
                                // 处理任务失败事件
                                ttsTextBuffer.clear()
                                val header = jsonObject.optJSONObject("header")
                                val errorMessage = header?.optString("error_message")
                                Log.e("WebSocket", "-----任务失败: $errorMessage")
                            }

                            "task-finished" -> {
                                // An empty buffer means the recognizer finished without any
                                // complete sentence. The chat shows an error text and input is
                                // re-enabled. Otherwise the final sentences are joined with no
                                // separator, so ["ab", "cd"] becomes "abcd", and sent to the model
                                // as one question.
                                if (ttsTextBuffer.isEmpty()) {
                                    currentChat!!.aiMessage = "无法识别语音内容，请重试"
                                    activity?.runOnUiThread {
                                        chatAdapter.notifyDataSetChanged()
                                        postResetInputState()
                                    }
                                } else {
                                    val question = ttsTextBuffer.joinToString("")
                                    currentChat!!.speechToText = question
                                    sendQuestionToModel(question)
                                    ttsTextBuffer.clear()
                                }
                                Log.d("WebSocket", "任务完成")
                            }
                        }
                    }
                } catch (e: Exception) {
                    // 处理 JSON 解析异常
                    Log.e("WebSocket", "处理消息时出错", e)
                }
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                // 处理二进制消息（如果需要）
                super.onMessage(webSocket, bytes)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                Log.d("WebSocket", "连接关闭: $reason")
                super.onClosing(webSocket, code, reason)
                // Closing, failure and close all clear socketReady, so the next recording opens a
                // new ASR connection.
                responding = false
                socketReady = false
                postResetInputState()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Log.e("WebSocket", "连接失败", t)
                socketReady = false
                postResetInputState()

            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                Log.d("WebSocket", "连接关闭: $reason")
                socketReady = false
                responding = false
                postResetInputState()
            }
        })
    }

    /**
     * 构建发送给socket的json
     */
    private fun buildTaskMessage(action: String, taskId: String, payload: Map<String, Any>): String {
        // This produces {"header":{"action":..,"task_id":..,"streaming":"duplex"},"payload":{..}},
        // the shape shared by run-task, continue-task and finish-task.
        return JSONObject(
            mapOf(
                "header" to mapOf(
                    "action" to action, "task_id" to taskId, "streaming" to "duplex"
                ), "payload" to payload
            )
        ).toString()
    }


    /**
     * 发送文字
     */
    private fun sendTypedText() {
        if (NetworkUtils.networkType(requireContext()) == -1) {
            showToast("当前没有网络")
            return
        }
        val str = mBinding.etMessage.text.toString()
        if (TextUtils.isEmpty(str)) {
            showToast("请输入内容")
        } else {
            stopAudioAndReset()
            saveChatMessage(str, false, questionName, dbGuid)
            sendQuestionToModel(str)
            mBinding.etMessage.setText("")

            mBinding.btnSend.isEnabled = false
            mBinding.startAudio.isEnabled = false
            mBinding.startAudio.text = "请等待回答完毕"
        }
    }


    /**
     * 建立TTS WebSocket连接
     */
    private fun openTtsSocket() {
        val apikey = "YOUR_DASHSCOPE_API_KEY"
        val request = Request.Builder()
            .url(AppPrefs.openPrefs(context, "path").getString("aiSpeechUrl", "wss://dashscope.aliyuncs.com/api-ws/v1/inference/")!!)
            .header("Authorization", "bearer $apikey")
            .header("X-DashScope-DataInspection", "enable")
            .build()
        ttsSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                super.onOpen(webSocket, response)
                Log.d("socket", "QW已连接。")
                chatStarted = true
                // This covers an answer that finished before the TTS socket connected. No more
                // streamed lines will arrive to trigger run-task, so it is sent from here, and
                // only if there is buffered text to speak.
                if (answerDone){  //AI输出完成
                    if (!answerPending) {//AI输出完成但语音任务未启动
                        if (pendingSentences.isNotEmpty()) {
                            Log.d("socket", "AI已停止语音才启动")
                            sendRunTtsTask(taskId)
                        }
                    }
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                val header = JSONObject(text).optJSONObject("header")
                val event = header?.optString("event")
                when (event) {
                    "task-started" -> {
                        Log.d("socket", "QW任务已启动。")
                        ttsTaskStarted = true
                        // If answerPending is still true, the answer is still streaming, and the
                        // streaming loop will flush pendingSentences on its next chunk. Only a
                        // finished answer is flushed and closed with finish-task here.
                        if (!answerPending) {//AI输出已完成，发送全部待发送文字并结束任务
                            for (str in pendingSentences) {
                                sendContinueTask(str)
                            }
                            Log.d("socket", "QW任务全部发送" + pendingSentences.size)
                            sendFinishTask(taskId)
                            pendingSentences.clear()
                        }
                    }

                    "task-finished" -> {
                        Log.d("socket", "QW任务已完成。")
                        ttsTaskStarted = false
                        postResetInputState()
                    }

                    "task-failed" -> {
                        Log.d("socket", "QW任务失败。")
                        ttsTaskStarted = false
                        postResetInputState()
                    }
                }
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                try {
                    // 播放转回的音频
                    responding = true
                    val audioData: ByteArray = bytes.toByteArray()
                    audioTrack?.let {
                        // The track is started lazily on the first audio chunk after any stop, so
                        // stopAudioAndReset can stop it between answers.
                        if (it.playState != AudioTrack.PLAYSTATE_PLAYING) {
                            it.play()
                        }
                        it.write(audioData, 0, audioData.size)
                    }

                } catch (e: Exception) {
                    Log.e("socket", "播放失败", e)
                }
            }


            /**
             * 关闭时重置状态并停止播放
             */
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                // Clearing chatStarted makes the next recording open a new TTS socket.
                super.onClosed(webSocket, code, reason)
                postResetInputState()
                chatStarted = false
                ttsTaskStarted = false
                responding = false
                Log.d("socketQW", "QW已关闭")
                audioTrack?.let {
                    if (it.playState == AudioTrack.PLAYSTATE_PLAYING) {
                        it.stop()
                        it.flush()
                        Log.d("socket", "音频已停止")
                    }
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosing(webSocket, code, reason)
                postResetInputState()
                Log.d("socketQW", "QW正在关闭")
                chatStarted = false
                ttsTaskStarted = false
                responding = false
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                chatStarted = false
                Log.e("socket", "QW连接失败"+t.message)
                ttsTaskStarted = false
                audioTrack?.let {
                    if (it.playState == AudioTrack.PLAYSTATE_PLAYING) {
                        it.stop()
                    }
                }
                responding = false
                postResetInputState()
            }
        })
    }

    /**
     * QW语音合成启动task
     */
    private fun sendRunTtsTask(taskId: String) {
        sendOnTtsSocket(
            buildTaskMessage(
                "run-task", taskId, mapOf(
                    "task_group" to "audio",
                    "task" to "tts",
                    "function" to "SpeechSynthesizer",
                    "model" to "cosyvoice-v1",
                    "parameters" to mapOf(
                        "text_type" to "PlainText",
                        "voice" to voice,
                        "format" to "pcm",
                        "sample_rate" to 16000,
                        "volume" to 50,
                        "rate" to speechRate,
                        "pitch" to 1
                    ),
                    "input" to mapOf<String, Any>()
                )
            )
        )
    }

    /**
     * 发送持续运行task指令至QW，
     */
    private fun sendContinueTask(text: String) {
        sendOnTtsSocket(
            buildTaskMessage(
                "continue-task", taskId, mapOf("input" to mapOf("text" to text))
            )
        )
    }

    /**
     * 停止QWTask指令
     */
    private fun sendFinishTask(taskId: String) {
        sendOnTtsSocket(
            buildTaskMessage(
                "finish-task", taskId, mapOf("input" to mapOf<String, Any>())
            )
        )
        Log.i("socket", "QW发送消息结束")
    }

    /**
     * websocket连接状态下构建 start:         run-task { streaming: duplex}
     */
    private fun buildRecognitionRunTaskMessage(taskId: String): String {
        // This is the ASR run-task. The audio format and 16 kHz sample rate must match what
        // AacRecorder produces.
        return JSONObject().apply {
            put("header", JSONObject().apply {
                put("action", "run-task")
                put("task_id", taskId)
                put("streaming", "duplex")
            })
            put("payload", JSONObject().apply {
                put("task_group", "audio")
                put("task", "asr")
                put("function", "recognition")
                put("model", "paraformer-realtime-v2")
                put("parameters", JSONObject().apply {
                    put("format", "aac")
                    put("sample_rate", 16000)
                    put("vocabulary_id", "vocab-xxx-24ee19fa8cfb4d52902170a0xxxxxxxx")
                    put("disfluency_removal_enabled", false)
                })
                put("resources", JSONArray().put(JSONObject().apply {
                    put("resource_id", "xxxxxxxxxxxx")
                    put("resource_type", "asr_phrase")
                }))
                put("input", JSONObject())
            })
        }.toString()
    }


    private fun sendAudioBytes(bytes: ByteArray) {
        asrSocket?.let {
            // Bytes are sent only while the ASR connection is open. Before that, onAacFrame
            // buffers frames in audioChunks.
            if (asrSocket != null && socketReady) {
                val binarySequence = ByteString.of(*bytes)
                it.send(binarySequence)
            }
        }
    }

    private fun buildFinishTaskMessage(taskId: String) = JSONObject().apply {
        put("header", JSONObject().apply {
            put("action", "finish-task")
            put("task_id", taskId)
            put("streaming", "duplex")
        })
        put("payload", JSONObject().apply { put("input", JSONObject()) })
    }.toString()

    private fun sendTextToSocket(message: String) {
        asrSocket?.let {
            if (asrSocket != null && socketReady) {
                it.send(message)
            }
        }
    }

    /** 开启录音流程 */
    private fun startRecording() {
        // The order matters here. The TTS socket is opened first so it can connect while the user
        // is still speaking. Playback and buffers are reset next. A new taskId (a UUID with
        // hyphens removed, 32 hex characters) is set before any ASR message is built, because the
        // ASR onOpen callback reads the taskId field. The same id is later used for the ASR
        // finish-task and for every TTS task of this answer.
        if(NetworkUtils.networkType(context)==-1){
            showToast("当前没有网络")
            return
        }
        //1.TTS通道未连接则先连接
        if (!chatStarted) openTtsSocket()
        //2.停止播放，重置状态
        stopAudioAndReset()

        //设置taskId
        taskId = UUID.randomUUID().toString().replace("-", "")
        // 修改标识
        deleteRecording = false
        // 录制aac音频编码
        if (recorder == null) recorder = AacRecorder(requireContext())
        try {
            //WebSocket未连接则先连接，已连接则直接发送run-task指令
            if (!socketReady) {
                // When the ASR socket is not connected yet, run-task cannot be sent now. The flag
                // tells onOpen to send it once the connection is up. When the socket is already
                // connected, run-task goes out immediately and the flag is cleared so a later
                // reconnect does not send it twice.
                useTtsSocket = true
                openAsrSocket()
            } else {
                useTtsSocket = false
                val jsonMessage = buildRecognitionRunTaskMessage(taskId)
                sendTextToSocket(jsonMessage)
            }
            //保存文件路径
            audioFile = File(FilePaths.recordDir(context, sessionId) + "/" + questionName)
            if (!audioFile!!.exists()) {
                audioFile!!.mkdirs()
            }
            // Each recording gets its own file, named by the current time in ms, under the session
            // and question directory.
            audioFile = File(audioFile, System.currentTimeMillis().toString() + ".aac")
            if (!audioFile!!.exists()) {
                //录音设置
                recorder!!.start()
                //设置监听器 发送音频数据
                recorder!!.setRecorderListener(object : AacRecorder.RecorderListener {
                    override fun onStopped() {}

                    override fun onAacFrame(audioData: ByteArray) {
                        // Frames that arrive before the recognizer reports task-started are held
                        // in audioChunks. On the first frame after it, the held frames are sent in
                        // their original order, then the current frame, so no audio from the start
                        // of the press is lost or reordered. ttsStarted is set only by the ASR
                        // "task-started" event.
                        if (ttsStarted) {
                            for (bytes in audioChunks) {
                                sendAudioBytes(bytes)
                            }
                            audioChunks.clear()
                            sendAudioBytes(audioData)
                        } else {
                            audioChunks.add(audioData)
                        }
                    }
                })
                val finalOutFile = audioFile as File
                // Encoding runs on the single-thread executor, so file writes never overlap.
                executor.submit {
                    saveRecordingFile(finalOutFile)
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /** 保存录音文件 */
    private fun saveRecordingFile(finalOutFile: File) {
        try {
            recorder!!.encodeToFile(finalOutFile.absolutePath)

        } catch (e: FileNotFoundException) {
            throw RuntimeException(e)
        }
    }

    private fun finishRecording(isDelete: Boolean) {
        /**停止录音流程*/
        // 立即停止录音
        deleteRecording = isDelete
        // The recorder is stopped before either finish-task or the socket close, so no frames are
        // sent after the task has been ended.
        recorder!!.stop()
        // A discarded recording deletes its file and closes the ASR socket, so no recognition
        // result or model request follows. A kept recording sends finish-task, which makes the
        // recognizer emit task-finished, and that starts the model request. The chat row is saved
        // now with the audio path and filled in when the answer arrives.
        if (isDelete) {
            if (audioFile?.exists() == true) audioFile?.delete()
            closeAsrSocket()
        } else {//如果不是取消文件，发送结束指令并保存录音
            //发送finish-task
            val jsonMessage = buildFinishTaskMessage(taskId)
            sendTextToSocket(jsonMessage)
            // 保存聊天记录
            saveChatMessage(audioFile!!.absolutePath, true, questionName, dbGuid)
        }
    }

    fun closeAsrSocket() {
        asrSocket?.let {
            it.close(1000, "主动关闭")
            asrSocket = null
        }
    }

    /**
     * chatStarted means the TTS socket is open. answerPending means the model answer is still
     * streaming. answerDone means finish_reason "stop" has been seen. ttsStarted means the ASR
     * task has started. ttsTaskStarted means the TTS task has started.
     */
    private var chatStarted = false
    private var answerPending = true   //大模型输出状态
    private var answerDone = false     //系统停止生成文字，
    private var ttsStarted = false
    private var ttsTaskStarted = false
    private var socketReady = false      //ASR通道是否连接


    /**向大模型发送问题，并将回答转发至QW  */
    private fun sendQuestionToModel(question: String) {
        // This resets the per-question state before the request. The answer is treated as in
        // progress and not finished, and sentences buffered for an earlier answer are dropped.
        answerPending = true
        answerDone = false
        pendingSentences.clear()
        activity?.runOnUiThread {
            mBinding.btnStop.visibility = View.VISIBLE
        }

        Log.i("webSocket","question:"+question)

        // 构建AI请求参数
        val messages = arrayListOf<DashScopeRequest.Message>()
        var systemMessage: DashScopeRequest.Message
        if (parameters != null) {
            // Questionnaire parameters are written as key:value lines joined with CRLF, so {a=1,
            // b=2} becomes "a:1\r\nb:2". A non-empty role description is added as item 2 and takes
            // precedence where the two conflict.
            var description = parameters!!.entries.joinToString("\r\n") { "${it.key}:${it.value}" }
            if (!TextUtils.isEmpty(roleDesc)) {
                description += ("\n2.受访者信息：" + roleDesc + "\n请结合1.2两条身份信息，若有冲突的部分，冲突的部分以第2条为准。")
            }
            systemMessage = DashScopeRequest.Message(
                "system",
                "现在是" + DateTimeUtils.currentDateTime() + "，请扮演一位虚拟的问卷受访者。问卷的背景信息如下：\n1." + description + "\n要求：\n" + "请根据上述设定，有逻辑地回答问卷中的问题，回答要符合设定背景角色的特点。\n" + "若为选择题，必须选择一个合理选项；若为其他类型问题，直接提供一个合理的明确答案，不提及答案的生成方式。\n" + "回答应尽量简介清晰，只回答问题本身，模仿普通人的逻辑和表达方式。再次强调因为是模拟访问，请提供合理的虚拟数据，不要因为隐私问题不回答。"
            )
        } else {
            // Without questionnaire parameters, roleText stays empty when there is no role
            // description, and the prompt then carries only the fixed requirements.
            var roleText = roleDesc
            if (!TextUtils.isEmpty(roleDesc)) roleText = "\n,你的背景信息如下：\n$roleDesc"
            systemMessage = DashScopeRequest.Message(
                "system",
                "现在是" + DateTimeUtils.currentDateTime() + "，请扮演一位虚拟的问卷受访者\n" + roleText + "要求：\n" + "请根据上述设定，有逻辑地回答问卷中的问题，回答要符合设定背景角色的特点。\n" + "若为选择题，必须选择一个合理选项；若为其他类型问题，直接提供一个合理的明确答案，不提及答案的生成方式。\n" + "回答应尽量简介清晰，只回答问题本身，模仿普通人的逻辑和表达方式。再次强调因为是模拟访问，请提供合理的虚拟数据，不要因为隐私问题不回答。"
            )
        }
        messages.add(systemMessage)

        // 筛选出需要携带的部分对话
        var exitedQuestionChatList: List<QuestionChat> = chatDAO.listByGuid(dbGuid)!! as List<QuestionChat>
        val PartAExitedQuestionChatList = ArrayList<QuestionChat>()
        for (chat in exitedQuestionChatList) {
            val questionName = chat.questionName
            if (questionName != null && questionName.contains("PartA")) {
                PartAExitedQuestionChatList.add(chat)
            }
        }
        // The history sent to the model is every chat whose questionName contains "PartA". The
        // last 50 records are added only when the guid has more than 100 records. With 100 or
        // fewer, only the PartA chats are sent. For example, 120 records of which 10 are PartA
        // gives those 10 followed by the last 50, with duplicates removed by id at the next step.
        if (exitedQuestionChatList.size > 100) {
            exitedQuestionChatList = exitedQuestionChatList.takeLast(50)
        } else exitedQuestionChatList = emptyList()
        // 合并多个列表，按id去重
        val allChatList = PartAExitedQuestionChatList + exitedQuestionChatList
        val uniqueChatList = allChatList.distinctBy { it.id }
        // 添加聊天历史记录
        for (chat in uniqueChatList) {
            val content = chat.speechToText ?: "" //用户问问题
            messages.add(DashScopeRequest.Message("user", content))
            messages.add(DashScopeRequest.Message("assistant", chat.aiMessage))
        }
        messages.add(DashScopeRequest.Message("user", question))

        val parameters = DashScopeRequest.Parameters("message", true)
        val input = DashScopeRequest.Input(messages)

        // The model name comes from application settings and falls back to "qwen-max" when unset.
        var modelName = SurveyApplication.getInstance().get("ChatModelName")
        if (modelName == null) modelName = "qwen-max"
        val request = DashScopeRequest.DashScopeRequest(modelName, input, parameters)
        val json = Gson().toJson(request)

        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val requestBody = RequestBody.create(mediaType, json)

        val apiKey = "YOUR_DASHSCOPE_API_KEY"

        // 构建请求
        val httpRequest = Request.Builder().url(AppPrefs.openPrefs(context, "path").getString("aiTextUrl", "https://dashscope.aliyuncs.com/api/v1/services/aigc/text-generation/generation")!!).addHeader("Authorization", "Bearer $apiKey").addHeader("X-DashScope-SSE", "enable") // 启用流式响应
            .addHeader("Content-Type", "application/json").post(requestBody).build()

        var contentAccumulator = ""
        var firstMessage = true
        var firstRunTask = true
        // 创建Call对象
        chatCall = client.newCall(httpRequest)
        // 发送请求
        chatCall!!.enqueue(object : Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                postResetInputState()
                Log.i("webSocket","请求失败enqueue: $e")
            }

            override fun onResponse(call: okhttp3.Call, response: Response) {
                if (response.code == 200) {
                    val inputStream = response.body?.source()
                    try {
                        while (inputStream == null || !inputStream.exhausted()) {
                            val line = inputStream?.readUtf8Line()
                            // Lines in the streamed response are server-sent events. Only lines
                            // containing "data" are parsed, with the "data:" prefix removed before
                            // JSON parsing. Any exception ends the stream loop and is only
                            // printed.
                            if (line?.contains("data") == true) {
                                val responseText = line.removePrefix("data:")
                                val outputObject = JSONObject(responseText).optJSONObject("output")
                                val choicesArray = outputObject?.optJSONArray("choices")

                                if (choicesArray != null) {
                                    for (i in 0 until choicesArray.length()) {
                                        val choice = choicesArray.getJSONObject(i)
                                        val messageObject = choice.optJSONObject("message")
                                        val str = messageObject?.optString("content")
                                        // Once the TTS socket is connected and its task has
                                        // started, any sentences buffered earlier are flushed
                                        // first, in order, and then the current chunk is sent,
                                        // keeping spoken output in the order it was generated.
                                        // Until then chunks are buffered. The socket open and the
                                        // run-task are each attempted at most once per question,
                                        // because firstMessage and firstRunTask are locals of
                                        // sendQuestionToModel.
                                        if (chatStarted && ttsTaskStarted) { // 本次问题存在TTS生成语音 continue
                                            Log.i("webSocket","qw发送消息 ")
                                            for (q in pendingSentences) sendContinueTask(q)
                                            pendingSentences.clear()
                                            if (!TextUtils.isEmpty(str)) sendContinueTask(str!!)
                                        } else {
                                            if (str != null) pendingSentences.add(str)
                                            if (!chatStarted) { //QW未连接时 首次尝试连接
                                                if(firstMessage){
                                                    openTtsSocket()
                                                    firstMessage = false
                                                }
                                            } else if (!ttsTaskStarted) {  //QW已连接但任务未启动 才尝试启动
                                                if (firstRunTask) {
                                                    firstRunTask = false
                                                    sendRunTtsTask(taskId)  //run-task
                                                }
                                            }
                                        }
                                        contentAccumulator += str

                                        if(currentChat!=null){
                                            currentChat!!.speechToText = question
                                            currentChat!!.aiMessage = contentAccumulator
                                        }

                                        // 检查是否已经完成
                                        if (choice.optString("finish_reason") == "stop") {
                                            Log.i("socket", "AIStop")
                                            // If the TTS task has not started yet, answerPending
                                            // is cleared. The TTS "task-started" handler then
                                            // sends every buffered sentence followed by
                                            // finish-task. If the task is already running,
                                            // finish-task is sent here, since all text has already
                                            // been streamed to it.
                                            answerDone = true
                                            if (!ttsTaskStarted) {//语音任务未启动，等待启动后发送
                                                answerPending = false //等待持续任务 持续生成语音

                                            } else { //发送结束事件，停止生成
                                                sendFinishTask(taskId)
                                            }
                                        }
                                    }
                                    // The stored row is found by its addDate and updated with the
                                    // full accumulated text once finish_reason "stop" has been
                                    // seen.
                                    if (answerDone && currentChat!=null) {  //响应停止、记录生成对应聊天
                                        chatDAO.updateAiMessage(currentChat!!.addDate, contentAccumulator, question)
                                    }
                                    // The list is redrawn for every streamed chunk. It scrolls to
                                    // the end only while the user has not scrolled away.
                                    activity?.runOnUiThread {
                                        chatAdapter.notifyDataSetChanged()
                                        if (autoScroll) scrollToEnd()
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    postResetInputState()
                    Log.i("webSocket","请求失败: " + response.code + "," + response.message)
                }
            }
        })
    }

    private fun scrollToEnd() {
        mBinding.chatHistory.post {
            // The position is the list size, and the large negative offset aims at the bottom of
            // the last row, so a tall final row is scrolled to its end rather than its top.
            mBinding.chatHistory.setSelectionFromTop(
                chatDataList.size, -Int.MAX_VALUE / 2
            ) // 减少偏移量
        }
    }

    fun switchQuestion(questionName: String?) {

        chatAdapter.setSelectedPosition(-1)
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
        }

        // The list is cleared on the calling thread and refilled on the UI thread.
        chatDataList.clear()
        activity?.runOnUiThread {
            updateChatListForQuestion(questionName)
        }
    }


    /**
     * 加载当前问题的聊天记录
     */
    private fun updateChatListForQuestion(questionName: String?) {
        // An empty question name leaves the list empty but still refreshes the adapter and resets
        // the height.
        if (!TextUtils.isEmpty(questionName)) {
            val chatList = chatDAO.listByQuestionAndGuid(questionName, dbGuid)
            chatDataList.addAll(chatList!! as List<QuestionChat>)
            if (chatDataList.isNotEmpty()) {
                mBinding.historyCount.text = String.format(Locale.getDefault(), "%d", chatDataList.size)
                mBinding.historyLayout.visibility = View.VISIBLE
                if (historyMode == 0) {
                    mBinding.dragChat.visibility = View.VISIBLE
                    mBinding.chatHistory.visibility = View.VISIBLE
                    mBinding.historyCount.visibility = View.GONE
                } else {
                    mBinding.chatHistory.visibility = View.GONE
                    mBinding.dragChat.visibility = View.GONE
                    mBinding.historyCount.visibility = View.VISIBLE
                }

            } else {
                mBinding.historyLayout.visibility = View.GONE
                mBinding.chatHistory.visibility = View.GONE
                mBinding.dragChat.visibility = View.GONE
                mBinding.historyCount.text = "0"
                mBinding.historyCount.visibility = View.GONE
            }
        }
        chatAdapter.notifyDataSetChanged()
        // Selecting the list size scrolls to the newest message after a reload.
        mBinding.chatHistory.setSelection(chatDataList.size)
        // 重置 ListView 的高度
        val layoutParams = mBinding.chatHistory.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mBinding.chatHistory.layoutParams = layoutParams
        mBinding.btnStop.visibility = View.GONE  //隐藏停止按钮
    }

    /**
     * 保存聊天记录
     *
     * @param message 消息内容
     * @param isAudio 是否为音频消息
     */
    fun saveChatMessage(message: String?, isAudio: Boolean, questionName: String?, dbGuid: String?) {
        val chat = QuestionChat()
        chat.chatStatus = 0
        chat.questionName = questionName
        chat.projectId = projectId
        chat.dbGuid = dbGuid
        chat.addDate = System.currentTimeMillis()
        chat.userGuid = userGuid
        if (isAudio) {
            try {
                // This rounds the duration in ms up to whole seconds: 1500 ms gives 2, 1000 ms
                // gives 1, and 0 ms gives 0.
                chat.audioTime = ((FileUtils2.getVideoDuration(message) + 1000 - 1) / 1000).toInt()
            } catch (e: IOException) {
                throw RuntimeException(e)
            }
            chat.audioPath = message
        } else {
            chat.normalMessage = message
        }

        chatDAO.save(chat)
        chatDataList.add(chat)
        // 通知适配器数据更新
        activity?.runOnUiThread {
            // When the first message is added, the list's height is set back to WRAP_CONTENT so it
            // grows with its content.
            if (chatDataList.size == 1) {
                val layoutParams = mBinding.chatHistory.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                mBinding.chatHistory.layoutParams = layoutParams
            }
            mBinding.chatHistory.visibility = View.VISIBLE
            mBinding.dragChat.visibility = View.VISIBLE
            mBinding.historyLayout.visibility = View.VISIBLE
            mBinding.historyCount.visibility = View.GONE
            mBinding.historyCount.text = String.format(Locale.getDefault(), "%d", chatDataList.size)
            chatAdapter.notifyDataSetChanged()
            mBinding.chatHistory.setSelection(chatDataList.size)
        }
        currentChat = chat
    }

    /**
     * Playback is stopped and reset before the history for the new question is loaded.
     */
    override fun onAnswerSaved(currentName: String?) {
        questionName = currentName
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.reset()
        }
        switchQuestion(currentName)
    }

    override fun onQuestionChanged(
        guid: String?,
        sid: String?,
        qName: String?,
        paraDict: HashMap<String, String>?
    ) {
        parameters = paraDict
        this.dbGuid = guid
        this.sessionId = sid
        this.initialQuestionName = qName
    }

    override fun onCancel(allQuestionName: String?) {
        this.allQuestionName = allQuestionName
    }


    private fun showChatPopupMenu(anchorView: View, chat: QuestionChat) {
        // 加载弹出菜单的布局文件
        val popupView: View = LayoutInflater.from(context).inflate(R.layout.pop_chat_view, null)
        // 创建 PopupWindow 实例
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // 设置点击事件监听器
        val linToText: View = popupView.findViewById(R.id.lin_to_text)
        val linDelete: View = popupView.findViewById(R.id.lin_delete)
        linToText.setOnClickListener {
            // The recognized text is shown only when recognition produced some.
            if (!TextUtils.isEmpty(chat.speechToText)) {
                chat.isShowSpeech = true
                chatAdapter.notifyDataSetChanged()
            } else {
                showToast("转文字失败")
            }
            popupWindow.dismiss()
        }
        linDelete.setOnClickListener { // 处理删除事件
            // Delete clears the content in memory and in storage but keeps the row, found by
            // addDate.
            chat.audioPath = ""
            chat.normalMessage = ""
            chatAdapter.notifyDataSetChanged()
            chatDAO.updateNormalMessage(chat.addDate, "","")
            popupWindow.dismiss()
        }
        // 计算锚点视图的位置
        val height = anchorView.y
        // In the lower half of the screen the menu is placed above the anchor. In the upper half
        // it drops down below the anchor with a 4 px gap.
        if (height > ScreenUtils.screenHeight() / 2.0) {
            // 如果锚点视图在屏幕下半部分
            val popupHeight = anchorView.measuredHeight
            val popupWidth = anchorView.measuredWidth
            // 获取锚点视图在屏幕中的坐标
            val location = IntArray(2)
            anchorView.getLocationOnScreen(location)
            val x = location[0] + anchorView.width / 2 - popupWidth / 2
            val y = location[1] - popupHeight - 70
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y)
        } else {
            // 如果锚点视图在屏幕上半部分
            val distance = 4  // 可自定义间距
            popupWindow.showAsDropDown(anchorView, ScreenUtils.screenWidth() / 2 - popupWindow.width / 2, distance)
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_audio) {//切换 输入法/语音
            if (mBinding.startAudio.visibility == View.GONE) {
                mBinding.startAudio.visibility = View.VISIBLE
                mBinding.btnChange.visibility = View.VISIBLE
                mBinding.etMessage.visibility = View.GONE
                mBinding.btnAudio.setBackgroundResource(R.drawable.keyboard)
            } else {
                mBinding.startAudio.visibility = View.GONE
                mBinding.btnChange.visibility = View.GONE
                mBinding.etMessage.visibility = View.VISIBLE
                mBinding.etMessage.requestFocus()
                mBinding.btnAudio.setBackgroundResource(R.drawable.audio)
            }
        } else if (v.id == R.id.btn_history) {  // 切换消息记录
            if (mBinding.chatHistory.visibility == View.GONE) {
                mBinding.chatHistory.visibility = View.VISIBLE
                mBinding.dragChat.visibility = View.VISIBLE
                mBinding.historyCount.visibility = View.GONE
            } else {
                mBinding.chatHistory.visibility = View.GONE
                mBinding.dragChat.visibility = View.GONE
                mBinding.historyCount.visibility = View.VISIBLE
            }
        } else if (v.id == R.id.btn_send) {//点击发送
            sendTypedText()
        } else if (v.id == R.id.btn_stop) {  //结束显示内容
            // Stop drops all buffered text and queued audio and cancels the TTS socket, the ASR
            // socket and the streaming HTTP call. Cancelling makes OkHttp report failures on
            // these, and those handlers also reset the input state.
            pendingSentences.clear()
            pendingMessages.clear()
            stopAudioAndReset()
            postResetInputState()
            ttsSocket?.cancel()
            asrSocket?.cancel()
            chatCall?.cancel()
        } else if (v.id == R.id.btn_change) {//语音转化模式
            if (recordMode == 0) {
                recordMode = 1
                showToast("切换为点击录音")
                mBinding.startAudio.text = "点击 录音"
            } else {
                showToast("切换为按住录音")
                recordMode = 0
                mBinding.startAudio.text = "按住 录音"
            }
        } else if (v.id == R.id.start_audio) {//语音发送
            if(NetworkUtils.networkType(requireContext())==-1){
                showToast("当前没有网络")
                return
            }

            pendingMessages.clear()
            startRecording()
            showAudioPopup(true)

        }
    }

    /**
     * The popup is built once and reused. With isHasBtn true (tap mode) the send and cancel
     * buttons are shown. With false (hold mode) they are hidden, and releasing the finger decides
     * instead.
     */
    private fun showAudioPopup(isHasBtn: Boolean) {
        var popupView: View? = null
        if (audioPopup == null) {
            // 加载 PopupWindow 的布局
            popupView = LayoutInflater.from(activity).inflate(R.layout.audio_dialog, null)
            audioNotify = popupView.findViewById(R.id.audio_notify)
            voiceStateIcon = popupView.findViewById(R.id.voice_state)
            popLayout = popupView.findViewById(R.id.popLayout)
            audioControl = popupView.findViewById(R.id.audio_control)
            btnSend = popupView.findViewById(R.id.btn_send)
            btnCancel = popupView.findViewById(R.id.btn_cancel)

            (voiceStateIcon?.drawable as? AnimationDrawable)?.start()

            // 计算 PopupWindow 的宽度
            val popWidth = requireContext().resources.displayMetrics.widthPixels * 2 / 3
            // 初始化 PopupWindow
            audioPopup = PopupWindow(popupView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            audioPopup!!.isOutsideTouchable = false
            audioPopup!!.isFocusable = false
            audioPopup!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


            // false keeps the recording and sends it.
            btnSend?.setOnClickListener { cancelRecordingAndSend(false) }
            btnCancel?.setOnClickListener {
                finishRecording(true)
                dismissAudioPopup()
            }
        }
        // 确保 popupView 不是另一个视图的子视图
        if (popupView?.parent != null) {
            (popupView.parent as? ViewGroup)?.removeView(popupView)
        }

        // 获取 record 的位置并显示 PopupWindow
        val location = IntArray(2)
        mBinding.recordLayout.getLocationOnScreen(location)
        if (audioPopup != null) {
            // The popup is placed 220 dp above the record layout's on-screen top.
            audioPopup!! // 根据第一个视图的位置动态调整
                .showAtLocation(mBinding.recordLayout, Gravity.TOP, 0, location[1] - ScreenUtils.dpToPxSystem(220f).toInt())
        }
        if (isHasBtn) {
            audioControl?.visibility = View.VISIBLE
            audioNotify?.text = "正在录音"
            audioNotify?.setTextColor(Color.parseColor("#686868"))
            popLayout?.setBackgroundResource(R.drawable.background_dialog_green)
        } else {
            audioControl?.visibility = View.GONE
            audioNotify?.visibility = View.VISIBLE
        }
        voiceStateIcon?.setImageResource(R.drawable.message_audio)
        (voiceStateIcon?.drawable as? AnimationDrawable)?.start()
    }

    /**
     * Input stays disabled until a TTS task or a socket callback resets it.
     */
    private fun cancelRecordingAndSend(bool: Boolean) {
        finishRecording(bool)
        mBinding.btnSend.isEnabled = false
        mBinding.startAudio.isEnabled = false
        mBinding.startAudio.text = "请等待回答完毕"
        dismissAudioPopup()
    }

    private fun dismissAudioPopup() {
        if (audioPopup != null) {
            audioPopup!!.dismiss()
        }
    }

    override fun onChatClick(viewId: Int, chat: QuestionChat) {
        if (viewId == R.id.audioMessage) {
            // Tapping the chat that is already playing stops it. Any other chat replaces the
            // current source and starts playback once preparation completes.
            if (playingChat == chat) {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.stop()
                    mediaPlayer!!.reset()
                    chatAdapter.setSelectedPosition(-1)
                    return
                }
            }
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }
            try {
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.stop()
                }
                playingChat = chat
                mediaPlayer!!.reset()
                mediaPlayer!!.setDataSource(chat.audioPath)
                mediaPlayer!!.prepareAsync()
                mediaPlayer!!.setOnPreparedListener { player: MediaPlayer -> player.start() }
                mediaPlayer!!.setOnCompletionListener { player: MediaPlayer? ->
                    player?.reset()
                    chatAdapter.setSelectedPosition(-1)
                }
            } catch (e: IOException) {
                showToast("播放失败")
                chatAdapter.setSelectedPosition(-1)
            }
        } else if (viewId != R.id.errorView && viewId == R.id.aiIcon) {//语音
            val adapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                SocketReq.roleStr
            )
            val builder = AlertDialog.Builder(activity)
            builder.setCancelable(true)
            builder.setTitle("选择音色")
            builder.setAdapter(adapter, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // which indexes both role arrays, so it is checked against SocketReq.role
                    // before either is read.
                    if (SocketReq.role.size > which) {
                        roleName = SocketReq.roleStr[which]
                        voice = SocketReq.role[which]
                        chatAdapter.setText(roleName)
                        chatAdapter.notifyDataSetChanged()
                        AppPrefs.setChatInt(context, "role", which)
                        showToast("设置成功")
                    }
                }
            })
            builder.show()
        }
    }

    override fun onChatLongClick(view: View, chat: QuestionChat) {
        showChatPopupMenu(view, chat)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is registered only when the host is QuestionnaireActivity2. Other hosts
        // never call onQuestionChanged or onAnswerSaved.
        if (context is QuestionnaireActivity2) {
            val activity = context
            activity.setListener(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initChatView()
        // The client is created after initChatView, so nothing in initChatView may use it. The 15
        // s read timeout applies to each gap between reads of the streamed answer.
        client = OkHttpClient.Builder().readTimeout(15, TimeUnit.SECONDS).build()
        initAudioTrack()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentQuestionChatBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == R.id.start_audio) {
            if (recordMode == 0) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        pressStartTime = System.currentTimeMillis()
                        pressStartY = event.y
                        pendingMessages.clear()
                        if(NetworkUtils.networkType(context)==-1){
                            showToast("当前没有网络")
                            return true
                        }
                        showAudioPopup(false)
                        setCancelState(false)
                        //开始录音
                        startRecording()
                    }

                    MotionEvent.ACTION_MOVE -> {  //取消状态
                        val offset = Math.abs((event.y - pressStartY).toDouble()).toInt()
                        // A vertical move of more than 100 px from the press point, up or down, in
                        // view coordinates, marks the recording as cancelled. Moving back within
                        // 100 px clears the mark, so only the position at release counts.
                        if (offset > 100) {
                            cancelRecording = true
                            setCancelState(true)
                        } else {
                            cancelRecording = false
                            setCancelState(false)
                        }
                    }

                    MotionEvent.ACTION_UP -> {//录音结束 确认取消或发送
                        // pressStartTime is reused to hold the press duration in ms. Holding under
                        // 1000 ms discards the recording, and 1000 ms or more sends it.
                        pressStartTime = System.currentTimeMillis() - pressStartTime
                        pressEndY = event.y
                        dismissAudioPopup()
                        if(NetworkUtils.networkType(context)==-1){
                            // Nothing can be recognized without a network: the recording stops.
                            recorder?.stop()
                            closeAsrSocket()
                            return true
                        }
                        //发送事件
                        if (cancelRecording) {  //上滑取消
                            finishRecording(true)
                        } else if (pressStartTime >= 1000) {
                            finishRecording(false)
                            mBinding.btnSend.isEnabled = false
                            mBinding.startAudio.isEnabled = false
                            mBinding.startAudio.text = "请等待回答完毕"
                            // Seven seconds after a recording is sent, input is re-enabled only if
                            // no recognition result or TTS audio has arrived in the meantime, so a
                            // silent failure does not leave the buttons locked.
                            Handler(Looper.getMainLooper()).postDelayed({
                                resetInputIfIdle()
                            }, 7000)
                        } else {
                            showToast("录音时间过段")
                            finishRecording(true)
                        }
                    }
                }
            } else return false
            // Touches on the record button are consumed in hold mode. In tap mode they return
            // false so the click listener handles them.
            return true
        } else if (v.id == R.id.drag_chat) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dragStartRawY = event.rawY
                    dragStartHeight = mBinding.chatHistory.height
                }

                MotionEvent.ACTION_MOVE -> {
                    // 计算新的高度
                    val deltaY = event.rawY - dragStartRawY
                    val newHeight = (dragStartHeight - deltaY).toInt()
                    // Dragging the handle up gives a negative deltaY and makes the list taller.
                    // Starting at 300 px and moving up 50 px gives 350 px. Heights are kept
                    // between 101 px and two thirds of the screen height. originalHeight is
                    // updated so the keyboard handler restores the dragged height rather than an
                    // older one.
                    if (101 <= newHeight && newHeight <= ScreenUtils.screenHeight() * 2 / 3) {
                        // 设置新的高度
                        val layoutParams = mBinding.chatHistory.layoutParams
                        val constraintParams = layoutParams as ConstraintLayout.LayoutParams
                        constraintParams.matchConstraintMaxHeight = newHeight
                        constraintParams.height = newHeight
                        originalHeight = newHeight
                        mBinding.chatHistory.layoutParams = constraintParams
                    }
                }

                MotionEvent.ACTION_UP -> {               // 记录当前高度，供后续处理
                    // The dragged height is kept as the start height for the next drag.
                    dragStartHeight = mBinding.chatHistory.layoutParams.height
                }
            }
            return true
        }
        return false
    }

    override fun onDestroy() {
        // 关闭对话框
        loadingDialog?.dismiss()
        // 清除Handler回调和消息
        uiHandler.removeCallbacksAndMessages(null)
        // 移除全局布局监听器
        activity?.window?.decorView?.findViewById<View>(android.R.id.content)?.viewTreeObserver?.removeOnGlobalLayoutListener { doNothing() }

        super.onDestroy()
    }


    override fun onDetach() {
        super.onDetach()
        // A normal close with code 1000 is requested first, and cancel then drops both connections
        // at once without waiting for the close handshake.
        ttsSocket?.close(1000, "销毁")
        asrSocket?.close(1000, "销毁")
        ttsSocket?.cancel()
        asrSocket?.cancel()
        recorder?.stop()
        recorder = null
        // The track is stopped before release, and the field is cleared so later socket callbacks
        // skip playback.
        audioTrack?.let {
            if (it.playState == AudioTrack.PLAYSTATE_PLAYING) {
                it.stop()
            }
            it.release()
        }
        audioTrack = null
    }


    /**
     * Holds AAC frames recorded before the ASR task has started. It is flushed in order by
     * onAacFrame and cleared by stopAudioAndReset.
     */
    val audioChunks: MutableList<ByteArray> = mutableListOf()

    private fun sendOnTtsSocket(msg: String) {
        // With no TTS socket, messages are dropped. Text still in pendingSentences is sent after
        // the socket's task starts.
        ttsSocket?.send(msg)      //send Char
    }

    private fun setCancelState(cancel: Boolean) {
        // This returns early when the state is unchanged, so repeated MOVE events do not reload
        // drawables. The flag is updated even when the popup is not showing.
        if (cancelled == cancel) return
        if (audioPopup != null && audioPopup!!.isShowing && audioNotify != null) {
            if (cancel) {
                popLayout?.setBackgroundResource(R.drawable.background_dialog_red)
                voiceStateIcon?.setImageResource(R.drawable.cancel_audio)
                audioNotify?.text = "松开手指,取消发送"
                audioNotify?.setTextColor(-0x1)
            } else {
                popLayout?.setBackgroundResource(R.drawable.background_dialog_green)
                audioNotify?.setTextColor(Color.parseColor("#686868"))
                audioNotify?.text = "手指上滑,取消发送"
                voiceStateIcon?.setImageResource(R.drawable.message_audio)
                (voiceStateIcon?.drawable as? AnimationDrawable)?.start()
            }
        }
        cancelled = cancel
    }

}
