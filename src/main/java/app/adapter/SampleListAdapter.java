/*
 * Binds each sample record (Data) into a swipeable list row that shows its id, questionnaire type
 * names, tag, remark, thumbnail, personal-survey and contact status and a status badge. The swipe
 * menu holds sticky, remark, delete and remove actions. bindItemView does all the binding and
 * queries the DAOs on every bind, besides starting a Glide image load. Every action is forwarded
 * to the OnSampleActionListener, which also shows the one-time swipe guide. Several steps write to
 * the same views, so the order of the branches decides the final background, status text and
 * visibility.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.Attachs;
import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.QuestionnaireVersion;
import com.norbetec.capi.bean.SampleExMsg;
import com.norbetec.capi.bean.UserBase;
import com.norbetec.capi.bean.enumm.EmSampleCreateType;
import com.norbetec.capi.bean.enumm.EmSampleStatus;
import com.norbetec.capi.fragment.SampleInfoFragment;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import app.dao.AttachmentDao;
import app.dao.QuestionnaireVersionDao;
import app.dao.SampleExMsgDao;
import app.dao.UserBaseDao;
import prefs.AppPrefs;
import util.DbConfigProvider;
import app.util.ScreenUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

/**
 * The swipe base adapter calls generateView to create a row and fillValues to bind it, and it
 * locates the swipe view through getSwipeLayoutResourceId.
 */
public class SampleListAdapter extends BaseSwipeAdapter {
    private List dataList;
    private Context context;
    private AttachmentDao attachmentDao;
    private SampleExMsgDao sampleExMsgDao;
    private OnSampleActionListener listener;
    private boolean guideEnabled;
    private UserBaseDao userDao;
    private QuestionnaireVersionDao questionnaireDao;

    public SampleListAdapter(List dataList, Context context, OnSampleActionListener listener,boolean guideEnabled) {
        this.dataList = dataList;
        this.context = context;
        // All four DAOs are built once from one shared database config and reused for every row
        // bind.
        DbManager.DaoConfig capiDb = DbConfigProvider.capiConfig();
        attachmentDao = new AttachmentDao(capiDb);
        this.listener = listener;
        sampleExMsgDao = new SampleExMsgDao(capiDb, context);
        userDao = new UserBaseDao(capiDb, context);
        this.guideEnabled = guideEnabled;
        questionnaireDao = new QuestionnaireVersionDao(capiDb, context);

    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // This id must match the SwipeLayout in the inflated row layout, because bindItemView
        // looks up the swipe view with it.
        return R.id.swipe;
    }

    @Override
    public View generateView(int i, ViewGroup viewGroup) {
        // Inflated with a null parent, so the row root's layout parameters are not applied from a
        // parent here.
        return LayoutInflater.from(context).inflate(R.layout.layout_swipe_smaple, null);
    }

    @Override
    public void fillValues(int position, final View convertView) {
        // Runs for new and recycled rows alike, so bindItemView has to set every piece of view
        // state on each call.
        bindItemView(position, convertView);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void bindItemView(int position, final View contentView) {
        // A null list entry makes the bind return early, and the row keeps whatever the recycled
        // view last showed.
        final Data data = (Data) getItem(position);
        if (data == null) {
            return;
        }
        LinearLayout linLayout = (LinearLayout) contentView.findViewById(R.id.ll_surceview);
        if (!TextUtils.isEmpty(data.getOrderBy())) {
            linLayout.setBackgroundResource(R.drawable.item_selector2);
        } else {
            linLayout.setBackgroundResource(R.drawable.item_selector);
        }
        SwipeLayout swipe = (SwipeLayout) contentView.findViewById(getSwipeLayoutResourceId(position));
        swipe.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipe.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {

            }
        });

        swipe.setDragDistance(10);
        ImageView imgAllPhotov = (ImageView) contentView.findViewById(R.id.img_all_photoIv);
        TextView tvAllSid = (TextView) contentView.findViewById(R.id.tv_all_sid);
        TextView tvAllType = (TextView) contentView.findViewById(R.id.tv_all_type);
        TextView tvPersonstatus = (TextView) contentView.findViewById(R.id.personal_status);
        TextView tvContact = (TextView) contentView.findViewById(R.id.tv_contact);
        TextView tvAllstatuscontent = (TextView) contentView.findViewById(R.id.tv_all_status);
        LinearLayout linearPersonStatus = (LinearLayout) contentView.findViewById(R.id.lin_person_status);
        LinearLayout linearContactStatus = (LinearLayout) contentView.findViewById(R.id.lin_contact_status);
        TextView tvPersonstatuscontent = (TextView) contentView.findViewById(R.id.tv_person_status);
        LinearLayout linearRemark = (LinearLayout) contentView.findViewById(R.id.lin_sample_remark);
        TextView tvRemark = (TextView) contentView.findViewById(R.id.sample_remark);
        TextView tvMyRemark = (TextView) contentView.findViewById(R.id.tv_remark);
        LinearLayout linRemark = (LinearLayout) contentView.findViewById(R.id.lin_delete);
        LinearLayout linRemove = (LinearLayout) contentView.findViewById(R.id.lin_remove);
        TextView tvStick = (TextView) contentView.findViewById(R.id.tv_stick);
        TextView tvDelete = (TextView) contentView.findViewById(R.id.tv_delete);
        TextView tvRemoveSample = (TextView) contentView.findViewById(R.id.tv_removeSample);
        TextView tvTag = (TextView) contentView.findViewById(R.id.sample_tag);
        LinearLayout llTag = (LinearLayout) contentView.findViewById(R.id.ll_tag);
        tvAllSid.setText(data.getSid());
        String sampleTypes = data.getSampleType();
        String statusStr = "";
        // Questionnaire names are resolved within the current project id held in preferences.
        int projectId = AppPrefs.getProjectId(context);
        if (!TextUtils.isEmpty(sampleTypes)) {
            // sampleType is a comma-separated list of questionnaire names, and each name is
            // replaced by its questionnaire text; names with no match are skipped. For example,
            // "A,B" with both found becomes "TextA,TextB".
            String[] sampleTypeItems = sampleTypes.split(",");
            QuestionnaireVersion questionnaireVersion;
            // split drops trailing empty strings, so an input made only of commas gives zero items
            // and this block is skipped.
            if (sampleTypeItems.length > 0) {
                StringBuilder sampleTypeSb = new StringBuilder();
                for (int i = 0; i < sampleTypeItems.length; i++) {
                    questionnaireVersion = questionnaireDao.findByName(sampleTypeItems[i], projectId);
                    if (questionnaireVersion != null) {
                        sampleTypeSb.append(questionnaireVersion.getQuestionnaireText());
                        if (i != (sampleTypeItems.length-1)){
                            sampleTypeSb.append(",");
                        }
                    }
                }
                tvAllType.setText(sampleTypeSb.toString());
            }
        } else {
            tvAllType.setText("");
        }

        // Both branches set visibility, so a recycled row never keeps the previous sample's tag.
        if (!TextUtils.isEmpty(data.getTag())) {
            tvTag.setText(data.getTag());
            llTag.setVisibility(View.VISIBLE);
        } else {
            llTag.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(data.getMyRemark())) {
            linearRemark.setVisibility(View.GONE);
        } else {
            linearRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(data.getMyRemark());
        }

        // The thumbnail comes from the first attachment for this sid; its file name gets a "w"
        // query parameter taken from ScreenUtils.dpToPx for 100.
        List<Attachs> attachsList = attachmentDao.findBySid(data.getSid());
        if (attachsList != null && attachsList.size() > 0) {
            String remoteFile = attachsList.get(0).getFileName();
            if (!TextUtils.isEmpty(remoteFile)) {
                remoteFile = remoteFile + "?w=" + ScreenUtils.dpToPx(context, 100.0F);
                // The placeholder and error images are the same default drawable, so both a
                // pending load and a failed one show it.
                Glide.with(context)
                        .load(remoteFile)
                        .placeholder(R.drawable.cms_default_imglist)
                        .centerCrop()
                        .error(R.drawable.cms_default_imglist)
                        .into(imgAllPhotov);
            } else {
                //没有网络地址
                imgAllPhotov.setImageResource(R.drawable.cms_default_imglist);
            }

        } else {
            //表示子样本
            if (!TextUtils.isEmpty(data.getDIY()) && data.getDIY().equals("PERSONAL")) {
                // With no attachments, a sample whose DIY is "PERSONAL" gets the sub-sample icon
                // and every other sample gets the default image.
                imgAllPhotov.setImageResource(R.drawable.subsamples);
            } else {
                imgAllPhotov.setImageResource(R.drawable.cms_default_imglist);
            }
        }

        //含个人样本时才展示个人调研状态
        if (data.getHasPersonal() == 1) {
            linearPersonStatus.setVisibility(View.VISIBLE);
            if (data.getIsPersonSuccess() == 1) {
                //已完成
                tvPersonstatuscontent.setTextColor(Color.GREEN);
                tvPersonstatuscontent.setText(context.getString(R.string.sample_finish));
            } else {
                //未完成
                tvPersonstatuscontent.setTextColor(Color.parseColor("#a8a8a8"));
                tvPersonstatuscontent.setText(context.getString(R.string.sample_unfinish));
            }
        } else if (data.getHasPersonal() == 0) {
            // A hasPersonal value other than 0 or 1 leaves this row's visibility as the recycled
            // view had it; PERSONAL samples force it visible further down in any case.
            linearPersonStatus.setVisibility(View.GONE);
        }

        // A non-empty orderBy marks the sample as pinned: the sticky action turns into its cancel
        // label and the row gets the pinned color. Otherwise an entryType of 1 selects its own
        // background, and this color replaces the drawable set at the top of the method.
        if (!TextUtils.isEmpty(data.getOrderBy())) {
            //置顶得背景色
            tvStick.setText(context.getString(R.string.cancel_the_sticky));
            linLayout.setBackgroundColor(Color.parseColor("#FFD1F1FA"));
        } else {
            tvStick.setText(context.getString(R.string.sticky));
            if (data.getEntryType() == 1) {
                //背景灰色
                linLayout.setBackgroundColor(Color.parseColor("#ebebeb"));
            } else {
                linLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }

        // Status labels only depend on the listener for unfinished samples: without one, server
        // status 6 is not shown as removing; the remove button's text follows the server status.
        tvRemoveSample.setText(context.getString(data.getServerStatus() == EmSampleStatus.NeedCheck.value
                ? R.string.cancel_sample_remove : R.string.sample_remove));
        // Only Finish, ChangeSample and UnFinish produce a badge; any other status leaves the text
        // empty.
        if (data.getStatus() == EmSampleStatus.Finish.value) {
            //已完成
            statusStr = context.getString(R.string.sample_finish);
            tvAllstatuscontent.setBackgroundResource(R.drawable.samplestatus_green_shape);
        } else if (data.getStatus() == EmSampleStatus.ChangeSample.value) {
            //样本已变更
            statusStr = context.getString(R.string.sample_changes);
            tvAllstatuscontent.setBackgroundResource(R.drawable.samplestatus_gray_shape);
        } else if (data.getStatus() == EmSampleStatus.UnFinish.value) {
            //未完成
            if (listener != null) {
                if (data.getServerStatus() == EmSampleStatus.NeedCheck.value) {
                    //待移除样本
                    statusStr = context.getString(R.string.sample_removing);
                    tvAllstatuscontent.setBackgroundResource(R.drawable.samplestatus_gray_shape);
                    tvRemoveSample.setText(context.getString(R.string.cancel_sample_remove));
                    linLayout.setBackgroundColor(Color.parseColor("#FFF9F3E9"));
                } else {
                    tvRemoveSample.setText(context.getString(R.string.sample_remove));
                    statusStr = context.getString(R.string.sample_unfinish);
                    tvAllstatuscontent.setBackgroundResource(R.drawable.samplestatus_shape);
                }
            } else {
                statusStr = context.getString(R.string.sample_unfinish);
                tvAllstatuscontent.setBackgroundResource(R.drawable.samplestatus_shape);
            }
            // Unfinished, non-PERSONAL samples with entryType 1 override whatever the listener
            // branch chose: a gray row, a gray badge and a fixed text.
            if (data.getEntryType() == 1 && (TextUtils.isEmpty(data.getDIY()) || !data.getDIY().equals("PERSONAL"))) {
                linLayout.setBackgroundColor(Color.parseColor("#ebebeb"));
                tvAllstatuscontent.setBackgroundResource(R.drawable.samplestatus_gray_shape);
                statusStr = "无法使用";
            }
        } else {
            statusStr = "";
        }


        //只有 Android/iOS 端创建的样本才显示删除
        if (data.getSampleCreateType() == EmSampleCreateType.Android.value || data.getSampleCreateType() == EmSampleCreateType.IOS.value) {
            // linRemark holds the lin_delete container. The remove container is visible in both
            // branches, while delete is hidden again below for PERSONAL samples and finished ones.
            linRemark.setVisibility(View.VISIBLE);
            linRemove.setVisibility(View.VISIBLE);
        } else {
            linRemove.setVisibility(View.VISIBLE);
            linRemark.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(data.getDIY()) && data.getDIY().equals("PERSONAL")) {
            linRemark.setVisibility(View.GONE);
        }

        if (data.getStatus() == EmSampleStatus.Finish.value) {
            linRemark.setVisibility(View.GONE);
        }
        // The contact-status line shows the qStatus of this sid's SampleExMsg and is hidden when
        // there is no record or the status is empty.
        SampleExMsg sampleExMsg = sampleExMsgDao.findBySid(data.getSid());
        if (sampleExMsg != null && !TextUtils.isEmpty(sampleExMsg.getqStatus())) {
            //有状态的值
            linearContactStatus.setVisibility(View.VISIBLE);
            tvContact.setText(sampleExMsg.getqStatus());
        } else {
            linearContactStatus.setVisibility(View.GONE);
        }

        //置顶
        tvStick.setOnClickListener(v -> {
            // The click listeners are replaced on every bind, so each lambda captures the data of
            // the row it currently shows and not a recycled row's data.
            onStickyClick(data, v);
        });

        //备注
        tvMyRemark.setOnClickListener(v -> {
            onRemarkClick(data, v);
        });

        //删除
        tvDelete.setOnClickListener(v -> {
            onDeleteClick(data, v);
        });

        //移除样本
        tvRemoveSample.setOnClickListener(v -> {
            onRemoveClick(data, v);
        });

        // The swipe guide appears at most once, on the first row, when enabled and neither flag is
        // set. The flag is keyed by SampleInfoAdapter's name, not this class, and is set right after
        // showing. The listener must be non-null here.
        if (position == 0 && !AppPrefs.getNamedFlag(context, SampleInfoAdapter.class.getSimpleName())
                && guideEnabled && !AppPrefs.getNamedFlag(context,
                SampleInfoFragment.class.getSimpleName())) {
            List<View> anchorList = new ArrayList<>();
            anchorList.add(contentView);
            List<View> tipviewlist = new ArrayList<>();
            // A single tip view with the left-swipe hint text is anchored to this row's whole
            // content view.
            View customTipView = LayoutInflater.from(context).inflate(R.layout.custom_tipview, null);
            ((TextView) customTipView.findViewById(R.id.tv_explain)).setText(context.getString(R.string.left_hint));// 引导文字描述
            tipviewlist.add(customTipView);
            listener.showGuide(anchorList, tipviewlist);
            AppPrefs.setConfigFlag(context, SampleInfoAdapter.class.getSimpleName(), true);
        }
        // This text is set again in both branches below, so those branches decide what the badge
        // finally shows.
        tvAllstatuscontent.setText(statusStr);
        // For PERSONAL samples the personal-status line is reused to show who created the sample,
        // and the badge gets a fixed text instead of statusStr.
        if (!TextUtils.isEmpty(data.getDIY()) && data.getDIY().equals("PERSONAL")) {
            linearPersonStatus.setVisibility(View.VISIBLE);
            tvPersonstatus.setText(context.getString(R.string.founder));
            tvPersonstatus.setTextColor(Color.parseColor("#5eb7ff"));

            //尝试查询个人调研样本由那个用户进行新增
            UserBase userBase = userDao.findUserByGuid(data.getCreateUserEmail());
            // createUserEmail is passed to findUserByGuid; when no user matches, the raw
            // createUserEmail value is shown instead, and a null becomes an empty string.
            String userName;
            if (userBase != null) {
                userName = userBase.getUserName();
            } else {
                userName = data.getCreateUserEmail();
            }
            tvAllstatuscontent.setText("仅含子样本");
            tvPersonstatuscontent.setText(userName != null ? userName : "");
            tvPersonstatuscontent.setTextColor(Color.parseColor("#5eb7ff"));
        } else {
            tvAllstatuscontent.setText(statusStr);
            tvPersonstatus.setText(context.getString(R.string.personal_sample));
            tvPersonstatus.setTextColor(Color.parseColor("#969696"));
            tvPersonstatuscontent.setTextColor(Color.parseColor("#969696"));
        }
    }

    /**
     * All four handlers forward the same call, so the listener can tell the actions apart only by
     * the clicked view it receives; with a null listener the clicks do nothing.
     */
    private void onStickyClick(Data data, View view) {
        if (listener != null) listener.onItemAction(data, view);
    }

    private void onRemarkClick(Data data, View view) {
        if (listener != null) listener.onItemAction(data, view);
    }

    private void onDeleteClick(Data data, View view) {
        if (listener != null) listener.onItemAction(data, view);
    }

    private void onRemoveClick(Data data, View view) {
        if (listener != null) listener.onItemAction(data, view);
    }

    /**
     * onItemAction receives the row's Data and the tapped action view; showGuide receives matching
     * lists of anchor views and tip views, here holding one of each.
     */
    public interface OnSampleActionListener {
        void onItemAction(Data data, View view);
        void showGuide(List<View> anchorList, List<View> tipviewlist);
    }
}
