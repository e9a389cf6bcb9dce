/*
 * Shows one row per community with its name and counts of completed, uncompleted and changed
 * samples. A row's four TextViews are found once at inflation and kept in a ViewHolder stored in
 * the view tag. Later binds of a recycled row reuse that holder. Each bind rewrites every field,
 * so a recycled row shows only its current item.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.norbetec.capi.R
import com.norbetec.capi.bean.model.CommunityCompleteStatus

class SampleCompleteAdapter(
        private val items: List<CommunityCompleteStatus>,
        private val context: Context
) : BaseAdapter() {
    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so it does not stay with an item across list changes.
        return position.toLong()
    }

    override fun getView(pos: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        // View复用+ViewHolder
        val holder: ViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_complete_status, null)
            holder = ViewHolder()
            holder.communityName = convertView.findViewById<View>(R.id.communityName) as TextView?
            holder.completeCount = convertView.findViewById<View>(R.id.completeCount) as TextView?
            holder.unCompleteCount = convertView.findViewById<View>(R.id.unCompleteCount) as TextView?
            holder.changeCount = convertView.findViewById<View>(R.id.changeCount) as TextView?
            convertView.tag = holder
        } else {
            // The cast depends on every row view coming from this adapter, which always stores a
            // ViewHolder in the tag.
            holder = convertView.tag as ViewHolder
        }
        val item = items[pos]
        // Each label is a fixed caption with the item's value appended by string concatenation.
        holder.communityName!!.text = "社区名称：" + item.communityName
        holder.completeCount!!.text = "已完成：" + item.completeCount
        holder.unCompleteCount!!.text = "未完成：" + item.unCompleteCount
        holder.changeCount!!.text = "已换样：" + item.changeCount
        return convertView!!
    }

    private class ViewHolder {
        var communityName: TextView? = null
        var completeCount: TextView? = null
        var unCompleteCount: TextView? = null
        var changeCount: TextView? = null
    }
}
