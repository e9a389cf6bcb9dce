/*
 * Binds a list of sample records into swipeable rows that show the sample number, questionnaire
 * names, allocation, tag, status and remark, with operate, delete and cancel buttons. The
 * constructor opens the sample, questionnaire and user DAOs and loads the current user once. The
 * swipe base class inflates rows through generateView and fills them through fillValues, which
 * hands off to bindView. Every button click goes to the single ActionListener along with the
 * clicked view, so the listener tells the actions apart by view. Later steps in bindView override
 * visibility and text set by earlier ones, so their order decides what a row shows.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.QuestionnaireVersion;
import com.norbetec.capi.bean.UserBase;
import com.norbetec.capi.bean.enumm.EmSampleStatus;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import app.util.DbConfigs;
import app.dao.QuestionnaireVersionDao;
import app.dao.SampleDataDao;
import app.dao.UserBaseDao;
import prefs.AppPrefs;

import java.util.List;

public class PersonalSampleAdapter extends BaseSwipeAdapter {


    private Context context;
    /**
     * Raw list whose elements bindView casts to Data; getCount and getItem read it directly.
     */
    private List samples;
    private SampleDataDao sampleRepo;
    /**
     * Parent sample record, loaded during the first bind and never refreshed; bindView reads its
     * server status.
     */
    private Data cachedData;
    /**
     * Project id read from prefs, used to scope questionnaire lookups by name.
     */
    private int projectId;
    private QuestionnaireVersionDao questionnaireRepo;
    private ActionListener actionListener;
    /**
     * Switches each row's swipe menu between the cancel action and the delete action.
     */
    private boolean showCancelAction;
    /**
     * User loaded once in the constructor; a row assigned to this user's guid is not marked as
     * allocated.
     */
    private UserBase currentUser;
    private UserBaseDao userRepo;

    // 外部逻辑监听器（点击操作、删除、取消）
    public interface ActionListener {
        /**
         * Receives the row's Data and the tapped view; this one method serves all three buttons.
         */
        void onAction(Data data, View view);
    }

    public PersonalSampleAdapter(List samples, Context context, ActionListener actionListener, boolean showCancelAction) {
        this.samples = samples;
        this.context = context;
        this.showCancelAction = showCancelAction;
        this.actionListener = actionListener;
        sampleRepo = new SampleDataDao(DbConfigs.capiConfig(), context);
        projectId = AppPrefs.getProjectId(context);
        questionnaireRepo = new QuestionnaireVersionDao(DbConfigs.capiConfig(), context);
        userRepo = new UserBaseDao(DbConfigs.capiConfig(), context);
        // Looked up once by the stored user guid; bindView reads its guid for every row that has a
        // non-empty assignee.
        currentUser = userRepo.findUserByGuid(AppPrefs.getUserGuid(context));
    }

    /**
     * The three handlers forward in the same way; only the view argument differs between buttons.
     */
    private void onOperateClick(Data sample, View v) {
        actionListener.onAction(sample, v);
    }

    private void onDeleteClick(Data sample, View v) {
        actionListener.onAction(sample, v);
    }

    private void onCancelClick(Data sample, View v) {
        actionListener.onAction(sample, v);
    }


    @Override
    public void fillValues(int position, View view) {
        bindView(position, view);
    }

    /**
     * 绑定视图
     *
     * @param position
     * @param convertView
     */
    private void bindView(int position, View convertView) {
        final Data d = (Data) samples.get(position);
        LinearLayout personView = (LinearLayout) convertView.findViewById(R.id.personView);

        // Rows with an order-by mark get the alternate selector, but the color set near the end of
        // this method replaces this background.
        if (!TextUtils.isEmpty(d.getOrderBy())) {
            personView.setBackgroundResource(R.drawable.item_selector2);
        } else {
            personView.setBackgroundResource(R.drawable.item_selector);
        }
        SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.setDragDistance(10);
        TextView sample_tag = (TextView) convertView.findViewById(R.id.sample_tag);

        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView questionName = (TextView) convertView.findViewById(R.id.questionName);
        TextView allocated = (TextView) convertView.findViewById(R.id.allocated);
        TextView tv_isFinish = (TextView) convertView.findViewById(R.id.tv_isFinish);
        TextView remark = (TextView) convertView.findViewById(R.id.remark);


        TextView tv_operate = (TextView) convertView.findViewById(R.id.tv_sample_operate);
        TextView tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
        TextView tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);

        LinearLayout lindelete = (LinearLayout) convertView.findViewById(R.id.lindelete);
        LinearLayout lin_cancel = (LinearLayout) convertView.findViewById(R.id.lin_cancel);

        // The sample number is the sid with every occurrence of the parent sid removed, e.g. sid
        // "P1-003" with parent "P1-" shows "003".
        String sampleName = d.getSid().replace(d.getPSid(), "");
        name.setText(context.getString(R.string.sample_number) + sampleName);//样本编号


        String saveSampleType = d.getSampleType();
        if (!TextUtils.isEmpty(saveSampleType)) {
            // Sample type holds comma-separated questionnaire names; a value made only of commas
            // splits to an empty array and leaves the label as it was.
            String[] types = saveSampleType.split(",");
            //问卷名称
            if (types.length > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < types.length; i++) {
                    // Each name is resolved within the current project; a name with no match adds
                    // nothing to the label.
                    QuestionnaireVersion q = this.questionnaireRepo.findByName(types[i], this.projectId);
                    if (q != null) {
                        stringBuilder.append(q.getQuestionnaireText());
                        if (i != types.length - 1) {
                            stringBuilder.append(",");
                        }
                    }
                }
                questionName.setText(context.getString(R.string.question_name) + stringBuilder.toString());
            }
        } else {
            questionName.setText("");//问卷名称
        }
        //线上分配
        if (!TextUtils.isEmpty(d.getUserEmailVice()) && !(currentUser.getUserGuid().equals(d.getUserEmailVice()))) {
            tv_isFinish.setText(context.getString(R.string.allocated2));
            tv_isFinish.setBackgroundResource(R.drawable.tv_title_bg);
            allocated.setVisibility(View.VISIBLE);
            // A value containing '#' is shown up to its first '#', e.g. "a#b" shows "a"; otherwise
            // the guid is resolved to email and name, falling back to the raw value when no user
            // matches.
            if (!d.getUserEmailVice().contains("#")) {
                UserBase uds = userRepo.findUserByGuid(d.getUserEmailVice());
                if (uds != null) {//赋值显示邮箱以及姓名，不显示gud
                    allocated.setText(context.getString(R.string.allocated) + uds.getUserEmail() + "(" + uds.getUserName() + ")");
                } else {
                    allocated.setText(context.getString(R.string.allocated) + d.getUserEmailVice());
                }
            } else {
                String[] split = d.getUserEmailVice().split("#");
                allocated.setText(context.getString(R.string.allocated) + split[0]);
            }

        } else {
            allocated.setVisibility(View.GONE);
        }


        //样本标签
        if (!TextUtils.isEmpty(d.getTag())) {
            sample_tag.setText(context.getString(R.string.sample_tag) + d.getTag());
            sample_tag.setVisibility(View.VISIBLE);
        } else {
            sample_tag.setVisibility(View.GONE);
        }
        //样本完成状态
        if (d.getStatus() == EmSampleStatus.Finish.value) {//完成
            tv_isFinish.setBackgroundResource(R.drawable.tv_title_bg);
            lindelete.setVisibility(View.GONE);
            tv_isFinish.setText(context.getString(R.string.sample_finish));
        } else if (d.getStatus() == EmSampleStatus.UnFinish.value) {//未完成
            tv_isFinish.setText(context.getString(R.string.sample_unfinish));
            tv_delete.setText(context.getString(R.string.remove_sample));
            lindelete.setVisibility(View.VISIBLE);
            tv_isFinish.setBackgroundResource(R.drawable.tv_title_bg2);
        } else if (d.getStatus() == EmSampleStatus.Cancel.value) {//已搁置
            tv_isFinish.setText(context.getString(R.string.sample_delete));
            lindelete.setVisibility(View.GONE);
            tv_delete.setText(context.getString(R.string.cancel_remove_sample));
            tv_isFinish.setBackgroundResource(R.drawable.tv_title_bg3);
        } else {
            //样本默认值为未完成
            tv_isFinish.setText(context.getString(R.string.sample_unfinish));
            // Any other status code is shown as unfinished.
            lindelete.setVisibility(View.GONE);
            tv_isFinish.setBackgroundResource(R.drawable.tv_title_bg2);
        }

        //备注
        if (TextUtils.isEmpty(d.getMyRemark())) {
            remark.setVisibility(View.GONE);
        } else {
            remark.setVisibility(View.VISIBLE);
            remark.setText(context.getString(R.string.sample_remark) + d.getMyRemark());
        }
        //有排序标记的样本高亮显示
        if (!TextUtils.isEmpty(d.getOrderBy())) {
            // setBackgroundColor replaces the selector drawable applied at the top of this method.
            personView.setBackgroundColor(Color.parseColor("#FFD1F1FA"));
        } else {
            personView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // In cancel mode the delete row is always hidden and the cancel row shown, unless the
        // cached parent has server status 10 or this sample is finished; otherwise delete is
        // always shown and cancel hidden.
        if (showCancelAction) {
            lindelete.setVisibility(View.GONE);
            lin_cancel.setVisibility(View.VISIBLE);
            if (cachedData != null && cachedData.getServerStatus() == 10) {
                lindelete.setVisibility(View.GONE);
                lin_cancel.setVisibility(View.GONE);
            }
            if (d.getStatus() == EmSampleStatus.Finish.value) {
                lin_cancel.setVisibility(View.GONE);
            }
        } else {
            lindelete.setVisibility(View.VISIBLE);
            lin_cancel.setVisibility(View.GONE);
        }
        // The parent record is fetched only after the checks above, so the first bind sees null
        // and every later row uses the first bound row's parent.
        if (cachedData == null) {
            cachedData = this.sampleRepo.findBySid(d.getPSid());
        }
        // Listeners are set on every bind so that a recycled row reports the Data it currently
        // shows.
        tv_operate.setOnClickListener(view -> onOperateClick(d, view));
        tv_delete.setOnClickListener(view -> onDeleteClick(d, view));
        tv_cancel.setOnClickListener(view -> onCancelClick(d, view));
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Inflated without a parent; the swipe base class then fills it through fillValues.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_personal_adapter, null);
        return itemView;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Tells the swipe base class which child of each row is its SwipeLayout.
        return R.id.swipe;
    }

    @Override
    public int getCount() {
        return samples.size();
    }

    @Override
    public Object getItem(int position) {
        return samples.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
