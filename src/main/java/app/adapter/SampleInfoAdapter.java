/*
 * Binds swipeable sample rows from Data elements. Each row shows the sid, the display names of its
 * questionnaire types, the remark, a thumbnail from the first attachment, the personal
 * questionnaire state and the overall status. The swipe base class calls generateView to inflate a
 * row and fillValues to bind it, and fillValues delegates to bindView. No holder is kept, so every
 * bind looks up each child view again and runs database queries. The type names and attachments
 * come from two DAOs built in the constructor. Tapping the single-upload control hands the row's
 * Data to the listener, and the per-category control opens SampleUploadStatusActivity for the sid.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.activity.SampleUploadStatusActivity;
import com.norbetec.capi.bean.Attachs;
import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.QuestionnaireVersion;
import com.norbetec.capi.bean.enumm.EmSampleStatus;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import app.dao.AttachmentDao;
import app.dao.QuestionnaireVersionDao;

import app.util.DbConfigs;

import image.ImageLoader;

import prefs.AppPrefs;

import java.util.List;

import org.xutils.DbManager;

public class SampleInfoAdapter extends BaseSwipeAdapter {
    private List items;
    private Context context;
    private AttachmentDao attachDao;
    private QuestionnaireVersionDao questionnaireDao;
    /**
     * The project id is read from preferences once, at construction, and scopes every
     * questionnaire name lookup. A later project change is seen only by a new adapter.
     */
    private int questionnaireType;

    /**
     * Receives the bound row's Data when the single-upload control is tapped. It is called without
     * a null check, so it must be non-null.
     */
    private SampleActionListener listener;

    public interface SampleActionListener {
        void onItemClick2(Data data);
    }

    public SampleInfoAdapter(List items, Context context, SampleActionListener listener) {
        this.items = items;
        this.context = context;
        // Both DAOs are built on the same database configuration.
        DbManager.DaoConfig daoConfig = DbConfigs.capiConfig();
        attachDao = new AttachmentDao(daoConfig);
        questionnaireType = AppPrefs.getProjectId(context);
        questionnaireDao = new QuestionnaireVersionDao(daoConfig, context);
        this.listener = listener;
    }

    private void onItemAction(Data data, View view) {
        listener.onItemClick2(data);
    }

    private void bindView(int position, View convertView) {
        ImageView photoIv = (ImageView) convertView.findViewById(R.id.img_all_photoIv);
        TextView tv_all_sid = (TextView) convertView.findViewById(R.id.tv_all_sid);
        TextView tv_all_type = (TextView) convertView.findViewById(R.id.tv_all_type);
        TextView tv_all_status = (TextView) convertView.findViewById(R.id.tv_all_status);
        LinearLayout lin_sample_remark = (LinearLayout) convertView.findViewById(R.id.lin_sample_remark);
        TextView sample_remark = (TextView) convertView.findViewById(R.id.sample_remark);
        LinearLayout lin_person_status = (LinearLayout) convertView.findViewById(R.id.lin_person_status);
        TextView tv_person_status = (TextView) convertView.findViewById(R.id.tv_person_status);
        TextView tv_upload_one = (TextView) convertView.findViewById(R.id.tv_upload_one);
        TextView tv_upload_each = (TextView) convertView.findViewById(R.id.sample_upload);
        Data data = (Data) items.get(position);
        tv_all_sid.setText(data.getSid());
        String sampleTypeStr = data.getSampleType();
        // The sample type holds comma-separated questionnaire names. Each name is resolved within
        // the current project, and names with no match are skipped. For example, "A,B" with both
        // names found shows "TextA,TextB", built from each match's questionnaire text.
        if (!TextUtils.isEmpty(sampleTypeStr)) {
            String[] sampleTypeArray = sampleTypeStr.split(",");
            // A string made only of commas splits into an empty array, because split drops
            // trailing empty strings. This check skips that case.
            if (sampleTypeArray.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < sampleTypeArray.length; i++) {
                    QuestionnaireVersion temp = questionnaireDao.findByName(sampleTypeArray[i], questionnaireType);
                    if (temp != null) {
                        sb.append(temp.getQuestionnaireText());
                        if (i != sampleTypeArray.length - 1) {
                            sb.append(",");
                        }
                    }
                }
                tv_all_type.setText(sb.toString());
            }
        } else {
            tv_all_type.setText("");
        }
        // A null or empty remark hides the whole remark row rather than showing an empty label.
        if (TextUtils.isEmpty(data.getMyRemark())) {
            lin_sample_remark.setVisibility(View.GONE);
        } else {
            lin_sample_remark.setVisibility(View.VISIBLE);
            sample_remark.setText(data.getMyRemark());
        }

        // Only the first attachment's file name becomes the thumbnail. When there is no
        // attachment, or the file name is empty, the default list image is set explicitly so a
        // reused row does not keep an old picture.
        List<Attachs> attachsList = attachDao.findBySid(data.getSid());
        if (attachsList != null && !attachsList.isEmpty()) {
            Attachs attachs = attachsList.get(0);
            String img = attachs.getFileName();
            if (!TextUtils.isEmpty(img)) {
                ImageLoader
                        .with(context).load(img).placeholder(R.drawable.cms_default_imglist)
                        .centerCrop().error(R.drawable.cms_default_imglist).into(photoIv);
            } else {
                photoIv.setImageResource(R.drawable.cms_default_imglist);
            }
        } else {
            photoIv.setImageResource(R.drawable.cms_default_imglist);
        }
        // A hasPersonal value of 1 shows the personal-status row and 0 hides it. Within the row,
        // isPersonSuccess 1 means finished (green), 0 means unfinished (gray), and 2 shows a fixed
        // message in red.
        if (data.getHasPersonal() == 1) {
            lin_person_status.setVisibility(View.VISIBLE);
            if (data.getIsPersonSuccess() == 1) {
                tv_person_status.setTextColor(Color.GREEN);
                tv_person_status.setText(context.getString(R.string.sample_finish));
            } else if (data.getIsPersonSuccess() == 0) {
                tv_person_status.setTextColor(Color.parseColor("#a8a8a8"));
                tv_person_status.setText(context.getString(R.string.sample_unfinish));
            } else if (data.getIsPersonSuccess() == 2) {
                tv_person_status.setTextColor(Color.RED);
                tv_person_status.setText("时间问卷已换样");
            }
        } else if (data.getHasPersonal() == 0) {
            lin_person_status.setVisibility(View.GONE);
        }
        // The status codes come from EmSampleStatus. Finish shows finished in green, UnFinish
        // shows unfinished in gray, Cancel sets the deleted text, and any other code leaves the
        // text empty.
        int status = data.getStatus();
        String statusStr = "";
        if (status == EmSampleStatus.Finish.value) {
            tv_all_status.setTextColor(Color.GREEN);
            statusStr = context.getString(R.string.sample_finish);
        } else if (status == EmSampleStatus.ChangeSample.value) {
            // A changed sample whose personal state is 2 is shown as finished in green. Any other
            // personal state shows the changed label in red.
            if (data.getIsPersonSuccess()==2){
                tv_all_status.setTextColor(Color.GREEN);
                statusStr = context.getString(R.string.sample_finish);
            }else {
                statusStr = context.getString(R.string.sample_changes);
                tv_all_status.setTextColor(Color.RED);
            }
        } else if (status == EmSampleStatus.UnFinish.value) {
            statusStr = context.getString(R.string.sample_unfinish);
            tv_all_status.setTextColor(Color.parseColor("#a8a8a8"));
        } else if (status == EmSampleStatus.Cancel.value) {
            statusStr = context.getString(R.string.sample_delete);
        }
        tv_all_status.setText(statusStr);
        // Both click listeners are reassigned on every bind, so each captures the Data of the row
        // it is currently bound to.
        tv_upload_one.setOnClickListener((v) -> onItemAction(data, v));
        // The sample's upload state opens its per-category upload status.
        tv_upload_each.setOnClickListener((v) -> context.startActivity(
                new Intent(context, SampleUploadStatusActivity.class).putExtra("sid", data.getSid())));
    }

    @Override
    public void fillValues(int position, View convertView) {
        bindView(position, convertView);
    }

    /**
     * Names the view inside the row layout that the swipe library makes swipeable. The same id is
     * returned for every position.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.adapter_sampinfo, null);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
