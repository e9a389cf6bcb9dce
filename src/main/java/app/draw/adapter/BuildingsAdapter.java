/*
 * Binds a list of building records to reusable rows showing address, floor count and building
 * number, each row with a detail button. getView recycles rows through a ViewHolder kept in the
 * row's tag. The button either opens the detail screen with the record attached, or shows a notice
 * when the building has no floors yet.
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
import com.norbetec.capi.draw.activity.ExcelBuildingDetailActivity;
import com.norbetec.capi.draw.been.BuildingsInfo;

import app.device.ToastUtils;

import java.util.List;

/**
 * 功    能：建筑物列表项
 */

public class BuildingsAdapter extends BaseAdapter{

    /**
     * Raw list. Every element is cast to BuildingsInfo in getView, so an element of any other type
     * fails with a ClassCastException when its row is drawn.
     */
    List buildings;
    Context context;
    LayoutInflater inflater;

    public BuildingsAdapter(Context context, List buildings) {
        this.context = context;
        this.buildings = buildings;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return buildings.size();
    }

    @Override
    public Object getItem(int position) {
        return buildings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated once and
        // its four views are cached in a holder stored as the tag. Recycled rows reuse that holder
        // instead of looking the views up again.
        if(convertView ==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_listbuildings,null);
            holder.addressView = convertView.findViewById(R.id.building_address);
            holder.detailButton = convertView.findViewById(R.id.detail_btn);
            holder.floorView = convertView.findViewById(R.id.building_msg);
            holder.numView = convertView.findViewById(R.id.building_num);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final BuildingsInfo buildingInfo = (BuildingsInfo) buildings.get(position);
        String addr = buildingInfo.getUnitAddress();
        String unAddr = buildingInfo.getAddress();
        // The general address wins whenever it is non-empty. Only when it is empty does the unit
        // address remain as the text shown.
        if(!TextUtils.isEmpty(unAddr)){
            TextUtils.isEmpty(addr);
            addr = unAddr;
        }
        holder.addressView.setText("地址："+addr);
        holder.floorView.setText("楼层："+buildingInfo.getFloorNum());
        holder.numView.setText("建筑物编号："+buildingInfo.getBuildingsNo());
        // The listener is replaced on every bind, so a recycled row always acts on the record now
        // at this position, not the one it showed before.
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A floor count of zero or less means nothing has been entered for the building,
                // so the detail screen is not opened.
                if(buildingInfo.getFloorNum()>0){
                    Intent intent = new Intent(context, ExcelBuildingDetailActivity.class);
                    intent.putExtra("key",buildingInfo);
                    context.startActivity(intent);
                }else {
                    ToastUtils.showToast(context,"该建筑物还没有录入信息");
                }
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView addressView;
        TextView floorView;
        TextView numView;
        TextView detailButton;
    }

}
