/*
 * Backs an expandable list where each group is a titled section and each child row shows one
 * household record: address, household number, a colour-coded occupancy label and a remark.
 * children is a list of lists indexed by group. groupTitles is read with the same group index, so
 * it must hold at least as many titles as children holds groups. Child rows are recycled through a
 * holder in the view tag, while group rows are inflated fresh on every call.
 */
package app.draw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;

import java.util.List;

/**
 * 功    能：用于展示建筑物信息
 */

public class BuildingsDetailAdapter extends BaseExpandableListAdapter {
    LayoutInflater inflater;
    /**
     * Raw list whose element at each group index is itself a list of BuildingsDetailInfo.
     * getChild, getChildrenCount and getChildView all cast that element to List before indexing
     * into it.
     */
    List children;
    Context context;
    List groupTitles;

    public BuildingsDetailAdapter(List groupTitles, List children, Context context) {
        this.children = children;
        this.context = context;
        this.groupTitles = groupTitles;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List) children.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.adapter_excelbuildingdetail,null);
            holder.addressView = convertView.findViewById(R.id.buildingAddr);
            holder.houseNumView = convertView.findViewById(R.id.houseNum);
            holder.emptyView = convertView.findViewById(R.id.isEmpty);
            holder.remarkView = convertView.findViewById(R.id.remark);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        BuildingsDetailInfo info = (BuildingsDetailInfo) ((List)children.get(groupPosition)).get(childPosition);
        holder.addressView.setText(info.getAddress());
        // Appending an empty string turns the number into text. A bare int passed to setText would
        // be taken as a string resource id.
        holder.houseNumView.setText(info.getHouseholdNo()+ "");
        // Codes 1, 2 and 3 each get their own label and colour. Any other value, for example 0,
        // falls through to the black resident label.
        if(info.getIsEmpty() == 1){
            holder.emptyView.setText("空户");
            holder.emptyView.setTextColor(Color.RED);
        }else if(info.getIsEmpty() == 2){
            holder.emptyView.setText("非住户");
            holder.emptyView.setTextColor(Color.BLUE);
        }else if(info.getIsEmpty() == 3){
            holder.emptyView.setText("追踪样本");
            holder.emptyView.setTextColor(Color.GREEN);
        }else {
            holder.emptyView.setText("住户");
            holder.emptyView.setTextColor(Color.BLACK);
        }

        // The remark is set to an empty string when missing, so a recycled row never keeps the
        // previous record's remark.
        if(!TextUtils.isEmpty(info.getRemark())){
            holder.remarkView.setText(info.getRemark());
        }else{
            holder.remarkView.setText("");
        }
        return convertView;
    }

    class ChildViewHolder {
        TextView addressView;
        TextView houseNumView;
        TextView emptyView;
        TextView remarkView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List)children.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return children.get(groupPosition);
    }

    /**
     * The group count follows children, not groupTitles.
     */
    @Override
    public int getGroupCount() {
        return children.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored and a new group row is inflated on each call, with the add icon
        // hidden. Each title element must be a CharSequence for the cast to succeed.
        convertView = inflater.inflate(R.layout.adapter_excelbuildingde_parent_item, null);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        ImageView addBtn = (ImageView) convertView.findViewById(R.id.add);
        addBtn.setVisibility(View.GONE);
        CharSequence str = (CharSequence) groupTitles.get(groupPosition);
        title.setText(str);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
