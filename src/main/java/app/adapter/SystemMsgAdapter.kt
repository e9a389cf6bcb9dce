/*
 * Binds JPushMsg notifications into ListView rows. getView reuses a recycled row when one is
 * passed in, and otherwise inflates the notification layout and stores a ViewHolder in its tag, so
 * the findViewById lookups run once per row. Each bind sets the platform as the title, the message
 * text and the add date formatted by DateTimeUtils. It then switches the icon and the read marker
 * by the read flag. Elements of the list are cast to JPushMsg with no check.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.util.DateTimeUtils
import com.norbetec.capi.R
import com.norbetec.capi.bean.JPushMsg

/**
 * 通知Adapter
 */

class SystemMsgAdapter(private val context: Context, private val systemMsgList: List<*>) : BaseAdapter() {

    override fun getCount(): Int {
        return systemMsgList.size
    }

    override fun getItem(i: Int): Any? {
        return systemMsgList[i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        val holder: ViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_system_msg, null)
            holder = ViewHolder()
            holder.title = convertView!!.findViewById<View>(R.id.system_title) as TextView
            holder.content = convertView.findViewById<View>(R.id.system_content) as TextView
            holder.date = convertView.findViewById<View>(R.id.system_date) as TextView
            holder.image = convertView.findViewById<View>(R.id.system_msg_image) as ImageView
            holder.read = convertView.findViewById<View>(R.id.system_read) as TextView
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        val jPushMsg = systemMsgList[position] as JPushMsg

        holder.title!!.text = jPushMsg.getPlatform()
        holder.content!!.text = jPushMsg.getLogMsg()
        holder.date!!.text = DateTimeUtils.formatMillisPlain(jPushMsg.getAddDate())

        // Any flag other than 1 counts as unread: 0 shows R.drawable.message with the unread label
        // visible, while 1 shows R.drawable.message2 and hides the label.
        if (jPushMsg.getIsRead() != 1) {
            //未读
            holder.image!!.setImageResource(R.drawable.message)
            holder.read!!.visibility = View.VISIBLE
        } else {
            holder.image!!.setImageResource(R.drawable.message2)
            holder.read!!.visibility = View.GONE
        }
        return convertView!!
    }

    /**
     * Caches the row's child views; its fields stay null until getView inflates the row.
     */
    inner class ViewHolder {
        var title: TextView? = null

        /**
         * 内容
         */
        var content: TextView? = null

        /**
         * 时间
         */
        var date: TextView? = null

        /**
         * Unread marker, visible only while the message is unread.
         */
        var read: TextView? = null

        /**
         * 显示图片
         */
        var image: ImageView? = null
    }

}
