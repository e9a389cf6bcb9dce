/*
 * Shows a list of communities as rows of name, type, total household count, optional remark and
 * community strategy status. The strategy status is looked up in CommunityStrategyDao for the
 * current project on each getView call. Each row's detail button opens ListBuildingsActivity and
 * its edit button opens CommunityStrategyActivity, both passing the community ID as an Intent
 * extra. The constructor flag only controls whether the edit button is visible.
 */
package app.draw.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.enumm.EmGlobalStatus;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.draw.activity.CommunityStrategyActivity;
import com.norbetec.capi.draw.activity.ListBuildingsActivity;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.CommunityStrategy;

import java.util.List;

import prefs.AppPrefs;

public class CommunityAdapter2 extends BaseAdapter {

    private Context context;
    private List items;
    private LayoutInflater inflater;
    /**
     * Set from the constructor's third argument; hides the edit button when false.
     */
    private boolean showEditButton;
    private app.dao2.CommunityStrategyDao strategyDao;

    public CommunityAdapter2(Context context, List list, boolean bool) {
        this.context = context;
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        this.strategyDao = new app.dao2.CommunityStrategyDao(app.util.DbConfigs.capiConfig(), context);
        this.showEditButton = bool;
    }


    private void openBuildings(CommunityInfo communityInfo, View view) {

        Intent intent = new Intent(this.context, ListBuildingsActivity.class);
        // ListBuildingsActivity receives the community ID under the extra key "key".
        intent.putExtra("key", communityInfo.getCommunityId());
        this.context.startActivity(intent);
    }

     private  void openStrategy(CommunityInfo communityInfo,View view){
         Intent intent = new Intent(this.context, CommunityStrategyActivity.class);
         // The strategy screen receives the ID under "CommunityId", not the "key" extra used for
         // the buildings screen.
         intent.putExtra("CommunityId", communityInfo.getCommunityId());
         this.context.startActivity(intent);
     }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so layout parameters from the row's root view are not
            // applied.
            view = this.inflater.inflate(R.layout.adapter_listcommunity_fragment, null);
            viewHolder.messageView = (TextView) view.findViewById(R.id.communityMsg);
            viewHolder.nameView = (TextView) view.findViewById(R.id.communityName);
            viewHolder.statusView = (TextView) view.findViewById(R.id.exUploadStatus);
            viewHolder.remarkView = (TextView) view.findViewById(R.id.Remark);
            viewHolder.detailButton = (TextView) view.findViewById(R.id.detail_btn);
            viewHolder.editButton = (TextView) view.findViewById(R.id.edit_tib);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String communityName;

        final CommunityInfo communityInfo = (CommunityInfo) this.items.get(i);
        communityName = communityInfo.getCommunityName();
        // The remark line is shown only when the community name is non-null and non-empty; the
        // remark content itself is not checked.
        if (communityName != null && !communityInfo.getCommunityName().equals("")) {
            viewHolder.remarkView.setVisibility(View.VISIBLE);
            // With detail name "A" and remarks "B" the line reads "社区备注：A/B"; with no detail name
            // it reads "社区备注：B".
            String remark = "";
            if (!TextUtils.isEmpty(communityInfo.getCommunityDetailName())) {
                remark = communityInfo.getCommunityDetailName() + "/";
            }
            viewHolder.remarkView.setText("社区备注：" + (remark + communityInfo.getRemarks()));
        } else {
            viewHolder.remarkView.setVisibility(View.GONE);
        }
        // The variable is reused here to hold the numeric type followed by a space, which is what
        // is shown if the type matches neither status value below.
        communityName = communityInfo.getCommunityType() + " ";

        int totalNum = communityInfo.getTotalNum();//查找户的总数
        //判断当前项目的当前社区账号有无攻略，进行对应显示
        CommunityStrategy strategy = this.strategyDao.findByCommunityAndProject(communityInfo.getCommunityId(), AppPrefs.getProjectId(context));
        // If the strategy's upload status equals EmUploadStatus.Upload.value the row shows "未回传";
        // any other value shows "已回传"; no strategy shows "未填写".
        if (strategy != null) {
            viewHolder.statusView.setText("社区攻略：" + (strategy.getUploadStatus() == EmUploadStatus.Upload.value ? "未回传" : "已回传"));
        } else {
            viewHolder.statusView.setText("社区攻略：未填写");
        }
        String municipalityName;
        // For "市辖区" the province name replaces the municipality name, so province X and community
        // Y give "社区名称：X/Y".
        if ("市辖区".equals(communityInfo.getMunicipalityName())) {
            municipalityName = "社区名称：";
            municipalityName += communityInfo.getProvinceName() == null ? "" : communityInfo.getProvinceName();
        } else {
            municipalityName = "社区名称：";
            municipalityName += communityInfo.getMunicipalityName() == null ? "" : communityInfo.getMunicipalityName();
        }
        municipalityName += "/";
        municipalityName += communityInfo.getCommunityName() == null ? "" : communityInfo.getCommunityName();
        viewHolder.nameView.setText(municipalityName);
        //初始化界面显示数据
        if (communityInfo.getCommunityType() == EmGlobalStatus.UnUse.value) {
            // Type UnUse maps to 居委会 and InUse maps to 村委会.
            communityName = "居委会";
        } else if (communityInfo.getCommunityType() == EmGlobalStatus.InUse.value) {
            communityName = "村委会";
        }
        viewHolder.messageView.setText("社区类型：" + communityName + " | 社区总户数：" + totalNum);

        viewHolder.detailButton.setText("详情");
        /**
         *    添加查看社区详情事件（会进入该社区所有的楼栋查看界面）
         *     带出的key值是该社区的communityId
         */
        viewHolder.detailButton.setOnClickListener(v -> openBuildings(communityInfo, v));

        // Visibility follows the constructor flag, but the click listener is bound regardless.
        if (this.showEditButton) {
            viewHolder.editButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.editButton.setVisibility(View.GONE);
        }
        //添加编辑按钮（会进入该社区创建的攻略填写界面）
        viewHolder.editButton.setOnClickListener(v -> openStrategy(communityInfo, v));

        return view;
    }


    class ViewHolder {
        TextView messageView, nameView, statusView, remarkView, detailButton, editButton;

    }


}
