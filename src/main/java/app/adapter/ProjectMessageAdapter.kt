/*
 * Shows a list of ProjectMessage entries as rows, each with a title, an end date, a strip of label
 * chips and a status badge. getView inflates a row only when no recycled view is passed in,
 * caching its child views in a ViewHolder kept in the view tag. It then rebinds every field for
 * the current item. The badge first checks whether the end date has passed, then compares the
 * project's creator with the user GUID read from AppPrefs when the adapter is built. The chips for
 * openness and project type are rebuilt as new TextViews in linProject on every bind.
 */
package app.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import app.util.DateTimeUtils
import app.util.ScreenUtils
import com.norbetec.capi.R
import com.norbetec.capi.bean.ProjectMessage
import prefs.AppPrefs

class ProjectMessageAdapter(
    private val context: Context,
    private val projects: List<ProjectMessage>
) : BaseAdapter() {
    /**
     * Set once in init from AppPrefs, so a GUID change made after construction is not seen by this
     * adapter. Rows whose creator equals it get no participation badge.
     */
    private val userEmailGuid: String
    override fun getCount(): Int {
        return projects.size
    }

    override fun getItem(position: Int): Any {
        return projects[position]
    }

    /**
     * The id is just the position, so it does not follow an item if the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(pos: Int, view: View?, parent: ViewGroup): View {
        var view = view
        val holder: ViewHolder
        // Inflating and looking up views only for a new row keeps scrolling cheap; a recycled row
        // gets its holder back from the tag instead.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_project_message2, null)
            holder = ViewHolder()
            holder.title = view.findViewById(R.id.project_title)
            holder.endTime = view.findViewById(R.id.project_endTime)
            holder.linProject = view.findViewById(R.id.lin_project)
            holder.partakeView = view.findViewById(R.id.tv_isPartake)
            view.setTag(holder)
        } else {
            holder = view.getTag() as ViewHolder
        }

        val entity: ProjectMessage = projects!![pos]
        holder.title!!.setText(entity.getProjectName())
        holder.endTime!!.setText(
            context.getString(R.string.end_time) + entity.getProjectEndDate()
        )

        // Always holds the openness label first, then at most one type label, so each row ends up
        // with one or two chips.
        val listPro: MutableList<String> = ArrayList<String>()

        // Only the value 1 counts as public; 0 or any other value gives the private label.
        if (entity.getWhetherOpen() == 1) {
            listPro.add(context.getString(R.string.public_pro))
        } else {
            listPro.add(context.getString(R.string.private_project))
        }
        // Types 1, 2 and 3 map to training, practicing and formal; any other type, for example 4,
        // adds no chip and leaves just the openness one.
        if (entity.getProjectType() == 1) {
            listPro.add(context.getString(R.string.trainning_project))
        } else if (entity.getProjectType() == 2) {
            listPro.add(context.getString(R.string.practicing_project))
        } else if (entity.getProjectType() == 3) {
            listPro.add(context.getString(R.string.formal_project))
        }

        //此项目是否结束了
        val endTime: Long = DateTimeUtils.parseDateTimeMillis(entity.getProjectEndDate())
        val currentTime: Long = System.currentTimeMillis()
        // The comparison is strict, so an end time of 10:00 seen at 10:01 shows the ended badge,
        // while one still in the future falls through to the participation checks.
        if (endTime < currentTime) {
            //项目结束
            holder.partakeView!!.setBackgroundResource(R.drawable.tv_title_bg3)
            holder.partakeView!!.text = "已结束"
            holder.partakeView!!.setVisibility(View.VISIBLE)
        } else {
            if (entity.getProjectAddUser()==(userEmailGuid)){
                // Every branch sets visibility explicitly, because a recycled row may still carry
                // the badge state of its previous item.
                holder.partakeView!!.setVisibility(View.GONE)
            }else{
                holder.partakeView!!.setVisibility(View.VISIBLE)
                // Participants get the involved text on one background; everyone else gets the
                // uninvolved text on another.
                if (entity.getIsPartake()) {
                    holder.partakeView!!.setBackgroundResource(R.drawable.tv_title_bg)
                    holder.partakeView!!.text = context.getString(R.string.involved)
                } else {
                    holder.partakeView!!.text = context.getString(R.string.uninvolved)
                    holder.partakeView!!.setBackgroundResource(R.drawable.tv_title_bg2)
                }
            }

        }

        if (listPro.size > 0) {
            // Clearing first is required because a recycled row still holds the chips of its
            // previous item; without it the chips would pile up on every scroll.
            holder.linProject!!.removeAllViews()
            holder.linProject!!.setVisibility(View.VISIBLE)
            var num = 0
            val numSum: Int = listPro.size
            while (num < numSum) {
                val projectName = TextView(context)
                projectName.text = listPro.get(num)
                projectName.setBackgroundResource(R.drawable.project_item_shape2)
                projectName.setTextColor(Color.parseColor("#0181da"))
                val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // The 8dp left margin is applied only from the second chip on, so the first chip
                // sits flush with the row's start.
                params.setMargins(ScreenUtils.dpToPx(context, 8.0f), 0, 0, 0)
                if (num != 0) {
                    projectName.setLayoutParams(params)
                }
                // The float overload of setTextSize takes scaled pixels, so the chips are 11sp
                // with 10dp horizontal and 1dp vertical padding.
                projectName.setTextSize(11f)
                projectName.setPadding(
                    ScreenUtils.dpToPx(context, 10.0f),
                    ScreenUtils.dpToPx(context, 1.0f),
                    ScreenUtils.dpToPx(context, 10.0f),
                    ScreenUtils.dpToPx(context, 1.0f)
                )
                holder.linProject!!.addView(projectName)
                num++
            }
        } else {
            holder.linProject!!.setVisibility(View.GONE)
        }
        return view!!
    }

    private inner class ViewHolder {
        var title: TextView? = null
        var endTime: TextView? = null
        var linProject: LinearLayout? = null
        var partakeView: TextView? = null
    }

    init {
        userEmailGuid = (AppPrefs.getUserGuid(context))
    }
}
