/*
 * Runs a voice and text chat with a remote AI respondent about the current questionnaire question,
 * inside a fragment hosted by QuestionnaireActivity2. loadSettings wires the views and opens a
 * WebSocket. Once the socket is open, an Init message describes the session and question. Each
 * turn then sends either a Start header followed by streamed AAC frames and Finish or Cancel, or a
 * single Question body. Replies arrive on OkHttp's threads and are appended to currentChat, played
 * as 16 kHz PCM through audioTrack, or split into sentences for TextToSpeech, with UI work posted
 * to the main thread. Turns are stored through QuestionChatDao and reloaded per question, while a
 * heartbeat, a five-minute idle timer, a network receiver and a capped reconnect schedule govern
 * the socket's life.
 */
package com.norbetec.capi.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.inputmethod.EditorInfo
import android.widget.AbsListView
import android.widget.AbsListView.OnScrollListener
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
import com.norbetec.capi.activity.QuestionnaireActivity2
import com.norbetec.capi.bean.questionnary.DigitalParameter
import com.norbetec.capi.bean.questionnary.DigitalReqBody
import com.norbetec.capi.bean.questionnary.EmAudioType
import com.norbetec.capi.bean.questionnary.EmSocketType
import com.norbetec.capi.bean.questionnary.QuestionChat
import com.norbetec.capi.bean.questionnary.SocketHeader
import com.norbetec.capi.bean.questionnary.SocketReq
import com.norbetec.capi.databinding.FragmentQuestionChatBinding
import com.google.gson.Gson
import app.adapter.QuestionChatAdapter
import app.dao.QuestionChatDao
import app.device.DeviceUtils
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util.AacRecorder
import app.util.FilePaths
import app.util.FileUtils2
import app.util.NetworkUtils
import app.util.RoleUtil
import app.util.ScreenUtils
import prefs.AppPrefs
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Locale
import java.util.Random
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.math.abs

/**
 * Acts as its own click and touch handler, as the adapter's ChatActionListener for taps on chat
 * rows, and as the activity's QuestionListener. Through that listener it learns when an answer is
 * saved, when the question or session changes, and which name goes into Start headers. Most fields
 * below are written by main-thread handlers and read by socket, recorder and TTS callbacks.
 */
class QuestionChatFragment : Fragment(), View.OnClickListener, View.OnTouchListener,
    QuestionChatAdapter.ChatActionListener, QuestionnaireActivity2.QuestionListener {


    /**
     * Null until connectWebSocket runs and again after onDetach; every send also checks connected,
     * because a non-null socket may still be opening or already closed.
     */
    private var socket: WebSocket? = null
    /**
     * The same list instance is handed to chatAdapter in loadSettings, so changes made here must
     * be followed by notifyDataSetChanged to appear on screen.
     */
    private lateinit var chatDataList: MutableList<QuestionChat>

    private lateinit var chatAdapter: QuestionChatAdapter
    private var tts: TextToSpeech? = null
    /**
     * Used only as the first level of the recording directory passed to FilePaths.recordDir.
     */
    private var sessionId: String? = null

    private var audioFile: File? = null
    private var audioTrack: AudioTrack? = null
    /**
     * Stored as dbGuid on each saved chat, used to load history per question, and sent as the guid
     * inside Init.
     */
    private var sessionGuid: String? = null

    /**
     * Last style drawn by updateCancelHint, so repeated ACTION_MOVE events with the same outcome
     * skip the redraw.
     */
    private var cancelHint = false
    private var loadingDialog: AlertDialog? = null

    private lateinit var mBinding: FragmentQuestionChatBinding
    /**
     * 0 means press-and-hold recording handled in onTouch; 1 means tap recording with send and
     * cancel buttons in the popup.
     */
    private var inputMode = 0
    /**
     * Question whose recordings and chats are being created; it names the recording sub-folder and
     * is written into each saved QuestionChat.
     */
    private var currentQuestion: String? = null
    /**
     * Set only by onCancel and sent as questionName in Start headers.
     */
    private var allQuestionName: String? = null
    /**
     * Question name kept from onQuestionChanged so sendInitIfReady can send Init once the socket
     * opens.
     */
    private var pendingQuestionName: String? = null

    private lateinit var client: OkHttpClient
    /**
     * Number of reconnect attempts since the last successful open; onOpen resets it to 0 and
     * scheduleReconnect stops after 5.
     */
    private var reconnectCount = 0
    private var sendButton: Button? = null
    private var audioPopup: PopupWindow? = null
    private var notifyText: TextView? = null
    private var voiceIcon: ImageView? = null
    /**
     * True from the first streamed chat fragment until Finished; the 7-second fallback in onTouch
     * unlocks input only while this is false.
     */
    private var aiResponding = false

    private var cancelButton: Button? = null
    private var connected = false
    /**
     * When true, the Start header asks for a text-only answer and the chat fragments are spoken
     * locally by TextToSpeech instead of being played from server audio.
     */
    private var textOnly = false
    private var dragStartHeight = 0
    /**
     * The user turn that incoming reply text, audio transcript and errors are attached to;
     * saveChatMessage replaces it on every new turn.
     */
    private var currentChat: QuestionChat? = null
    private var dragStartY = 0f
    private var playingChat: QuestionChat? = null
    private lateinit var userGuid: String

    /**
     * While true, incoming reply fragments keep the list scrolled to the bottom; a user drag
     * clears it and reaching the bottom sets it again.
     */
    private var autoScroll = true
    /**
     * Tail of the streamed reply that has no sentence punctuation yet and so cannot be spoken.
     */
    private var pendingText = ""
    private var projectId = 0

    private var popupLayout: LinearLayout? = null
    private var audioControl: View? = null
    private lateinit var chatDAO: QuestionChatDao
    /**
     * 5 * 60 * 1000 = 300000 ms of inactivity before the idle task closes the socket.
     */
    private val idleTimeoutMs = 5 * 60 * 1000L

    private var recorder: AacRecorder? = null

    /**
     * Display name for the chosen voice; loadSettings replaces this default with the entry at the
     * saved "role" index.
     */
    private var roleName = "受访者"

    /**
     * Makes scheduleReconnect ignore its first call after the view is created.
     */
    private var skipFirstConnect = true
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Internal so MyUtteranceProgressListener can clear it when an utterance ends.
     */
    internal var isSpeaking = false

    private var voiceName = "longwan"

    private var roleDescription = ""

    /**
     * Sent as rate in Start headers; loadSettings maps the "speed" preference onto it.
     */
    private var speechRate = 1.1f
    /**
     * 0 shows stored history expanded when a question is loaded; any other value shows it
     * collapsed behind the count badge.
     */
    private var historyMode = 0

    /**
     * Holds the press timestamp after ACTION_DOWN and is overwritten with the press duration on
     * ACTION_UP.
     */
    private var pressStartTime = 0L

    private var touchStartY = 0f

    private var releaseY = 0f

    private var cancelRecording = false


    private var keyboardVisible = false

    /**
     * False after the idle timeout or onDetach closes the socket, which blocks scheduleReconnect
     * and selects the idle wording in showDisconnectDialog.
     */
    private var connectionAlive = true

    private lateinit var networkStateReceiver: NetworkStateReceiver

    /**
     * List height captured before the keyboard first shrinks it, restored when the keyboard hides.
     */
    private var originalListHeight = 0

    private var contentView: View? = null

    /**
     * AAC frames produced before the server confirmed Started; they are flushed in order ahead of
     * the first frame sent after it.
     */
    val audioChunks: MutableList<ByteArray> = ArrayList()
    /**
     * Set by the Started event and cleared by resetPlaybackState; decides whether recorder frames
     * are sent at once or buffered.
     */
    var serverStarted = false

    private var sessionParams: HashMap<String, String>? = null

    private var idleTimeoutTask: Runnable? = null

    private var recordCancelled = false



    /**
     * Sentences waiting to be spoken in text-only mode, consumed from index 0 by playNextSentence.
     */
    private val sentenceQueue = mutableListOf<String>()
    /**
     * Main-thread handler used for toasts (what == 1), the idle timeout and delayed reconnects, so
     * all of these can be posted from background threads.
     */
    private val mainHandler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                val str = msg.obj as String
                if (!TextUtils.isEmpty(str)) {
                    Toast.makeText(activity, str, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    /**
     * Single worker thread that runs the recorder's encodeToFile for each recording.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Holds the heartbeat subscription so each new connection replaces the previous one.
     */
    private val disposables = CompositeDisposable()


    /**
     * Speaks at most one queued sentence at a time. isSpeaking stays true until
     * MyUtteranceProgressListener reports done or error, which clears it and calls back here, so
     * the queue drains in order. QUEUE_FLUSH with a fixed utterance id is enough because ordering
     * comes from sentenceQueue, not from the engine's own queue. An empty queue or an utterance in
     * progress makes this a no-op.
     */
    internal fun playNextSentence() {
        if (!isSpeaking && sentenceQueue.isNotEmpty()) {
            val sentence = sentenceQueue.removeAt(0)
            isSpeaking = true
            tts?.speak(sentence, TextToSpeech.QUEUE_FLUSH, null, "Chat_Id")
        }
    }

    /**
     * Replaces the shown history with the rows stored for questionName under sessionGuid, stops
     * local playback and clears the adapter selection. With a null or empty name the list stays
     * empty and only the adapter refresh and scroll run. When rows exist, historyMode picks the
     * layout: 0 shows the list and drag handle, anything else hides them behind the message count
     * badge.
     */
    fun resetForQuestion( questionName: String?) {
        chatAdapter.setSelectedPosition(-1)
        mediaPlayer?.let {
            if (it.isPlaying) it.stop()
        }
        // The list is emptied on the calling thread; the repopulation and the refresh that shows
        // it happen together in the UI block below.
        chatDataList.clear()
        activity?.runOnUiThread {
                if (!TextUtils.isEmpty(questionName)) {
                    chatDataList.addAll(
                        chatDAO.listByQuestionAndGuid(
                            questionName, sessionGuid
                        ) as List<QuestionChat>
                    )
                    if (chatDataList.isNotEmpty()) {
                        mBinding.messageCount.text = chatDataList.size.toString()
                        mBinding.historyLayout.visibility = View.VISIBLE
                        if (historyMode == 0) {
                            mBinding.dragView.visibility = View.VISIBLE
                            mBinding.chatList.visibility = View.VISIBLE
                            mBinding.messageCount.visibility = View.GONE
                        } else {
                            mBinding.chatList.visibility = View.GONE
                            mBinding.dragView.visibility = View.GONE
                            mBinding.messageCount.visibility = View.VISIBLE
                        }
                    } else {
                        mBinding.messageCount.text = "0"
                        mBinding.historyLayout.visibility = View.GONE
                        mBinding.chatList.visibility = View.GONE
                        mBinding.dragView.visibility = View.GONE
                        mBinding.messageCount.visibility = View.GONE
                    }
                }
                chatAdapter.notifyDataSetChanged()
                // Selecting chatDataList.size, one past the last index, scrolls the list to its
                // end.
                mBinding.chatList.setSelection(chatDataList.size)
                mBinding.stopButton.visibility = View.GONE
            }
    }


    /**
     * Restarts the five-minute countdown by removing any pending idleTimeoutTask and posting it
     * again, so it fires only after idleTimeoutMs without a saved message or a new connection.
     * scheduleIdleTimeout must have run first, because idleTimeoutTask is dereferenced with !!. It
     * also sets connectionAlive back to true so reconnects are allowed again.
     */
    private fun resetIdleTimer() {

        connectionAlive = true
        mainHandler.removeCallbacks(idleTimeoutTask!!)
        mainHandler.postDelayed(idleTimeoutTask!!, idleTimeoutMs)
    }

    /**
     * Prepares for a new turn. If audio replies are on and the track is playing, stop, flush and
     * play discard audio still queued from the previous answer and leave the track ready for new
     * writes. Clearing audioChunks, sentenceQueue and serverStarted makes the next recording's
     * frames wait in the buffer until the server sends Started again.
     */
    private fun resetPlaybackState() {
        if(!textOnly){
            audioTrack?.let { track ->
                if (track.playState == AudioTrack.PLAYSTATE_PLAYING) {
                    track.stop()
                    track.flush()          // 👈 清掉旧音频
                    track.play()
                }
            }
        }
        autoScroll = true
        audioChunks.clear()
        sentenceQueue.clear()
        serverStarted=false
    }


    /**
     * Sends one AAC frame as a binary WebSocket message. It is called from the recorder's callback
     * thread, and frames are silently dropped while disconnected.
     */
    fun sendAudioChunk(byteArray: ByteArray) {
        if (socket != null && connected) {
            val bs = ByteString.of(*byteArray)
            socket?.send(bs)
        }
    }

    /**
     * Sends the Init header carrying guid, questionName and the parameter map as a
     * DigitalParameter, with AAC as the declared audio type. When roleDescription is set, it is
     * written into param under a fixed key together with a note that it overrides conflicting
     * entries. That changes the caller's map, which is the same sessionParams object that
     * sendInitIfReady passes again on reconnect. Nothing is sent while disconnected.
     */
    private fun sendInitMessage(param: HashMap<String, String>?, guid: String, questionName: String) {
        if (socket != null && connected) {
            if (roleDescription.isNotEmpty() && param != null) {
                param["其他情况"] = "$roleDescription,如果该条信息和其他信息有冲突，冲突部分以该条信息为准"
            }

            val socketReq = SocketReq(
                SocketHeader(
                    EmSocketType.Init.value,
                    EmAudioType.AAC.value,
                    null,
                    false,
                    null,
                    0f,
                    DigitalParameter(guid, questionName, param),
                    null
                )
            )

            val reqStr = Gson().toJson(socketReq)
            socket?.send(reqStr)
            Log.d("socket", "socket------init")
        }
    }

    /**
     * Records one user turn, text or audio, in the DAO and in the visible list, and makes it
     * currentChat so the server's reply, transcript or error attaches to it. It also restarts the
     * idle timer. chatStatus is 0 when connected and 1 when the turn was made offline. addDate,
     * the current millis, is the value later passed to updateAiMessage and updateNormalMessage to
     * find this row.
     */
    fun saveChatMessage(
        message: String?,
        isAudio: Boolean,
        questionName: String?,
        dbGuid: String?
    ) {
        resetIdleTimer()
        val questionChat = QuestionChat()
        questionChat.chatStatus = 0
        questionChat.questionName=questionName
        questionChat.projectId = projectId
        questionChat.dbGuid = dbGuid
        questionChat.userGuid = userGuid
        questionChat.addDate = System.currentTimeMillis()
        if (!connected) {
            questionChat.chatStatus = 1
        }
        if (isAudio) {
            // For audio turns, message is the .aac path; a failure to read its duration is
            // rethrown as a RuntimeException.
            val duration = try {
                FileUtils2.getVideoDuration(message)
            } catch (e: IOException) {
                throw RuntimeException(e)
            }
            // Rounds milliseconds up to whole seconds: 1000 gives 1, 1001 gives 2, 0 gives 0.
            val duration2 = (duration + 999) / 1000

            questionChat.audioTime = duration2.toInt()
            questionChat.audioPath = message
        } else {
            questionChat.normalMessage = message
        }
        chatDAO.save(questionChat)
        chatDataList.add(questionChat)
        // A new turn always expands the history view, whatever historyMode says.
        activity?.runOnUiThread {
            mBinding.chatList.visibility = View.VISIBLE
            mBinding.dragView.visibility = View.VISIBLE
            mBinding.historyLayout.visibility = View.VISIBLE
            mBinding.messageCount.visibility = View.GONE
            mBinding.messageCount.text = chatDataList.size.toString()
            chatAdapter.notifyDataSetChanged()
            mBinding.chatList.setSelection(chatDataList.size)
        }
        currentChat = questionChat
    }

    /**
     * Sends a bare control header of the given type. Only Start carries extra fields: AAC input,
     * whether an audio answer is wanted (the opposite of textOnly), the speech rate,
     * allQuestionName from onCancel and the chosen voice. Finish and Cancel carry just their type.
     * Nothing is sent while disconnected.
     */
    private fun sendSocketHeader(socketType: EmSocketType) {
        if (socket != null && connected) {
            val socketHeader = SocketHeader(
                socketType.value
            )
            if (socketType == EmSocketType.Start) {
                socketHeader.audioType = EmAudioType.AAC.value
                socketHeader.resultIsAudio = !textOnly
                socketHeader.rate = speechRate
                socketHeader.questionName=allQuestionName
                socketHeader.voice = voiceName
            }
            val socketReq =
                SocketReq(
                    socketHeader
                )
            val reqStr = Gson().toJson(socketReq)
            Log.i("socket", reqStr)
            socket?.send(reqStr)
        }
    }


    /**
     * Routes the text through mainHandler with what = 1, so it can be called from OkHttp, recorder
     * and TTS threads; the handler ignores empty strings.
     */
    private fun showToast(str: String) {
        val message = Message()
        message.what = 1
        message.obj = str
        mainHandler.sendMessage(message)
    }

    /**
     * Builds the recording popup once and reuses it; later calls only reposition and restyle it.
     * Its width is two thirds of the screen, and it is shown with top gravity, 220 dp above the
     * top edge of the chat layout. isHasBtn true is tap mode: the send and cancel row is visible,
     * and send stops and saves the recording, then locks input until the answer ends. false is
     * hold mode, where release or an upward slide decides, so only the hint shows.
     */
    private fun showRecordingPopup(isHasBtn: Boolean) {
        var inflate: View? = null
        if (audioPopup == null) {
            inflate =
                LayoutInflater.from(
                    activity
                ).inflate(
                    R.layout.audio_dialog, null
                )


            audioPopup = PopupWindow(
                inflate,
                requireContext().resources.displayMetrics.widthPixels * 2 / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )
            audioPopup!!.isOutsideTouchable = false
            audioPopup?.isFocusable = false
            audioPopup!!.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
            notifyText = inflate?.findViewById(R.id.audio_notify)
            voiceIcon = inflate?.findViewById(R.id.voice_state)
            popupLayout = inflate?.findViewById(R.id.popLayout)
            audioControl = inflate?.findViewById(R.id.audio_control)
            sendButton = inflate?.findViewById(R.id.btn_send)
            cancelButton = inflate?.findViewById(R.id.btn_cancel)

            sendButton?.setOnClickListener {

                stopRecording(false)
                mBinding.sendButton.isEnabled = false
                mBinding.startAudioText.isEnabled = false
                mBinding.startAudioText.text = "请等待回答完毕"
                dismissRecordingPopup()
            }
            cancelButton?.setOnClickListener {
                stopRecording(true)
                dismissRecordingPopup()
            }
        }
        // inflate is non-null only on the call that created the popup, so this detach step runs at
        // most once.
        if (inflate?.parent != null) {
            val parent = inflate.parent as? ViewGroup
            parent?.removeView(inflate)
        }

        val location = IntArray(2)
        mBinding.chatLayout.getLocationOnScreen(location)
        audioPopup?.showAtLocation(
            mBinding.chatLayout,
            Gravity.TOP,
            0,
            location[1] - ScreenUtils.dpToPxSystem(220f).toInt()
        )
        if (isHasBtn) {
            audioControl?.visibility = View.VISIBLE
            notifyText?.text = "正在录音"
            notifyText?.setTextColor(Color.parseColor("#686868"))
            popupLayout?.setBackgroundResource(R.drawable.background_dialog_green)
        } else {
            audioControl?.visibility = View.GONE
            notifyText?.visibility = View.VISIBLE
        }
        // The icon is reset on every show, and its animation is started only when the drawable is
        // an AnimationDrawable.
        voiceIcon?.setImageResource(R.drawable.message_audio)
        var drawable: Drawable? = voiceIcon?.drawable
        if (drawable is AnimationDrawable) {
            drawable.start()
        }
    }

    private fun dismissRecordingPopup() {

        audioPopup?.dismiss()
    }

    /**
     * The message depends on connectionAlive: false means the idle timeout closed the connection.
     * The positive button reconnects only if the socket is still down. It restarts the idle timer
     * first, which sets connectionAlive true, and shows the loading dialog that onOpen, onFailure
     * or onClosed dismisses.
     */
    private fun showDisconnectDialog() {
        val msgStr: String =
            if (!connectionAlive) {
                "长时间未操作连接已断开，是否重连"
            } else {
                "当前连接已断开是否重连"
            }
        AlertDialog.Builder(
            context
        ).setMessage(msgStr).setTitle("提示").setPositiveButton(
            "是"
        ) { dialogInterface, i ->
            if (!connected) {
                loadingDialog?.show()
                resetIdleTimer()
                connectWebSocket()
            }
        }.setNeutralButton(
            "否", null
        ).create().show()
    }

    /**
     * Long-press menu for one chat row. Convert reveals speechToText when the server supplied a
     * transcript and otherwise shows a failure toast. Delete blanks audioPath and normalMessage in
     * memory and in the DAO row keyed by addDate; the entry itself and its AI reply stay in the
     * list.
     */
    private fun showChatPopup(
        view: View,
        questionChat: QuestionChat
    ) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.pop_chat_view, null)
        val popupWindow = PopupWindow(
            inflate,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        val linToText = inflate.findViewById<View>(R.id.lin_to_text)
        val linDelete = inflate.findViewById<View>(R.id.lin_delete)
        linToText.setOnClickListener {
            if (!TextUtils.isEmpty(questionChat.speechToText)) {
                questionChat?.isShowSpeech = true
                chatAdapter.notifyDataSetChanged()
            } else {
                showToast("转文字失败")
            }
            popupWindow.dismiss()
        }
        linDelete.setOnClickListener {
            questionChat!!.audioPath = ""
            questionChat!!.normalMessage = ""
            chatAdapter.notifyDataSetChanged()
            chatDAO.updateNormalMessage(questionChat.addDate, "", "")
            popupWindow.dismiss()
        }

        // Rows in the lower half of the screen get the menu above them. For example, a row whose
        // top is at y = 1500 with measured height 120 gives popupY = 1500 - 120 - 70 = 1310.
        if (view.y > ScreenUtils.screenHeight() / 2.0) {
            val popupHeight = view.measuredHeight
            val popupWidth = view.measuredWidth

            val locations = IntArray(2)
            view.getLocationOnScreen(locations)
            val popupX = locations[0] + (view.width / 2) - (popupWidth / 2) // 居中对齐
            val popupY = locations[1] - popupHeight - 70 // 根据需要调整偏移量
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, popupX, popupY)
        } else {
            // Rows in the upper half get the menu dropped 4 px below them, with an x offset taken
            // from the screen centre.
            val x = (ScreenUtils.screenWidth() / 2) - (popupWindow.width / 2)
            popupWindow.showAsDropDown(view, x, 4)
        }
    }

    /**
     * Begins a voice turn and returns early with a toast when there is no network. The order
     * matters: resetPlaybackState clears serverStarted and the buffers before Start is sent, so
     * frames recorded before the server answers are held in audioChunks. The recorder is created
     * once and reused. Output goes to recordDir(sessionId)/currentQuestion/<millis>.aac. If that
     * file already exists, the method returns before the recorder starts.
     */
    private fun startRecording() {
        if (NetworkUtils.getNetworkType(context) == -1) {
            showToast("当前没有网络")
            return
        }
        resetPlaybackState()
        sendSocketHeader(EmSocketType.Start)
        recordCancelled = false
        if(recorder==null){
            recorder = AacRecorder(requireContext())
        }
        try {
            audioFile =
                File(FilePaths.recordDir(context, sessionId) + "/" + currentQuestion)
            if (!audioFile!!.exists()) {
                audioFile!!.mkdirs()
            }
            audioFile = File(audioFile, System.currentTimeMillis().toString() + ".aac")
            if (audioFile!!.exists()) {
                return
            }
            recorder!!.start()
            // After Started, buffered frames are sent first, in capture order, and then the
            // current frame. For example, frames A and B arrive before Started and C after it: A,
            // B and C go out in that order.
            recorder!!.setRecorderListener(object : AacRecorder.RecorderListener{
                override fun onStopped() {
                }

                override fun onAacFrame(audioData: ByteArray) {
                    if (serverStarted) {
                        audioChunks.forEach { chunk ->
                            sendAudioChunk(chunk)
                        }
                        audioChunks.clear()
                        sendAudioChunk(audioData)
                    } else {
                        audioChunks.add(audioData)
                    }
                }
            })
            val finalOutFile = audioFile as File
            // Encoding and writing the file run on the single-thread executor, off the main
            // thread. A FileNotFoundException there is rethrown on that worker thread.
            executor.submit {
                try {
                    recorder!!.encodeToFile(finalOutFile.absolutePath)
                } catch (e: FileNotFoundException) {
                    throw RuntimeException(e)
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }

    }

    /**
     * Ends the current recording; recordCancelled records the choice even when no recorder exists.
     * Cancelling deletes the partial .aac file and sends Cancel. Otherwise Finish tells the server
     * the utterance is complete, and the file is saved as an audio turn that becomes currentChat
     * for the reply.
     */
    private fun stopRecording(isDelete: Boolean) {
        recordCancelled=isDelete
        if (recorder == null) return
        recorder!!.stop()
        if (isDelete) {
            if (audioFile != null && audioFile!!.exists()) {
                audioFile!!.delete()
            }
            sendSocketHeader(EmSocketType.Cancel)
        } else {
            sendSocketHeader(EmSocketType.Finish)
            saveChatMessage(
                audioFile!!.absolutePath,
                true,
                currentQuestion,
                sessionGuid
            )
            Log.i("socket", "结束录音: 22222")
        }
    }
    /**
     * Creates the idle task and arms it for the first time; it must run before any resetIdleTimer.
     * When the task fires, it clears connectionAlive before closing the socket with normal-closure
     * code 1000. As a result scheduleReconnect will not reopen it, and the disconnect dialog shows
     * the idle wording.
     */
    private fun scheduleIdleTimeout() {
        idleTimeoutTask = Runnable {
            connectionAlive=false
            socket?.close(1000, "长时间未操作socket断开")
            Log.i("socket","长时间未操作socket断开")
        }
        mainHandler.postDelayed(idleTimeoutTask!!, idleTimeoutMs)
    }

    /**
     * Sends the text frame "0" every 30 seconds while connected. Clearing disposables first keeps
     * a single heartbeat when onOpen runs again after a reconnect. A tick that finds the socket
     * down or no network clears the subscription itself, so only the next onOpen restarts it.
     */
    private fun startHeartbeat() {
        disposables.clear()
        val rxDisposable =
            Observable.interval(30, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io()).subscribe {
                    if (connected && socket != null && NetworkUtils.getNetworkType(requireContext()) != -1
                    ) {
                        socket!!.send("0")
                    } else {
                        disposables.clear()
                    }
                }
        disposables.add(rxDisposable)
    }

    /**
     * Stops the heartbeat; called from onDetach.
     */
    private fun disposeAll() {
        disposables.clear()
    }

    /**
     * Retries the connection with linear backoff. Attempt n waits 2000 * n ms, that is 2, 4, 6, 8
     * and 10 s, and retries stop after five until onOpen resets reconnectCount. The first call
     * after view creation, such as the broadcast the network receiver gets after registering, is
     * swallowed so it does not race the connection loadSettings opens. No retry happens while
     * connected or after an idle or detach close.
     */
    private fun scheduleReconnect() {
        if(skipFirstConnect){
            skipFirstConnect=false
            return
        }
        if(!connectionAlive || connected){
            return
        }
        Log.i("socket", "重连-----")
        if (reconnectCount < 5) {
            reconnectCount++
            Log.d("socket", "尝试第 $reconnectCount 次重连...")
            mainHandler.postDelayed({
                connectWebSocket()
            }, (2000 * reconnectCount).toLong())
        } else {
            Log.e("socket", "达到最大重试次数，停止重连")
        }
    }

    /**
     * Switches the popup between the red cancel style and the green recording style only when the
     * state changes. If the popup is not showing, the styles are skipped but cancelHint still
     * updates.
     */
    private fun updateCancelHint(cancel: Boolean) {
        if (cancelHint == cancel) return
        if (audioPopup != null && audioPopup!!.isShowing && notifyText != null) {
            if (cancel) {
                popupLayout?.setBackgroundResource(R.drawable.background_dialog_red)
                voiceIcon?.setImageResource(R.drawable.cancel_audio)
                notifyText!!.text = "松开手指,取消发送"
                notifyText!!.setTextColor(Color.WHITE)
            } else {
                popupLayout?.setBackgroundResource(R.drawable.background_dialog_green)
                notifyText!!.setTextColor(Color.parseColor("#686868"))
                notifyText!!.text = "手指上滑,取消发送"
                voiceIcon?.setImageResource(R.drawable.message_audio)
                val drawable = voiceIcon?.drawable
                if (drawable is AnimationDrawable) {
                    drawable.start()
                }
            }
        }
        cancelHint = cancel
    }

    /**
     * Unlocks input after an answer finishes, is cancelled, fails or the connection drops, and
     * hides the stop button. The label follows inputMode. Socket callbacks reach it through
     * runOnUiThread because it touches views.
     */
    private fun resetInputButtons() {

        mBinding.sendButton.isEnabled = true
        mBinding.startAudioText.isEnabled = true
        if(inputMode==0){
            mBinding.startAudioText.text = "按住 对话"
        }else{
            mBinding.startAudioText.text = "点击 对话"
        }

        mBinding.stopButton.visibility = View.GONE
    }
    /**
     * Opens a new WebSocket with signed headers: a random nonce, the device id, a timestamp in
     * 100-ns ticks, the login name and a signature that RoleUtil computes from them. The URL is
     * the aiChatUrl value in the "path" preferences, with a built-in fallback. Listener callbacks
     * run on OkHttp's threads, so view work goes through runOnUiThread and toasts through
     * mainHandler.
     */
    private fun connectWebSocket() {
        // 生成 nonce
        val nonceValue = Random().nextInt(Int.MAX_VALUE)

        // 获取IMEI
        val imei = DeviceUtils.getDeviceId(requireContext())

        // 时间戳：毫秒乘以 10000 再加上 0001 年至 1970 年的刻度偏移
        val timestamp: Long = System.currentTimeMillis() * 10000 + 621355968000000000L

        // 计算 signature
        val signature = RoleUtil.computeKey(nonceValue, timestamp.toString(), imei)

        // 构建 Request
        val request =
            Request.Builder().addHeader("imeiid",imei)
                .addHeader("timestamp", timestamp.toString())
                .addHeader("nonce", nonceValue.toString())
                .addHeader("accountName", AppPrefs.getLoginName(requireContext())).addHeader(
                "signature",
                signature
            ).url(
                AppPrefs.openPrefs(requireContext(), "path").getString("aiChatUrl", "ws://chat-server.example:8081/digit/wsDr")!!
            ).build()
        socket = client.newWebSocket(request, object : WebSocketListener() {
            // connected is set before sendInitIfReady, because sendInitMessage sends nothing while
            // connected is false. Resetting reconnectCount gives the next outage a fresh five
            // attempts.
            override fun onOpen(webSocket: WebSocket, response: Response) {
                super.onOpen(webSocket, response)
                Log.d("socket", "-----WebSocket连接已打开")
                showToast("智能受访者已开启")
                // 重置重连次数
                reconnectCount = 0
                connected = true
                startHeartbeat()
                sendInitIfReady()
                resetIdleTimer()
                activity?.runOnUiThread {
                    loadingDialog?.dismiss()
                }
            }

            // Frames without a header are data. body.chat is a reply text fragment appended to
            // currentChat.aiMessage. body.audio is base64 PCM written to audioTrack. body.text is
            // the server's transcript of the user's speech, stored in speechToText. Frames with a
            // header carry an event code: Started, Finished, Canceled or Error. A frame that is
            // not JSON makes the JSONObject constructor throw.
            override fun onMessage(webSocket: WebSocket, text: String) {
                super.onMessage(webSocket, text)
                Log.i("socket", "-----收到消息: $text")
                val socketRes = JSONObject(text)
                val header = socketRes.optJSONObject("header")
                if (header == null) {
                    val body = socketRes.optJSONObject("body")
                    if (body == null) {
                        return
                    }
                    if(!body.isNull("chat")){
                        if(currentChat!=null){
                            val s = body.optString("chat")
                            if (TextUtils.isEmpty(s)) {
                                return
                            }
                            currentChat!!.aiMessage += s
                            activity?.runOnUiThread {
                                chatAdapter.notifyDataSetChanged()
                                aiResponding = true
                                if (autoScroll) {
                                    // Posting and using a very large negative offset places the
                                    // last row as low as possible, so the growing reply stays in
                                    // view while it streams in.
                                    mBinding.chatList.post{
                                        mBinding.chatList.setSelectionFromTop(chatDataList.size,
                                            Int.MIN_VALUE / 2 + 1
                                        )
                                    }
                                }
                            }
                            // In text-only mode, fragments accumulate in pendingText and are cut
                            // into speakable sentences once any punctuation mark from the class
                            // appears.
                            if(textOnly){
                                pendingText += s
                                val regex = Regex("[.。，,？！!?；;]")
                                if (regex.containsMatchIn(pendingText)) {
                                    // Each match is a word run ending in punctuation, a bare word
                                    // run, or bare punctuation. For example, pendingText "Hi,
                                    // there" yields "Hi," and "there".
                                    val p = "(\\S+[.。，,？！!?；;]+|\\S+|[.。，,？！!?；;]+)"
                                    val pattern = Pattern.compile(p)
                                    val matcher = pattern.matcher(pendingText)
                                    val sentences = mutableListOf<String>()
                                    while (matcher.find()) {
                                        val sentence = matcher.group().trim()
                                        if (sentence.isNotEmpty()) {
                                            sentences.add(sentence)
                                        }
                                    }
                                    sentenceQueue.addAll(sentences)
                                    // A last sentence without punctuation is still incomplete, so
                                    // it goes back into pendingText. In the example above, "there"
                                    // waits for the next fragment and only "Hi," stays queued.
                                    if (sentenceQueue.size > 0 && !regex.containsMatchIn(sentenceQueue[sentenceQueue.size - 1])) {
                                        pendingText = sentenceQueue.removeAt(sentenceQueue.size - 1)
                                    } else {
                                        pendingText = ""
                                    }
                                }
                                // Called for every fragment; it only starts speech when nothing is
                                // currently being spoken.
                                playNextSentence()
                            }

                        }
                    }

                    val track = audioTrack
                    if (!body.isNull("audio") && track != null) {
                        val audioData = body.optString("audio")
                        val audioBytes = Base64.decode(audioData, Base64.DEFAULT)
                        // Restarts a track that is not in the playing state before writing the
                        // decoded bytes.
                        if (track.playState != AudioTrack.PLAYSTATE_PLAYING) {
                            track.play()
                        }
                        track.write(audioBytes, 0, audioBytes.size)
                    }
                    // The transcript is kept only in memory here; Finished persists it together
                    // with the reply.
                    if (!body.isNull("text")) {
                        if (currentChat != null) {
                            val string = body.optString("text")
                            currentChat!!.speechToText = string
                        }
                    }
                } else {
                    val event = header.optInt("event")
                    if (event == EmSocketType.Started.value) {
                        // Started releases the AAC frames buffered in audioChunks on the
                        // recorder's next callback.
                        serverStarted=true
                    } else if (event == EmSocketType.Finished.value) {
                        // Finished persists the complete reply and transcript for the row whose
                        // addDate matches currentChat.
                        if (currentChat != null) {
                            aiResponding = false
                            chatDAO.updateAiMessage(
                                currentChat!!.addDate,
                                currentChat!!.aiMessage,
                                currentChat!!.speechToText
                            )
                        }
                        activity?.runOnUiThread {
                            resetInputButtons()
                        }
                    } else if (event == EmSocketType.Canceled.value) {
                        // Canceled drops audio still queued in the track, the same way
                        // resetPlaybackState does, then unlocks input.
                        val track = audioTrack
                        if(track != null && track.playState==AudioTrack.PLAYSTATE_PLAYING){
                            track.stop()
                            track.flush()          // 👈 清掉旧音频
                            track.play()
                        }
                        activity?.runOnUiThread {
                            resetInputButtons()
                        }

                    } else if (event == EmSocketType.Error.value) {
                        // Error replaces the reply with the server's error message, clears the
                        // stored transcript, unlocks input and drops any pending speech.
                        activity?.runOnUiThread {
                            val errorMessage = header.optString("error_message")
                            if (currentChat != null) {
                                currentChat!!.aiMessage = errorMessage
                                chatDAO.updateAiMessage(
                                    currentChat!!.addDate,
                                    errorMessage,
                                    ""
                                )
                                chatAdapter.notifyDataSetChanged()
                                mBinding.chatList.setSelection(chatDataList.size)
                            }
                            resetInputButtons()
                            pendingText = ""
                            sentenceQueue.clear()
                        }
                    }
                }
            }

            // Marks the socket down. A reconnect is scheduled only while attached to an activity
            // and with a network, but the UI is always unlocked and the loading dialog always
            // dismissed.
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                super.onFailure(webSocket, t, response)
                connected = false
                Log.e("socket", "-----WebSocket连接失败: " + t.message + response)
                if(activity!=null&&NetworkUtils.getNetworkType(requireContext())!=-1){
                    showToast("与服务器连接失败已重试")
                    scheduleReconnect()
                }

                activity?.runOnUiThread {
                    resetInputButtons()
                    pendingText = ""
                    loadingDialog?.dismiss()
                    sentenceQueue.clear()

                }
            }

            // Clean closes, including the idle timeout, never schedule a reconnect here; the user
            // reconnects through showDisconnectDialog.
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosed(webSocket, code, reason)
                Log.d("socket", "-----WebSocket连接已关闭, code: $code, reason: $reason")
                activity?.runOnUiThread {
                    resetInputButtons()
                    pendingText = ""
                     loadingDialog?.dismiss()
                    sentenceQueue.clear()
                }
                connected = false
            }
        })
    }

    /**
     * Sends the typed text as a Question request. The message is saved and the field cleared
     * before the connection is checked, so a question typed offline is still stored, with
     * chatStatus 1, and a toast reports the connection problem. When the request is sent, input
     * stays locked until Finished, Canceled, Error or a disconnect calls resetInputButtons.
     */
    private fun sendTextQuestion() {
        if (NetworkUtils.getNetworkType(requireContext()) == -1) {
            showToast("当前没有网络")
            return
        }
        val s = mBinding.messageInput.text.toString()
        if (TextUtils.isEmpty(s)) {
            showToast("请输入内容")
            return
        }
        resetPlaybackState()
        saveChatMessage(s, false, currentQuestion, sessionGuid)
        mBinding.messageInput.setText("")
        if (socket == null || !connected) {
            showToast("与服务器连接异常")
        } else {
            val question =
                DigitalReqBody(s)
            val socketReq = SocketReq(
                SocketHeader(EmSocketType.Question.value),question
                )
            val reqStr = Gson().toJson(socketReq)
            socket!!.send(reqStr)
            mBinding.sendButton.isEnabled = false
            mBinding.startAudioText.isEnabled = false
            mBinding.startAudioText.text = "请等待回答完毕"
        }
    }

    /**
     * Creates the streaming track for the server's audio replies: 16 kHz mono 16-bit PCM, with a
     * buffer twice the platform minimum. It is started at once so onMessage can write decoded
     * bytes straight in.
     */
    private fun startAudioTrack() {


        val inSB = 16000 // 16khz

        val out =
            AudioTrack.getMinBufferSize(inSB, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
        audioTrack = AudioTrack(
            AudioManager.STREAM_MUSIC,
            inSB,
            AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            out * 2,
            AudioTrack.MODE_STREAM
        )
        audioTrack!!.play()
    }

    /**
     * Initialises TextToSpeech for Locale.CHINA. Every outcome starts audioTrack and leaves
     * textOnly false. On success a random installed voice is chosen when any exist, the rate is
     * fixed at 1.2, and MyUtteranceProgressListener chains the queued sentences.
     */
    private fun initTts() {
        tts = TextToSpeech(
            context
        ) { status ->
            if (status == TextToSpeech.SUCCESS) {
                val result = tts?.setLanguage(
                    Locale.CHINA
                )
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.i("TTS", "Error")
                    textOnly = false
                    startAudioTrack()
                } else {
                    startAudioTrack()
                    val voices: Set<Voice> = tts!!.voices
                    // 将 Set<Voice> 转换为 List<Voice>
                    val voiceList: List<Voice> = ArrayList<Voice>(voices)
                    var rIndex = voiceList.size
                    if(rIndex>0){
                        tts!!.voice = voiceList.random()
                    }
                    textOnly = false
                    tts?.setSpeechRate(1.2f)
                    tts?.setOnUtteranceProgressListener(
                        MyUtteranceProgressListener(this)
                    )
                }
            } else {

                // TTS 初始化失败时进行一些处理
                startAudioTrack()
                textOnly = false
            }
        }
    }

    /**
     * Called by the activity when an answer is saved. It stops speech and local playback, resets
     * the player so a later setDataSource is allowed, and switches the list to the new question's
     * stored history.
     */
    override fun onAnswerSaved(currentName: String?) {
        this.currentQuestion = currentName
        tts?.stop()
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.reset()
        }
        resetForQuestion(currentName)
    }

    /**
     * Stores the session parameters, guid, sessionId and question name. When already connected it
     * sends Init at once, in which case guid and questionName must be non-null. Otherwise onOpen
     * sends Init through sendInitIfReady.
     */
    override fun onQuestionChanged(
        guid: String?,
        sessionId: String?,
        questionName: String?,
        paraDict: HashMap<String, String>?
    ) {
        this.sessionParams=paraDict
        sessionGuid = guid
        this.sessionId=sessionId
        pendingQuestionName=questionName
        if(connected){
            sendInitMessage(paraDict,guid!!,questionName!!)
        }

    }

    /**
     * Only records the name that later Start headers carry.
     */
    override fun onCancel(allQuestionName: String?) {
        this.allQuestionName=allQuestionName
    }

    /**
     * Handles taps coming from the adapter. On an audio bubble, tapping the chat that is already
     * playing stops it and clears the selection. Any other tap stops and resets the shared
     * MediaPlayer, then loads the chat's audioPath asynchronously; playback starts when prepared
     * and the player resets on completion. On the AI icon, unless textOnly is set, a dialog lists
     * the voices.
     */
    override fun onChatClick(
        viewId: Int,
        chat: QuestionChat
    ) {
            if (viewId == R.id.audioMessage) {

                if (playingChat == chat) {
                    if (mediaPlayer != null && mediaPlayer?.isPlaying == true) {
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
                    // playingChat is remembered so that a second tap on the same chat counts as
                    // stop rather than replay.
                    playingChat = chat
                    mediaPlayer!!.reset()
                    mediaPlayer!!.setDataSource(chat.audioPath)
                    mediaPlayer!!.prepareAsync()
                    mediaPlayer?.setOnPreparedListener { mediaPlayer: MediaPlayer ->
                        mediaPlayer.start() // 开始播放音频
                    }
                    mediaPlayer!!.setOnCompletionListener { mp: MediaPlayer ->
                        mp.reset()
                        chatAdapter.setSelectedPosition(-1)
                    }

                } catch (e: IOException) {
                    showToast("播放失败")
                    chatAdapter.setSelectedPosition(-1)
                }
            } else if (viewId == R.id.errorView) {

            } else if (viewId == R.id.aiIcon) {
                if (textOnly) {
                    return
                }
                val arrayAdapter = ArrayAdapter<String>(
                    requireContext(),
                    android.R.layout.simple_list_item_1,
                    SocketReq.roleStr
                )

                val builder = AlertDialog.Builder(activity)
                builder.setCancelable(true)
                builder.setTitle("选择音色")
                // The picked index selects matching entries from the parallel roleStr and role
                // arrays and is saved as the "role" preference that loadSettings reads back.
                builder.setAdapter(arrayAdapter) { dialog, which ->
                    if (SocketReq.role.size > which) {
                        roleName = SocketReq.roleStr[which]
                        voiceName = SocketReq.role[which]
                        chatAdapter.setText(roleName)
                        chatAdapter.notifyDataSetChanged()
                        AppPrefs.setChatInt(context, "role", which)

                        showToast("设置成功")
                    }
                }
                builder.show()
            }

    }

    override fun onChatLongClick(
        view: View,
        chat: QuestionChat
    ) {
        showChatPopup(view, chat)
    }

    /**
     * A nested class that holds the fragment explicitly. Both done and error clear isSpeaking and
     * advance the queue, so a sentence that fails to speak does not stall the ones after it.
     */
    class MyUtteranceProgressListener(private val fragment: QuestionChatFragment) :
        UtteranceProgressListener() {
        override fun onStart(utteranceId: String?) {
        }

        override fun onDone(utteranceId: String?) {
            fragment.isSpeaking = false
            fragment.playNextSentence()
        }

        @Deprecated("Deprecated in Java")
        override fun onError(utteranceId: String?) {
            fragment.isSpeaking = false
            fragment.playNextSentence()
        }
    }

    /**
     * Reacts to connectivity broadcasts. When the active network has internet capability it calls
     * scheduleReconnect, which applies its own guards. Whenever active network details are
     * available it also unlocks input and drops pending speech, because an answer in progress
     * cannot be trusted to arrive. It is an inner class so it can reach the fragment's state.
     */
    inner class NetworkStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val cm =
                context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = cm.activeNetwork
                if (network != null) {
                    val capabilities = cm.getNetworkCapabilities(network)
                    if (capabilities != null) {
                        if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                            scheduleReconnect()
                        }
                        resetInputButtons()
                        pendingText=""
                        sentenceQueue.clear()
                    }
                }
            } else {
                val networkInfo = cm.activeNetworkInfo
                if (networkInfo!= null && networkInfo.isConnected) {
                    scheduleReconnect()
                    resetInputButtons()
                    pendingText=""
                    sentenceQueue.clear()
                }
            }
        }

        /**
         * Listens for CONNECTIVITY_ACTION and passes an explicit export flag on API 34 and above.
         */
        fun register(context: Context) {
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                context.registerReceiver(
                    this,
                    filter,
                    Context.RECEIVER_EXPORTED
                ) // 或 RECEIVER_NOT_EXPORTED
            } else {
                // 传统方式（兼容低版本）
                context.registerReceiver(this, filter)
            }
        }

        /**
         * Paired with register and called from onDetach.
         */
        fun unregister(context: Context) {
            context.unregisterReceiver(this)
        }
    }

    /**
     * Registers this fragment as the activity's QuestionListener, which delivers onAnswerSaved,
     * onQuestionChanged and onCancel.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(context is QuestionnaireActivity2){
            context.setListener(this)
        }
    }

    /**
     * Dispatches clicks. btn_audio switches between the voice button and the text field.
     * btn_history toggles the list against the count badge. btn_stop sends Cancel and unlocks
     * input without waiting for the server. btn_change flips inputMode between hold (0) and tap
     * (1). start_audio clicks arrive only in tap mode, because in hold mode onTouch consumes every
     * event on that view.
     */
    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.btn_audio) {
            if (mBinding.startAudioText.visibility == View.GONE) {
                mBinding.startAudioText.visibility = View.VISIBLE
                mBinding.changeButton.visibility = View.VISIBLE
                mBinding.messageInput.visibility = View.GONE

                mBinding.audioButton.setBackgroundResource(R.drawable.keyboard)
            } else {
                mBinding.startAudioText.visibility = View.GONE
                mBinding.changeButton.visibility = View.GONE
                mBinding.messageInput.visibility = View.VISIBLE
                mBinding.messageInput.requestFocus()

                mBinding.audioButton.setBackgroundResource(R.drawable.audio)
            }
        } else if (id == R.id.btn_history) {
            if (mBinding.chatList.visibility == View.GONE) {
                mBinding.chatList.visibility = View.VISIBLE
                mBinding.dragView.visibility = View.VISIBLE
                mBinding.messageCount.visibility = View.GONE
            } else {
                mBinding.chatList.visibility = View.GONE
                mBinding.dragView.visibility = View.GONE
                mBinding.messageCount.visibility = View.VISIBLE
            }
        } else if (id == R.id.btn_send) {
            sendTextQuestion()
        } else if (id == R.id.btn_stop) {
            sendSocketHeader(EmSocketType.Cancel)
            resetInputButtons()
            pendingText = ""
            sentenceQueue.clear()
        } else if (id == R.id.btn_change) {
            if (inputMode == 0) {
                inputMode = 1
                showToast("切换为点击录音")
                mBinding.startAudioText.text = "点击 录音"
            } else {
                showToast("切换为按住录音")
                inputMode = 0
                mBinding.startAudioText.text = "按住 录音"
            }
        } else if (id == R.id.start_audio) {
            // Tap mode: any speech is stopped, then either recording starts with the button popup
            // or, when disconnected, the user is asked to reconnect.
            if (NetworkUtils.getNetworkType(requireContext()) == -1) {
                showToast("当前没有网络")
                return
            }
            // 停止tts播放不管是否播放完
            pendingText = ""
            sentenceQueue.clear()

            tts?.stop()
            if(!connected){
                showDisconnectDialog()
            }else {
                startRecording()
                showRecordingPopup(true)
            }
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?,
    ): View {
        // The binding is lateinit, so loadSettings and the listeners depend on this method having
        // run first.
        mBinding = FragmentQuestionChatBinding.inflate(layoutInflater, viewGroup, false)
        return mBinding.root
    }


    /**
     * Removing every message and callback drops pending toasts, the idle task and delayed
     * reconnect attempts that would otherwise run after the view is gone.
     */
    override fun onDestroy() {
        loadingDialog?.dismiss()
        mainHandler.removeCallbacksAndMessages(null)
        contentView?.viewTreeObserver?.removeOnGlobalLayoutListener {  }
        super.onDestroy()

    }


    /**
     * Closes with code 1001 and clears connectionAlive so the close cannot trigger a reconnect. It
     * then releases the recorder, TextToSpeech, the audio track and the network receiver.
     */
    override fun onDetach() {
        super.onDetach()
        disposeAll()
        Log.i("socket", "onDetach: 销毁")
        if (socket != null) {
            socket?.close(1001, "销毁")
            connectionAlive=false
            socket = null
        }
        recorder?.stop()
        recorder=null
        tts?.stop()
        tts?.shutdown()
        if (audioTrack != null) {
            if (audioTrack!!.playState == AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack!!.stop()
            }
            audioTrack?.release()
            audioTrack = null
        }
        activity?.let {
            networkStateReceiver.unregister(it)
        }
    }

    /**
     * Handles hold-to-talk on start_audio when inputMode is 0 and resizing of the history list
     * from drag_chat. Returning true consumes the gesture; returning false for start_audio in tap
     * mode lets onClick handle it.
     */
    override fun onTouch(
        view: View,
        event: MotionEvent,
    ): Boolean {
        val id = view.id
        if (id == R.id.start_audio) {
            if (inputMode == 0) {

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // On press, speech from the previous reply is dropped. If disconnected,
                        // the reconnect dialog replaces the recording.
                        pressStartTime = System.currentTimeMillis()
                        touchStartY = event.y
                        // 取消上一次的
                        pendingText = ""
                        sentenceQueue.clear()
                        tts?.stop()
                        if(!connected){
                            showDisconnectDialog()
                            return true
                        }
                        showRecordingPopup(false)
                        startRecording()
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // A vertical slide of more than 100 px in either direction arms cancel.
                        // For example, moving from y = 600 to y = 480 gives 120, so the popup
                        // turns red.
                        val offsetY = abs((event.y - touchStartY).toDouble()).toInt()
                        if (offsetY > 100) {
                            cancelRecording = true
                            updateCancelHint(true)
                        } else {
                            cancelRecording = false
                            updateCancelHint(false)
                        }
                    }

                    MotionEvent.ACTION_UP -> {
                        // pressStartTime now holds the press duration. Presses of at least 1000 ms
                        // are sent, a 900 ms press is discarded with a too-short toast, and a
                        // slide-cancel deletes the recording whatever the duration.
                        pressStartTime = System.currentTimeMillis() - pressStartTime
                        releaseY = event.y
                        dismissRecordingPopup()
                        if(!connected){
                            return true
                        }
                        if (cancelRecording) {
                            stopRecording(true)
                        } else if (pressStartTime >= 1000) {
                            stopRecording(false)
                            mBinding.sendButton.isEnabled = false
                            mBinding.startAudioText.isEnabled = false
                            mBinding.startAudioText.text = "请等待回答完毕"
                            // Fallback: if no reply fragment has arrived 7 s after sending, input
                            // is unlocked anyway.
                            Handler(Looper.getMainLooper()).postDelayed({
                                if (!aiResponding) {
                                    resetInputButtons()
                                }
                            }, 7000)
                        } else {
                            showToast("录音时间过段")
                            stopRecording(true)
                        }
                    }
                }
                return true
            }
            return false
        }


        if (view.id == R.id.drag_chat) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Raw screen coordinates are used because the list changes size during the
                    // drag.
                    this.dragStartY = event.rawY
                    this.dragStartHeight = mBinding.chatList.height
                }

                MotionEvent.ACTION_MOVE -> {
                    val deltaY = event.rawY - dragStartY
                    // Dragging up grows the list. For example, start height 600 and a finger moved
                    // up 200 px give deltaY = -200 and a new height of 800. Only heights from 101
                    // to 1299 are applied; other values are ignored.
                    val i = (this.dragStartHeight - deltaY).toInt()
                    if (101 <= i && i < 1300) {
                        val constraintLayout = mBinding.chatList
                            .layoutParams
                        var lp = (constraintLayout as ConstraintLayout.LayoutParams)
                        lp.matchConstraintMaxHeight = i
                        lp.height = i
                        mBinding.chatList.layoutParams = lp
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // Records the final height as the start of the next drag.
                    this.dragStartHeight =
                        mBinding.chatList.layoutParams.height
                }
            }
            return true
        }

        return false
    }

    /**
     * loadSettings runs first. It builds the list and listeners and opens the first socket on a
     * default OkHttpClient. The client built afterwards, with 20 s read and write timeouts, is
     * used only by later connectWebSocket calls.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
          loadSettings()

        skipFirstConnect=true
        val newBuilder = OkHttpClient().newBuilder()
        client = newBuilder.readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS).build()
        networkStateReceiver = NetworkStateReceiver()
        networkStateReceiver.register(requireActivity())
        initTts()
    }

    /**
     * Called from onOpen. Sends Init only once both the session guid and the question name are
     * known; if onQuestionChanged has not run yet, it sends nothing and onQuestionChanged sends
     * Init later.
     */
    fun sendInitIfReady() {
        if (!TextUtils.isEmpty(sessionGuid) && !TextUtils.isEmpty(pendingQuestionName)) {
            sendInitMessage( sessionParams,sessionGuid!!,pendingQuestionName!!)
        }
    }
    /**
     * Reads chat preferences, then builds everything. "type" gives inputMode. "size" gives the
     * list's maximum height: 0 is 200 dp, 1 is 300 dp, anything else 150 dp. "speed" gives
     * speechRate: 0 is 1.1, 1 is 1.2, anything else 1.0. It also reads history mode and role
     * description, creates the list, DAO and adapter, wires the listeners, arms the idle timer,
     * restores the voice, connects, and shows a loading dialog that cannot be cancelled.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun loadSettings() {
        userGuid = AppPrefs.getUserGuid(context)
        projectId = AppPrefs.getProjectId(context)
        var type = AppPrefs.getChatInt(context, "type")
        historyMode = AppPrefs.getChatInt(context, "history")
        if (type == 0) {
            inputMode = 0
            mBinding.startAudioText.text = "按住 录音"
        } else {
            inputMode = 1
            mBinding.startAudioText.text = "点击 录音"
        }
        var size = AppPrefs.getChatInt(context, "size")
        val lp = mBinding.chatList.layoutParams
        val pra = lp as ConstraintLayout.LayoutParams
        when (size) {
            0 -> pra.matchConstraintMaxHeight = ScreenUtils.dpToPx(context, 200f)

            1 -> pra.matchConstraintMaxHeight = ScreenUtils.dpToPx(context, 300f)

            else -> pra.matchConstraintMaxHeight =
                ScreenUtils.dpToPx(context, 150f)
        }
        mBinding.chatList.layoutParams=pra
        var speed = AppPrefs.getChatInt(context, "speed")
        speechRate = when (speed) {
            0 -> {
                1.1f
            }
            1 -> {
                1.2f
            }
            else -> {
                1.0f
            }
        }


        roleDescription = AppPrefs.getRoleDes(context)


        // The list, DAO and adapter are created here, so anything that touches them earlier throws
        // on the uninitialised lateinit fields.
        chatDataList = ArrayList()
        chatDAO = QuestionChatDao()
        chatAdapter =
            QuestionChatAdapter(
                chatDataList, requireContext(), this)
        mBinding.chatList.adapter = chatAdapter
        mBinding.audioButton.setOnClickListener(this)
        // A touch-driven scroll, state 1 or SCROLL_STATE_TOUCH_SCROLL, turns autoScroll off.
        // onScroll turns it back on when the last item is visible and the measured child's bottom
        // lies inside the list.
        mBinding.chatList.setOnScrollListener(object : OnScrollListener {
            override fun onScroll(
                absListView: AbsListView?,
                i: Int,
                i2: Int,
                i3: Int,
            ) {
                val lastVisiblePosition = mBinding.chatList.lastVisiblePosition
                val firstVisiblePosition = lastVisiblePosition - i
                val view = mBinding.chatList.getChildAt(firstVisiblePosition)
                if (view != null) {
                    val lastPosition = i3 - 1
                    if (lastVisiblePosition == lastPosition) {
                        val listHeight = mBinding.chatList.height
                        if (view.bottom <= listHeight) {
                            autoScroll = true
                        }
                    }
                }
            }

            override fun onScrollStateChanged(
                absListView: AbsListView?,
                newState: Int,
            ) {
                if (newState == 1) {
                    autoScroll = false
                }
            }
        })
        mBinding.sendButton.setOnClickListener(this)

        mBinding.dragView.setOnTouchListener(this)
        mBinding.stopButton.setOnClickListener(this)
        mBinding.changeButton.setOnClickListener(this)
        mBinding.startAudioText.setOnTouchListener(this)
        mBinding.startAudioText.setOnClickListener(this)


        mBinding.historyButton.setOnClickListener(this)
        mBinding.messageInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i2: Int,
                i3: Int,
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i2: Int,
                i3: Int,
            ) {
            }

            // The send button is shown only while the field contains text.
            override fun afterTextChanged(editable: Editable) {
                val b = TextUtils.isEmpty(editable.toString())
                if (b) {
                    mBinding.sendButton.visibility = View.GONE
                } else {
                    mBinding.sendButton.visibility = View.VISIBLE
                }
            }
        })

        // The keyboard's next and done actions send the question just like the send button.
        mBinding.messageInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                sendTextQuestion()
                return@setOnEditorActionListener true
            }
            false
        }
        // Must come before connectWebSocket, because onOpen calls resetIdleTimer, which
        // dereferences idleTimeoutTask.
        scheduleIdleTimeout()
        val roleIndex = AppPrefs.getChatInt(context, "role")
        // The stored index is used directly on both parallel arrays, so roleName and voiceName
        // always refer to the same voice.
        roleName = SocketReq.roleStr[roleIndex]
        voiceName = SocketReq.role[roleIndex]
        chatAdapter.setText(roleName)
        client = OkHttpClient()
        connectWebSocket()

        val progressBar = ProgressBar(context)
        val tv = TextView(context)
        tv.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        tv.setPadding(0, 10, 0, 10)
        tv.textSize = 17f
        tv.text = "正在启动,请稍后..."
        val layout = LinearLayout(
            context
        )
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.addView(progressBar)
        layout.addView(tv)

        progressBar.isIndeterminate = true
        loadingDialog =
            AlertDialog.Builder(
                context
            ).setView(layout).setCancelable(false).create()
        loadingDialog!!.show()

        val rootView =
            activity?.window?.decorView?.findViewById<View>(android.R.id.content)

        contentView = rootView
        // Estimates the keyboard height as the root view height minus the visible frame height.
        contentView?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Resizing only happens once originalListHeight is at least half the screen
                    // height.
                    if(originalListHeight < ScreenUtils.screenHeight()/2){
                        return
                    }
                    val r = Rect()
                    contentView?.getWindowVisibleDisplayFrame(r)
                    val screenHeight = contentView?.rootView?.height!!

                    val keypadHeight = screenHeight - r.height()
                    // More than 20% covered counts as shown, less than 10% as hidden, and values
                    // in between change nothing. For example, a 2000 px root with a 1300 px
                    // visible frame gives 700 > 400, so the list shrinks by 700.
                    if (keypadHeight > screenHeight * 0.2) {
                        if (!keyboardVisible) {
                            keyboardVisible = true

                            val constraintLayout = mBinding.chatList
                                .layoutParams
                            val lp = (constraintLayout as ConstraintLayout.LayoutParams)
                            // The original height is captured only once, before the first shrink,
                            // so repeated show and hide cycles restore the same value.
                            if (originalListHeight == 0) {
                                originalListHeight = lp.height
                            }
                            lp.height -= keypadHeight
                            mBinding.chatList.layoutParams = lp
                        }
                        Log.d(
                            "KeyboardListener",
                            "Keyboard is shown" + screenHeight + "," + r.height()
                        )
                    } else if (keypadHeight < screenHeight * 0.1) {
                        if (keyboardVisible) {
                            keyboardVisible = false
                            val constraintLayout = mBinding.chatList
                                .layoutParams
                            val lp = (constraintLayout as ConstraintLayout.LayoutParams)
                            lp.height = originalListHeight // 恢复原始高度
                            mBinding.chatList.layoutParams = lp
                        }
                        Log.d("KeyboardListener", "Keyboard is hidden")
                    }
                }
            })
    }

    companion object {
        /**
         * Every access creates a new fragment with an empty arguments bundle.
         */
        val newInstance: Fragment
            get() {
                val fragment: Fragment =
                    QuestionChatFragment()
                val bundle = Bundle()
                fragment.setArguments(bundle)
                return fragment
            }
    }
}
