/*
 * Feeds a ListView with ErrorLog entries: getCount and getItem read straight from the given list,
 * and getView builds or reuses one row per slot. A new row is inflated once, its child views are
 * cached in a MyViewHolder kept as the row's tag, and recycled rows fetch that holder back. Each
 * bind writes the entry's message, date and numeric type, and the sign of the type picks the icon
 * and whether the message block shows. Every element must be an ErrorLog, since getView casts it
 * unchecked.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norbetec.capi.R
import com.norbetec.capi.bean.ErrorLog

class LogMessageAdapter     //构造函数
    (private val list: List<*>, private val context: Context) : BaseAdapter() {

    //返回异常消息数量
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(i: Int): Any? {
        return list[i]
    }

    // Ids are just positions: the row at position 3 has id 3.
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    //获取View
    override fun getView(i: Int, view: View?, parent: ViewGroup): View {
        val holder: MyViewHolder
        var newView: View? = null
        // A null view means no recycled row is on offer, so the layout is inflated and the view
        // lookups run only this once; otherwise the saved holder is reused.
        if (view == null) {
            holder = MyViewHolder()
            newView = LayoutInflater.from(context).inflate(R.layout.item_lv_log, null)
            holder.logTypeImage = newView!!.findViewById<View>(R.id.img_log_type) as ImageView
            holder.logDate = newView.findViewById<View>(R.id.tv_log_date) as TextView
            holder.logType = newView.findViewById<View>(R.id.tv_log_type) as TextView
            holder.logMsg = newView.findViewById<View>(R.id.tv_log_msg) as TextView
            holder.logMsgLayout = newView.findViewById<View>(R.id.lin_log_msg) as LinearLayout
            newView.tag = holder
        } else {
            holder = view.tag as MyViewHolder
            newView = view
        }

        val log = list[i] as ErrorLog
        holder.logMsg!!.text = log.logMsg
        holder.logDate!!.text = log.addDate
        holder.logType!!.text = log.logType.toString()
        // A positive type, e.g. 2, shows the default list icon and the message block; 0 or below
        // shows the error icon and hides the message.
        if (log.logType > 0) {
            holder.logTypeImage!!.setImageResource(R.drawable.cms_default_imglist)
            holder.logMsgLayout!!.visibility = View.VISIBLE
        } else {
            holder.logTypeImage!!.setImageResource(R.drawable.ic_error)
            holder.logMsgLayout!!.visibility = View.GONE
        }

        return newView!!
    }

    // Holds the row's child views; filled at inflation and read on every later bind.
    inner class MyViewHolder {
        var logTypeImage: ImageView? = null
        var logDate: TextView? = null
        var logType: TextView? = null
        var logMsg: TextView? = null
        var logMsgLayout: LinearLayout? = null
    }
}
