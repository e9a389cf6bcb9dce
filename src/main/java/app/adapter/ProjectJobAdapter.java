/*
 * Lists project jobs by name, with a description that a tap on the header area shows or hides
 * while the arrow image switches between xiala and shangla.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.model.ProjectJob;

import java.util.List;

public class ProjectJobAdapter extends BaseAdapter {

    private List jobs;
    private Context context;

    public ProjectJobAdapter(List jobs, Context context) {
        this.jobs = jobs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored. Each bind therefore
        // starts from the layout's default description visibility, and a toggled state is lost
        // once the row is rebound.
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_job, null);

        JobViewHolder viewHolder = new JobViewHolder();
        viewHolder.expandIcon = view.findViewById(R.id.img_expand);
        viewHolder.expandLayout = view.findViewById(R.id.expand);
        viewHolder.jobDesc = view.findViewById(R.id.jobDesc);
        viewHolder.jobName = view.findViewById(R.id.jobName);

        ProjectJob job = (ProjectJob) jobs.get(position);
        viewHolder.jobName.setText(job.getName());
        viewHolder.jobDesc.setText(job.getDesc());

        // The toggle is decided by the description's current visibility: GONE becomes VISIBLE with
        // the xiala image, and anything else becomes GONE with the shangla image.
        viewHolder.expandLayout.setOnClickListener(view1 -> {
            if (viewHolder.jobDesc.getVisibility() == View.GONE) {
                viewHolder.jobDesc.setVisibility(View.VISIBLE);
                viewHolder.expandIcon.setImageResource(R.drawable.xiala);
            } else {
                viewHolder.jobDesc.setVisibility(View.GONE);
                viewHolder.expandIcon.setImageResource(R.drawable.shangla);
            }
        });
        return view;
    }

    /**
     * Plain holder used only inside getView; it is never stored in a tag, since rows are not
     * reused.
     */
    private class JobViewHolder {
        TextView jobName, jobDesc;
        LinearLayout expandLayout;
        ImageView expandIcon;
    }
}
