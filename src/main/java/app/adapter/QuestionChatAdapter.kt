/*
 * Turns QuestionChat entries into chat rows with an optional AI text bubble, user text, speech
 * transcript, voice clip bar and error icon. Two fields hold state shared by all rows.
 * selectedPosition marks the single row whose voice icon is animated; tapping a voice bar or
 * calling setSelectedPosition changes it and calls notifyDataSetChanged so every visible row
 * rebinds. text is a role caption copied into each row's aiRole, but setText does not notify, so
 * it only shows up on the next bind. Taps and long presses are passed to ChatActionListener
 * together with the tapped view's id, so one callback can tell the voice bar, error icon and AI
 * icon apart.
 */
package app.adapter

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.util.ScreenUtils
import com.norbetec.capi.R
import com.norbetec.capi.bean.questionnary.QuestionChat
import kotlin.math.min

class QuestionChatAdapter(
    private val chatList: List<QuestionChat>,
    private val context: Context,
    private val listener: ChatActionListener
) : BaseAdapter() {
    /**
     * -1 means no row is selected; getView compares this value with each row's position.
     */
    private var selectedPosition = -1
    /**
     * Stays empty until setText is called.
     */
    private var text = ""
    override fun getCount(): Int {
        return chatList.size
    }

    override fun getItem(position: Int): Any {
        return chatList.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var view = view
        val holder: ViewHolder
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_question_chat, null)
            holder = ViewHolder()
            holder.aiMessage = view.findViewById<View>(R.id.aiMessage) as TextView?
            holder.progressView = view.findViewById<View>(R.id.progressView) as ProgressBar?
            holder.audioMessage = view.findViewById<View>(R.id.audioMessage) as LinearLayout?
            holder.errorView = view.findViewById(R.id.errorView)
            holder.normalMessage = view.findViewById<View>(R.id.message) as TextView?
            holder.aiLayout = view.findViewById<View>(R.id.aiLayout) as LinearLayout?
            holder.audioTime = view.findViewById<View>(R.id.audioTime) as TextView?
            holder.playAudio = view.findViewById<View>(R.id.playAudio) as ImageView?
            holder.speechToText = view.findViewById<View>(R.id.speechToText) as TextView?
            holder.aiIcon = view.findViewById(R.id.aiIcon)
            holder.aiRole = view.findViewById(R.id.aiRole)
            view.tag = holder
        } else {
            holder = view.getTag() as ViewHolder
        }
        val questionChat: QuestionChat = chatList[position]
        // TextUtils.isEmpty is true for both null and "", so either one hides the whole AI block.
        if (TextUtils.isEmpty(questionChat.aiMessage)) {
            holder.aiLayout!!.visibility = View.GONE
        } else {
            holder.aiLayout!!.visibility = View.VISIBLE
            holder.aiMessage!!.text = questionChat.aiMessage
        }
        if (!TextUtils.isEmpty(questionChat.normalMessage)) {
            holder.normalMessage!!.visibility = View.VISIBLE
            holder.normalMessage!!.text = questionChat.normalMessage
        } else {
            // The text is cleared as well as hidden, so a recycled row keeps none of its previous
            // message.
            holder.normalMessage!!.visibility = View.GONE
            holder.normalMessage!!.text = ""
        }
        // The transcript shows only when the flag is set and the text is not empty. The text is
        // assigned in both cases.
        if (questionChat.isShowSpeech) {
            if (TextUtils.isEmpty(questionChat.speechToText)) {
                holder.speechToText!!.visibility = View.GONE
            } else {
                holder.speechToText!!.visibility = View.VISIBLE
            }
            holder.speechToText!!.text = questionChat.speechToText
        } else {
            holder.speechToText!!.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(questionChat.audioPath)) {
            holder.audioMessage!!.visibility = View.VISIBLE
            val layoutParams: LinearLayout.LayoutParams =
                holder.audioMessage!!.layoutParams as LinearLayout.LayoutParams
            if (questionChat.audioTime != 0) {
                // The width is min(audioTime*2 + 60, 100) in dp. Ten seconds gives 80dp, and 25
                // gives 110, which is capped to 100, so any clip of 20 seconds or more gets the
                // full width.
                layoutParams.width =
                    ScreenUtils.dpToPxSystem(min((questionChat.audioTime * 2 + 60).toDouble(), 100.0).toFloat()).toInt()
                // Shows seconds followed by a double quote, for example 10".
                holder.audioTime!!.text = questionChat.audioTime.toString() + "\""
                holder.audioTime!!.visibility = View.VISIBLE
                holder.audioMessage!!.layoutParams = layoutParams
            } else {
                holder.audioTime!!.visibility = View.GONE
                holder.audioTime!!.text = "0"
                // A zero length uses 60dp, the same base as the formula above, and hides the time
                // label.
                layoutParams.width = ScreenUtils.dpToPxSystem(60f).toInt()
            }
            // Only the selected row gets the animated drawable and starts it. The cast depends on
            // audio_play being an animation drawable. Every other row is reset to the static icon,
            // which also clears a recycled row that was animating.
            if (position == selectedPosition) {
                holder.playAudio!!.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        context.getResources(),
                        R.drawable.audio_play,
                        null
                    )
                )
                val animationDrawable = holder.playAudio!!.drawable as AnimationDrawable
                animationDrawable.start()
            } else {
                holder.playAudio!!.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        context.getResources(),
                        R.drawable.audiomessage,
                        null
                    )
                )
            }
        } else {
            holder.audioMessage!!.visibility = View.GONE
        }
        // Only status 1 shows the error icon; every other value hides it.
        if (questionChat.chatStatus == 1) {
            holder.errorView!!.visibility = View.VISIBLE
        } else {
            holder.errorView!!.visibility = View.GONE
        }
        //-----------------单击事件--------------------------
        holder.audioMessage!!.setOnClickListener { v ->
            selectedPosition = if (selectedPosition == position) {
                -1
            } else {
                position
            }
            this.notifyDataSetChanged()
            listener.onChatClick(v.id, questionChat)
        }
        // Returning true consumes the long press, so no click follows it.
        holder.audioMessage!!.setOnLongClickListener { v ->
            listener.onChatLongClick(v, questionChat)
            true
        }
        // Listeners are set again on every bind, so on a recycled row the captured position and
        // questionChat belong to the current item.
        holder.errorView!!.setOnClickListener { v -> listener.onChatClick(v.id, questionChat) }
        holder.aiIcon!!.setOnClickListener { v -> listener.onChatClick(v.id, questionChat) }
        holder.aiRole!!.text = text
        return view!!
    }

    fun setText(text: String) {
        this.text = text
    }

    /**
     * Also refreshes the list, so passing -1 stops the animated icon on every visible row.
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        this.notifyDataSetChanged()
    }

    private class ViewHolder {
        var aiMessage: TextView? = null
        var normalMessage: TextView? = null
        var aiRole: TextView? = null
        var progressView: ProgressBar? = null
        var errorView: ImageView? = null
        var audioMessage: LinearLayout? = null
        var aiLayout: LinearLayout? = null
        var audioTime: TextView? = null
        var playAudio: ImageView? = null
        var speechToText: TextView? = null
        var aiIcon: View? = null
    }

    /**
     * The view id in onChatClick is what tells the caller which part of the row was tapped.
     */
    interface ChatActionListener {
        fun onChatLongClick(itemView: View, questionChat: QuestionChat)
        fun onChatClick(id: Int, questionChat: QuestionChat)
    }
}
