/*
 * Shows DrawTrackInfo records in a ListView, one row per record, with an address line and an
 * optional name line. getView inflates the row layout only when no recycled view is given. It
 * keeps the two TextViews in a ViewHolder set as the row's tag and rebinds them each time from the
 * record at that position.
 */
package app.draw.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.norbetec.capi.R
import com.norbetec.capi.draw.been.DrawTrackInfo

/**
 * 轨迹采点数据Adapter
 */
class DrawTrackInfoAdapter(
        private val context: Context, private val list: List<*>) : BaseAdapter() {

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(i: Int): Any? {
        return list[i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, view: View?, group: ViewGroup?): View {
        var view = view
        val holder: ViewHolder
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_draw_tarck, null)
            holder = ViewHolder()
            holder.address = view!!.findViewById(R.id.address) as TextView
            holder.name = view.findViewById(R.id.name) as TextView
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        // A null address still yields the label, with nothing after it.
        holder.address!!.text = "地址:" + ((list[i] as DrawTrackInfo).address ?: "")

        // A null or empty name hides the name view, and any other name makes it visible again;
        // this is needed because a recycled row may still be hidden from an earlier record.
        if((list[i] as DrawTrackInfo).name.isNullOrEmpty()){
            holder.name!!.visibility = View.GONE
        }else {
            holder.name!!.visibility = View.VISIBLE
            holder.name!!.text = "姓名:" + (list[i] as DrawTrackInfo).name
        }

        return view!!
    }

    private inner class ViewHolder {
        internal var address: TextView? = null

        /**
         * 名字
         */
        internal var name: TextView? = null
    }
}
