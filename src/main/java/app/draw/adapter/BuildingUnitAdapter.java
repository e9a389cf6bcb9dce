/*
 * Lists a building's units, one BuildingsInfo per row, showing the buildings number and an edit
 * button. The button's background signals whether the unit's address and floor count are filled.
 * Tapping the button starts ExcelBuildingsActivity with the unit as the "info" extra and isByHand
 * set to true. Long-pressing a row asks for confirmation, then passes the unit to MapSyncUtils
 * with both the building and unit DAOs and removes it from the list this adapter holds by
 * reference.
 */
package app.draw.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.draw.activity.ExcelBuildingsActivity;
import com.norbetec.capi.draw.been.BuildingsInfo;

import app.dao2.BuildingsDao;
import app.dao2.BuildingsInfoDao;
import app.survey.util.MapSyncUtils;
import app.util.DbConfigs;

import java.util.List;

import org.xutils.DbManager;

public class BuildingUnitAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List units;
    private List highlightNos;
    private BuildingsInfoDao buildingDao;
    private BuildingsDao unitDao;

    /**
     * Keeps the row's text and button in the view tag so recycled rows are rebound without
     * lookups.
     */
    class UnitViewHolder {
        Button editButton;
        TextView unitText;
    }

    //初始化上下文和容器
    public BuildingUnitAdapter(Context context, List units) {
        // The list is stored as given, so removals made here also change the caller's list.
        this.context = context;

        this.units = units;
        //适配器布局加载器
        inflater = LayoutInflater.from(context);
        //获取数据库管理
        DbManager.DaoConfig daoConfig = DbConfigs.capiConfig();
        //建筑物Dao接口
        this.buildingDao = new BuildingsInfoDao(daoConfig, context);
        //建筑物单元Dao接口
        this.unitDao = new BuildingsDao(daoConfig, context);
    }

    //获取建筑物单元容器中的集合大小
    @Override
    public int getCount() {
        return this.units.size();
    }

    //获取建筑物单元容器中的集合的对象
    @Override
    public Object getItem(int position) {
        return this.units.get(position);
    }

    //获取建筑物单元容器中的集合的对象的Id
    @Override
    public long getItemId(int position) {
        return position;
    }

    //创建容器
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rebinds the button background, row background and both listeners on every call, because
        // a recycled view keeps the previous row's settings.
        UnitViewHolder holder = null;
        //滑动会复用,判断为空,
        if (convertView == null) {
            //如果为空建筑物单元容器加载建筑物单元序列布局视图布局
            convertView = inflater.inflate(R.layout.activity_buildingunit_layout, null);
            //建筑物单元视图
            holder = new UnitViewHolder();
            holder.unitText = (TextView) convertView.findViewById(R.id.unitText);
            holder.editButton = (Button) convertView.findViewById(R.id.editBtn);
            //将UnitViewHolder保存到视图标记中
            convertView.setTag(holder);
        } else {
            //复用视图时取出UnitViewHolder
            holder = (UnitViewHolder) convertView.getTag();
        }
        //取出当前位置的建筑物对象
        final BuildingsInfo unit = (BuildingsInfo) units.get(position);
        if (unit.getBuildingsNo() != null) {
            //设置TextVie的显示建筑物编号
            holder.unitText.setText(unit.getBuildingsNo());
        }
        //获取建筑物的地址,取判断建筑物层数
        if (unit.getAddress() != null && unit.getFloorNum() != 0) {
            //当建筑物的地址不为空,层数不为0时设置Button背景
            holder.editButton.setBackgroundResource(R.drawable.building_unit_bg);
        } else {
            //当建筑物的地址为空或层数为0时设置Button背景为黄色
            holder.editButton.setBackgroundColor(Color.parseColor("#f7dd90"));
        }
        //建筑物编号在高亮列表中时设置高亮背景
        if (highlightNos != null && highlightNos.contains(unit.getBuildingsNo())) {
            convertView.setBackgroundResource(R.drawable.bg_btn_orange);
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }

        //设置按钮的监听器,设置当前活动界面的跳转是当前容器的对象
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到编辑建筑物单元界面
                Intent intent = new Intent(context, ExcelBuildingsActivity.class);
                intent.putExtra("isByHand", true);
                // Passing the unit as an extra requires BuildingsInfo to be Serializable or
                // Parcelable.
                intent.putExtra("info", unit);
                context.startActivity(intent);
            }
        });

        //设置布局的长按监听
        convertView.setOnLongClickListener((v) -> {
            // The listener returns false, so the long press is not reported as consumed;
            // onUnitLongClick's own return value is ignored.
            onUnitLongClick(position, v);
            return false;
        });
        //返回建筑物单元对象的布局视图
        return convertView;
    }

    private boolean onUnitLongClick(int position, View v) {
        confirmDeleteUnit(position);
        return false;
    }


    /**
     * 确认删除建筑物对象
     *
     * @param position 建筑物在列表中的位置
     */
    private void confirmDeleteUnit(int position) {
        final int pos = position;
        // The unit and its position are captured when the dialog opens, and confirming removes the
        // row at that captured index.
        final BuildingsInfo info = (BuildingsInfo) units.get(position);
        //创建确认删除的对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //设置标题
        builder.setTitle("提示");
        //设置信息
        builder.setMessage("确定要删除建筑物编号为:" + info.getBuildingsNo() + "的建筑物吗?");
        //取消按钮的点击监听
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });

        //确定按钮点击监听
        builder.setPositiveButton("确定", (dialog, which) -> {
            // Both the building record and its unit records go through MapSyncUtils before the row
            // leaves the list and the view is redrawn.
            MapSyncUtils.syncBuilding(buildingDao, info);
            MapSyncUtils.syncBuildingUnit(unitDao, info);
            units.remove(pos);
            notifyDataSetChanged();
            //关闭对话框
            dialog.dismiss();
        });
        //展示AlertDialog提示框
        builder.show();
    }
}
