package app.util

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.norbetec.capi.R
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONArray
import org.json.JSONObject

/**
 * Drives one recognition at a time: recorder, popup and socket are kept per instance, and results
 * reach the caller only through listener.
 */
class Question(context: Context) {
    // --- 依赖与网络 ---
    private val context: Context = context.applicationContext
    /**
     * One worker thread, so recorder encode runs queue one after another instead of overlapping.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private var socket: WebSocket? = null
    /**
     * Set true only in onOpen and cleared on closing, closed or failure; while false every send is
     * silently dropped.
     */
    private var connected = false
    private var pendingStart = false     // 录音开始但 WS 准备中
    private var taskStarted = false      // 已收到 task-started

    // --- 录音 ---
    private var recorder: AacRecorder? = null
    /**
     * Frames captured before task-started are held here and flushed in order once the server
     * acknowledges the task.
     */
    val audioBuffer: MutableList<ByteArray> = ArrayList()
    // --- UI ---
    private var popup: PopupWindow? = null
    var listener: RecognitionListener? = null
    val results = mutableListOf<String>()
    // --- 业务状态 ---
    private var taskId: String = ""
    /**
     * Decides whether the popup prompt is cleared; only the first final sentence after a start or
     * reconnect does that.
     */
    private var firstResult = true
    // 开始录音并识别
    fun startRecognition() {
        results.clear()
        audioBuffer.clear()
        // A -1 network type is treated as offline and ends the start before any socket or recorder
        // work.
        if (NetworkUtils.getNetworkType(context) == -1) {
            listener?.onError("当前没有网络")
            return
        }
        // The UUID without hyphens is 32 hex characters (36 minus 4); it has to match in run-task
        // and finish-task.
        val taskId = UUID.randomUUID().toString().replace("-", "")
        this.taskId = taskId
        try {
            // 1. 先准备 socket
            taskStarted = false
            // If the socket is already open, run-task goes out now; otherwise onOpen sends it
            // because pendingStart is set.
            if (!connected) {          // 指 socket 物理状态
                pendingStart = true
                openSocket()
            } else {
                pendingStart = false
                sendJson(buildRunTask(taskId))
            }
            // 2. 弹窗
            showPopup()
            // 3. 录音实例
            if (recorder == null) recorder = AacRecorder(context)
            recorder!!.start()
            recorder!!.setRecorderListener(object : AacRecorder.RecorderListener {
                override fun onAacFrame(audioData: ByteArray) {
                    // A dropped socket is reopened from the frame callback, and onOpen re-sends
                    // run-task with the current taskId.
                    if (!connected && socket == null) {
                        pendingStart = true
                        openSocket()
                    }
                    if (taskStarted) {

                        // Buffered frames go first so the server gets audio in capture order.
                        for (data in audioBuffer) {
                            sendAudio(data)
                        }
                        audioBuffer.clear()
                        sendAudio(audioData)
                    } else {
                        audioBuffer.add(audioData)
                    }

                }

                override fun onStopped() {
                    Log.i("WebSocket", "audioStop: --------")
                }
            })

            // Encoding runs off the caller's thread; its exceptions are swallowed in
            // startRecorder.
            executor.submit { startRecorder(this@Question) }
        } catch (e: IOException) {
            // ignore
        }
    }

    // 弹出
    private fun showPopup() {
        // Only set when the popup is first built, so the parent removal below applies only then.
        var root: View? = null
        if (popup == null) {
            root = LayoutInflater.from(
                context
            ).inflate(R.layout.audio_dialog, null)
            // Two thirds of screen width, e.g. 1080 px gives 720 px.
            val width = context.resources.displayMetrics.widthPixels * 2 / 3
            popup = PopupWindow(
                root, width,
                ViewGroup.LayoutParams.WRAP_CONTENT, true
            )
            val btnSend = root?.findViewById<Button>(R.id.btn_send)
            val btnCancel = root?.findViewById<Button>(R.id.btn_cancel)
            val audioControl = root?.findViewById<RelativeLayout>(R.id.audio_control)
            audioControl?.visibility = View.VISIBLE
            btnSend?.setOnClickListener { btn_audioStop() }
            btnCancel?.setOnClickListener { btn_cancel() }

        }
        // These settings are reapplied on every show, not only when the popup is created.
        popup?.isOutsideTouchable = false
        popup?.isFocusable = false
        popup?.setBackgroundDrawable(
            ColorDrawable(0)
        )
        popup?.isClippingEnabled = false
        val popView = popup!!.contentView
        val notify = popView?.findViewById<TextView>(R.id.audio_notify)
        notify?.text = "语音识别中，表达完毕后可提前关闭..."

        if (root?.parent != null) {
            (root?.parent as? ViewGroup)?.removeView(root)
        }
        // 通知监听者显示popup
        listener?.onPopupReady(popup)

        val stateView = popup!!.contentView?.findViewById<ImageView>(R.id.voice_state)
        stateView?.setImageResource(R.drawable.message_audio)

        (stateView?.drawable as? AnimationDrawable)?.start()
    }

    // Socket相关
    private fun openSocket() {
        // Each reconnect starts a fresh result list and a new client.
        results.clear()
        firstResult = true
        closeSocket()
        val client = OkHttpClient.Builder()
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
        val request: Request =
            Request.Builder().url("wss://dashscope.aliyuncs.com/api-ws/v1/inference/")
                .addHeader("Authorization", "bearer YOUR_DASHSCOPE_API_KEY")
                .addHeader("X-DashScope-DataInspection", "enable")
                .build()
        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(ws: WebSocket, response: Response) {
                Log.d("WebSocket", "WebAudio连接成功")
                connected = true
                if (pendingStart) {
                    Log.d("WebSocket", "发送启动标识")
                    val runTask = buildRunTask(taskId)
                    sendJson(runTask)
                }
            }

            override fun onMessage(ws: WebSocket, text: String) {
                Log.i("websocket", text)
                try {
                    val jsonObject = JSONObject(text)
                    val header = jsonObject.optJSONObject("header")
                    val event = header?.optString("event")
                    // A message with no header or event matches no branch and is ignored.
                    when (event) {
                        "task-started" -> {
                            Log.d("WebSocket", "开始")
                            taskStarted = true
                            firstResult = true
                            results.clear()
                        }
                        "result-generated" -> {
                            val payload = jsonObject.optJSONObject("payload")
                            val output = payload?.optJSONObject("output")
                            val sentence = output?.optJSONObject("sentence")
                            // Only sentences marked sentence_end are kept; partial results are
                            // skipped.
                            if (sentence != null && sentence.optBoolean("sentence_end")) {
                                val textResult = sentence.optString("text")
                                if (firstResult) {
                                    // 第一次识别结果
                                    val notify =
                                        popup?.contentView?.findViewById<TextView>(R.id.audio_notify)
                                    // WebSocket callbacks run on OkHttp's thread, so the view
                                    // change is posted to the main looper.
                                    Handler(Looper.getMainLooper()).post {
                                        notify?.text = ""
                                    }
                                }
                                // Called on the socket thread, not the main thread.
                                listener?.onSentence(textResult, popup)
                                firstResult = false
                                results.add(textResult)
                                Log.d("WebSocket", textResult)
                            }
                        }

                        "task-finished" -> {
                            Log.d("WebSocket", "任务完成")
                            // 将结果返回
                            if (results.isNotEmpty()) {
                                // Sentences are joined with no separator, e.g. "你好" and "世界" give
                                // "你好世界".
                                val finalText = results.joinToString(separator = "")
                                listener?.onResult(finalText)
                                results.clear() // 清空列表
                            } else {
                                // A task that finishes without any final sentence is reported as
                                // an error.
                                listener?.onError("没有识别到语音内容，请重试")
                            }
                        }

                        "task-failed" -> {
                            results.clear()
                            val errorMessage = jsonObject.optJSONObject("header")?.optString("error_message")
                            Log.e("WebSocket", "任务失败: $errorMessage")
                            listener?.onError("转换失败： $errorMessage")
                        }
                    }
                } catch (e: Exception) {
                    Log.e("WebSocket", "处理消息时出错", e)
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                Log.d("WebSocket", "连接关闭: $reason")
                super.onClosing(webSocket, code, reason)
                // Cleared as soon as closing starts so no further sends are attempted.
                onSocketDown(webSocket)
            }
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                Log.d("WebSocket", "连接关闭: $reason")
                onSocketDown(webSocket)
            }

            override fun onFailure(ws: WebSocket, t: Throwable, response: Response?) {
                Log.e("WebSocket", "连接失败", t)
                onSocketDown(ws)
            }
        })
    }

// 录音实现
    private fun startRecorder(question: Question) {
        try {
            recorder!!.encodeToFile(null)
        } catch (e: Exception) {
            // ignore
        }
    }
//    按钮事件
private fun btn_cancel() {
    // 停止录音
    recorder?.stop()
    popup?.dismiss()
}

    private fun btn_audioStop() {

        recorder?.stop()
        Log.i("WebSocket", "btn_audioStop: ")
        // finish-task tells the server no more audio follows; its task-finished reply delivers the
        // joined text.
        val finishTask = buildFinishTask(taskId)
        sendJson(finishTask)
        popup?.dismiss()
    }
// 报文 封装
    private fun buildRunTask(taskId: String): String {
        val runTask = JSONObject()
        val header = JSONObject()
        header.put("action", "run-task")
        header.put("task_id", taskId)
        header.put("streaming", "duplex")
        runTask.put("header", header)
        val payload = JSONObject()
        payload.put("task_group", "audio")
        payload.put("task", "asr")
        payload.put("function", "recognition")
        payload.put("model", "paraformer-realtime-v2")

        val params = JSONObject()
        params.put("format", "aac")
        params.put("sample_rate", 16000)
        params.put("vocabulary_id", "vocab-xxx-24ee19fa8cfb4d52902170a0xxxxxxxx")
        params.put("disfluency_removal_enabled", false)
        params.put("semantic_punctuation_enabled", false)
        params.put("max_sentence_silence", 600)
        payload.put("parameters", params)
        val resourcesArray = JSONArray().put(JSONObject().put("resource_id", "xxxxxxxxxxxx").put("resource_type", "asr_phrase"))

        payload.put("resources", resourcesArray)
        payload.put("input", JSONObject())
        runTask.put("payload", payload)
        return runTask.toString()
    }

    private fun buildFinishTask(taskId: String?): String {
        val finish = JSONObject()
        val header = JSONObject()
        header.put("action", "finish-task")
        // Must be the same taskId as the run-task it ends.
        header.put("task_id", taskId)
        header.put("streaming", "duplex")
        finish.put("header", header)
        val payload = JSONObject()
        payload.put("input", JSONObject())
        finish.put("payload", payload)
        return finish.toString()
    }

    private fun onSocketDown(ws: WebSocket) {
        if (socket != null && ws !== socket) return
        connected = false
        taskStarted = false
        socket = null
    }

    //  send util
    private fun sendJson(json: String) {
        if (socket != null && connected) socket!!.send(json)
    }

    private fun sendAudio(bytes: ByteArray) {
        if (socket == null || !connected) return
        val byteString = ByteString.of(*bytes)
        socket!!.send(byteString)
    }

    fun closeSocket() {
        if (socket != null) {
            // 1000 is the normal-closure code; cancel then tears the connection down without
            // waiting for the server's reply.
            socket!!.close(1000, "主动关闭")
            socket!!.cancel()
            socket = null
        }
    }

    /**
     * Any callback except onPopupReady may arrive on the socket thread.
     */
    interface RecognitionListener {
        fun onPopupReady(popupWindow: PopupWindow?)
        fun onSentence(text: String, popupWindow: PopupWindow?)
        fun onResult(text: String?)
        fun onError(text: String?)
    }
}
