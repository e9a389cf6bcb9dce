/*
 * Shows one row per QuestionnaireVersion with its questionnaire text, name, version and add date.
 * A row's four TextViews are found once at inflation and kept in a ViewHolder in the view tag.
 * Recycled rows reuse that holder. Each bind overwrites all four fields, so no text carries over
 * from a row's previous item.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.util.DateTimeUtils
import com.norbetec.capi.R
import com.norbetec.capi.bean.QuestionnaireVersion

class QuestionnaireInfoAdapter(
    private val context: Context,
    private val versions: List<QuestionnaireVersion>
) : BaseAdapter() {
    override fun getCount(): Int {
        return versions.size
    }

    override fun getItem(position: Int): Any {
        return versions.get(position)
    }

    /**
     * The id is the position, so it does not stay with an item if the list changes order.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(pos: Int, convertView: View?, viewGroup: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        // findViewById runs only for a new row; a recycled row gets its holder back from the tag.
        if (convertView == null) {
            holder = ViewHolder()
            convertView = LayoutInflater.from(context).inflate(R.layout.item_questionnaireinfo, null)
            holder.chineseName = convertView.findViewById<View>(R.id.tv_name_chn) as TextView
            holder.englishName = convertView.findViewById<View>(R.id.tv_name_eng) as TextView
            holder.version = convertView.findViewById<View>(R.id.tv_version) as TextView
            holder.addDate = convertView.findViewById<View>(R.id.tv_addDate) as TextView
            convertView.setTag(holder)
        } else {
            holder = convertView.getTag() as ViewHolder
        }
        val questionnaireVersion: QuestionnaireVersion = versions.get(pos) as QuestionnaireVersion

        holder.chineseName!!.text = (questionnaireVersion.getQuestionnaireText())
        holder.englishName!!.text = (questionnaireVersion.getQuestionnaireName())
        holder.version!!.text = (questionnaireVersion.getVersion())
        // The raw add date goes through DateTimeUtils.formatMillisPlain before display, so the row
        // shows formatted text rather than the stored value.
        holder.addDate!!.text = (DateTimeUtils.formatMillisPlain(questionnaireVersion.getAddDate()))

        return convertView!!
    }

    inner class ViewHolder {
        var chineseName: TextView? = null
        var englishName: TextView? = null
        var version: TextView? = null
        var addDate: TextView? = null
    }
}
