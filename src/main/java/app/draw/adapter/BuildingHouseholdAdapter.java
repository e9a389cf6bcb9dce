/*
 * Shows a building's households in an expandable list: each group is one floor holding a List of
 * BuildingsDetailInfo rows, and groupTitles holds the matching header text. Taps on a row's
 * remark, house number or type label open AlertDialogs. Their confirm handlers write the change
 * through BuildingsDao, edit the groups lists in place, call notifyDataSetChanged and then pass
 * the affected group position to the optional UpdateListener. A header's add icon either inserts a
 * household at the top of a floor that already has rows, or creates the first one for an empty
 * floor. Region fields come from that floor's first row or, for an empty floor, from
 * CommunityInfoDao. Floor numbers for new households are derived from currentFloor, which is set
 * through setCurrentFloor.
 */
package app.draw.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;
import com.norbetec.capi.draw.been.BuildingsInfo;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.enumm.EmDrawSampleStatus;

import app.dao2.BuildingsDao;
import app.dao2.CommunityInfoDao;
import app.dao2.LatLngDao;
import app.device.DeviceUtils;
import app.survey.util.MapSyncUtils;
import app.util.DateTimeUtils;
import app.util.DbConfigs;
import prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xutils.DbManager;

public class BuildingHouseholdAdapter extends BaseExpandableListAdapter {
    /**
     * Header text per group, read by the same index as groups; getGroupView casts each entry to
     * CharSequence.
     */
    List groupTitles;
    /**
     * One entry per floor group, each itself a List of BuildingsDetailInfo; rows are added and
     * removed in these lists directly, so the list the caller passed in changes with them.
     */
    List groups;
    LayoutInflater inflater;
    LatLngDao householdDao;
    Context context;
    private UpdateListener updateListener;
    private CommunityInfoDao communityDao;
    private BuildingsInfo buildingInfo;
    private BuildingsDao detailDao;
    /**
     * Reference floor that getGroupView uses to turn a group index into a floor number; it stays 0
     * until setCurrentFloor is called.
     */
    private int currentFloor;

    /**
     * Called after each saved edit, insert or delete; the int it receives is the group position of
     * the changed floor.
     */
    public interface UpdateListener {
        void update(int floor);
    }

    /**
     * All three DAOs are built from the same DbConfigs.capiConfig() DaoConfig.
     */
    public BuildingHouseholdAdapter(List groupTitles, List groups,
                                    Context context, BuildingsInfo buildingInfo) {
        this.groups = groups;
        this.context = context;
        this.groupTitles = groupTitles;
        this.buildingInfo = buildingInfo;
        DbManager.DaoConfig daoConfig = DbConfigs.capiConfig();
        householdDao = new LatLngDao(daoConfig, context);
        detailDao = new BuildingsDao(daoConfig, context);
        communityDao = new CommunityInfoDao(daoConfig, context);
        inflater = LayoutInflater.from(this.context);
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }


    public void setCurrentFloor(int currentFloor) {
        this.currentFloor = currentFloor;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List) this.groups.get(groupPosition))
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Caches the four row views in the row's tag so recycled rows skip the findViewById lookups.
     */
    class HouseholdViewHolder {
        TextView addressText;
        TextView remarkText;
        TextView houseNumText;
        TextView isEmptyText;

    }

    /**
     * Binds one household row, reusing convertView's holder when present. It rewires every click
     * listener on each call, because a recycled view still carries the previous row's handlers.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View view = null;
        HouseholdViewHolder holder = null;
        if (convertView == null) {
            holder = new HouseholdViewHolder();
            view = inflater.inflate(R.layout.adapter_excelbuildingdetail, null);
            holder.addressText = view.findViewById(R.id.buildingAddr);
            holder.remarkText = view.findViewById(R.id.remark);
            holder.houseNumText = view.findViewById(R.id.houseNum);
            holder.isEmptyText = view.findViewById(R.id.isEmpty);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HouseholdViewHolder) convertView.getTag();
        }
        //取出当前住户
        final BuildingsDetailInfo info = (BuildingsDetailInfo) ((List) groups
                .get(groupPosition)).get(childPosition);
        //详细地址
        holder.addressText.setText(info.getAddress());
        //住户编号
        holder.houseNumText.setText(String.valueOf(info.getHouseholdNo()));

        //判断是空户选中
        if (info.getIsEmpty() == 1) {
            // The isEmpty codes 0 to 3 follow the order of the choices in showHouseTypeDialog,
            // whose picked index is stored directly. For example, picking the second entry stores
            // 1, and this branch then shows the red label.
            holder.isEmptyText.setTextColor(Color.RED);
            holder.isEmptyText.setText("空户");
        } else if (info.getIsEmpty() == 0) {
            //判断是住户选中
            holder.isEmptyText.setTextColor(Color.BLACK);
            holder.isEmptyText.setText("住户");
        } else if (info.getIsEmpty() == 2) {
            //判断是非住户选中
            holder.isEmptyText.setText("非住户");
            holder.isEmptyText.setTextColor(Color.BLUE);
        } else if (info.getIsEmpty() == 3) {
            //判断是追踪样本选中
            holder.isEmptyText.setText("追踪样本");
            holder.isEmptyText.setTextColor(Color.GREEN);
        }
        //备注,info的不为空的获取备注,不是空设置备注控件显示内容
        holder.remarkText.setText(info.getRemark() == null ? "" : info.getRemark());
        //备注点击监听
        holder.remarkText.setOnClickListener(v -> {
            onRemarkClick(info, childPosition, groupPosition, v);
        });
        // Only the first child of a floor gets the delete handler on its number. The else branch
        // clears it so that a view recycled from position 0 does not keep offering deletion for
        // another row.
        if (((List) this.groups.get(groupPosition)).size() > 0) {
            if (childPosition == 0) {
                holder.houseNumText.setOnClickListener(v -> {
                    confirmDeleteHousehold(info, groupPosition, v);

                });
            } else {
                holder.houseNumText.setOnClickListener(null);
            }
        }
        // Every row's type label opens the type picker, which writes the chosen index back as
        // isEmpty.
        holder.isEmptyText.setOnClickListener(v -> {
            showHouseTypeDialog(info, groupPosition, childPosition, v);
        });
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List) groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Inflates a new header on every call without using convertView. It wires the add icon to an
     * insert or to an append, depending on whether the floor already has rows.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final int position = groupPosition;
        View view = inflater.inflate(R.layout.adapter_excelbuildingde_parent_item, null);
        TextView title = view.findViewById(R.id.title);
        title.setText((CharSequence) groupTitles.get(position));
        ImageView add = view.findViewById(R.id.add);
        LinearLayout layout = view.findViewById(R.id.ll_parent);
        // Counts floors down from currentFloor and skips 0. With currentFloor 5, groups 0 to 4
        // give floors 5 to 1, group 5 gives -1 and group 6 gives -2.
        final int floorNo = currentFloor - groupPosition > 0 ? currentFloor - position : currentFloor - groupPosition - 1;
        // A non-empty floor passes its first row as the template for the new household; an empty
        // floor has no row to copy, so the append path builds the household from buildingInfo
        // instead.
        if (((List) groups.get(position)).size() > 0) {
            final BuildingsDetailInfo info = (BuildingsDetailInfo) ((List) groups
                    .get(groupPosition)).get(0);
            add.setOnClickListener(view1 -> {
                confirmInsertHousehold(floorNo, info, position, view1);
            });
        } else {
            add.setOnClickListener(view1 -> {
                confirmAppendHousehold(floorNo, position, view1);
            });
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //备注点击函数
    private void onRemarkClick(BuildingsDetailInfo info, int childPosition,
                               int groupPosition, View v) {
        // Opens the editor in type 0, the remark mode, titled with the row's floor and household
        // number.
        showEditDialog(
                "修改当前楼层:" + info.getFloorNo()
                        + ",住户编号：" + info.getHouseholdNo() + "的【备注】",
                childPosition, groupPosition, 0);
    }

    /**
     * 展示备注对话框
     */
    private void showEditDialog(String title, int childPosition,
                                int groupPosition, int type) {
        // The final copies let the confirm lambda capture the arguments. info is read again from
        // groups, so the indices must still point at the tapped row.
        final int position = childPosition;
        final int groupPos = groupPosition;
        final int typeInner = type;
        final BuildingsDetailInfo info = (BuildingsDetailInfo) ((List) groups
                .get(groupPosition)).get(childPosition);
        final EditText editText = new EditText(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Type 0 edits the remark as text of up to 200 characters, prefilled only when a remark
        // exists. Type 1 edits the household number as digits of up to 8 characters.
        if (typeInner == 0) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                    200) });
            if (info != null) {
                String remark = info.getRemark();
                if (!TextUtils.isEmpty(remark))
                    editText.setText(remark);
            }
        } else if (typeInner == 1) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                    8) });
            if (info != null) {
                int houseNullNo = info.getHouseholdNo();
                editText.setText(String.valueOf(houseNullNo));
            }
        }
        builder.setTitle(title);
        builder.setView(editText);
        builder.setNegativeButton("取消", (dialog, which) -> {

        });
        // Confirm passes the EditText itself, so saveRemark reads its text only when the button is
        // pressed.
        builder.setPositiveButton("确定", (dialog, which) -> {
            saveRemark(groupPos, position, typeInner, editText, dialog, which);
        });

        builder.show();
    }

    /**
     * 保存备注到数据库
     *
     */
    private void saveRemark(int groupPosition, int childPosition, int type,
                            EditText editText, DialogInterface dialog, int which) {
        // Fetches the row again by its indices and copies the trimmed text into the remark only
        // for type 0. It then adjusts the sync status, sets uploadStatus to Upload.value and
        // persists the row with updateDetail.
        BuildingsDetailInfo info = (BuildingsDetailInfo) ((List) groups
                .get(groupPosition)).get(childPosition);
        if (type == 0) {
            info.setRemark(editText.getText().toString().trim());
        }
        //同步数据
        if ((info.getUploadStatus() == EmUploadStatus.Upload.value && info
                .getStatus() == EmDrawSampleStatus.normal.getValue())
                || info.getStatus() == EmDrawSampleStatus.Delete.getValue()) {
        } else {
            // A row already uploaded with normal status keeps its status, and so does a row marked
            // Delete. Any other row, for example a new one with upload status 0, is marked
            // ChangeData.
            info.setStatus(EmDrawSampleStatus.ChangeData.getValue());
        }

        // Upload.value is written in every case, including rows that were just marked ChangeData.
        info.setUploadStatus(EmUploadStatus.Upload.value);

        detailDao.updateDetail(info);
        notifyDataSetChanged();

        if (updateListener != null) {
            updateListener.update(groupPosition);
        }
    }

    /**
     * 删除户
     */
    private void confirmDeleteHousehold(final BuildingsDetailInfo info,
                                        final int groupPosition, View v) {
        // Shows the household number in the message; only the positive button reaches
        // deleteHousehold.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("提示！");
        alertDialog.setMessage("确定要删除住户编号为:" + info.getHouseholdNo() + "的住户信息吗？");
        alertDialog.setPositiveButton("确定", (dialog, which) -> {
            deleteHousehold(info, groupPosition, dialog, which);
        });

        alertDialog.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialog.show();
    }

    /**
     * 删除
     */
    private void deleteHousehold(BuildingsDetailInfo info, int groupPosition,
                                 DialogInterface dialog, int which) {
        // Hands the record to MapSyncUtils, then drops that same object from the floor's list with
        // List.remove(Object), redraws and notifies the listener.
        MapSyncUtils.syncBuildingDetail(detailDao, info);
        ((List) groups.get(groupPosition)).remove(info);
        notifyDataSetChanged();
        if (updateListener != null) {
            updateListener.update(groupPosition);
        }
        dialog.dismiss();
    }

    /**
     * 展示房屋类型编辑框
     */
    private void showHouseTypeDialog(final BuildingsDetailInfo info,
                                     final int groupPosition, final int childPosition, View v) {
        // Entry order matters because the index the dialog reports becomes the isEmpty code: 0
        // resident, 1 empty, 2 non-resident, 3 tracking sample, matching getChildView's labels.
        List<String> types = new ArrayList<>();
        types.add("住户");
        types.add("空户");
        types.add("非住户");
        types.add("追踪样本");
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                context, android.R.layout.simple_list_item_1, types);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("修改当前楼层:" + info.getFloorNo() + ",住户编号："
                + info.getHouseholdNo() + "的【房屋类型】");
        builder.setAdapter(adapter, (dialog, which) -> {
            setHouseType(groupPosition, childPosition, dialog, which);
        });
        builder.show();
    }

    /**
     * 修改房屋类型
     */
    private void setHouseType(int groupPosition, int childPosition,
                              DialogInterface dialog, int which) {
        // Looks the row up again by index rather than using the tapped object; a null entry is
        // ignored.
        BuildingsDetailInfo info = (BuildingsDetailInfo) ((List) groups
                .get(groupPosition)).get(childPosition);
        if (info != null) {
            // which is the index tapped in showHouseTypeDialog's list and is stored as the code.
            info.setIsEmpty(which);

            // 同步数据
            if ((info.getUploadStatus() == EmUploadStatus.Upload.value && info
                    .getStatus() == EmDrawSampleStatus.normal.getValue())
                    || info.getStatus() == EmDrawSampleStatus.Delete.getValue()) {
            } else {
                // Applies the same status rule as saveRemark before persisting.
                info.setStatus(EmDrawSampleStatus.ChangeData.getValue());
            }

            info.setUploadStatus(EmUploadStatus.Upload.value);

            detailDao.updateDetail(info);
            notifyDataSetChanged();

            if (updateListener != null) {
                updateListener.update(groupPosition);
            }
        }

    }


    /**
     * 确定添加住户
     */
    private void appendHousehold(int floorNo, int groupPosition, DialogInterface dialog, int which) {
        // Creates the first household of an empty floor from the unit's BuildingsInfo, so both
        // householdNo and no start at 1.
        final int position = groupPosition;
        final int floor = floorNo;

        //创建建筑物详情,同时赋值相关信息
        BuildingsDetailInfo newInfo = new BuildingsDetailInfo();
        String unitAddr = buildingInfo.getUnitAddress();
        // The address is the building address followed by the unit address, with a null unit
        // address treated as empty.
        newInfo.setAddress(buildingInfo.getAddress() + (unitAddr == null ? "" : unitAddr));
        newInfo.setBuildingsNo(buildingInfo.getBuildingsNo());
        newInfo.setFloorNo(String.valueOf(floor));
        newInfo.setHouseholdNo(1);
        newInfo.setNo(1);
        newInfo.setIsEmpty(0);
        newInfo.setLatitude(buildingInfo.getLatitude());
        newInfo.setHouseholdGuid(UUID.randomUUID().toString());
        newInfo.setVillageName(buildingInfo.getVillageName());
        newInfo.setLongitude(buildingInfo.getLongitude());
        newInfo.setUnitGuid(buildingInfo.getUnitGuid());
        newInfo.setCurrentUnit(buildingInfo.getCurrentUnit());
        newInfo.setUserGuid(buildingInfo.getUserGuid());
        newInfo.setProjectId(AppPrefs.getProjectId(context));
        newInfo.setAddDate(DateTimeUtils.currentDateTime());
        // New rows start with upload status 0; the edit paths above switch it to Upload.value on
        // the first change.
        newInfo.setUploadStatus(0x00);

        newInfo.setCityName(buildingInfo.getCityName());

        newInfo.setIMEI(DeviceUtils.getDeviceId(context));
        // Region names and ids come from the community record that matches the building's
        // community id and the current project id. That record must exist, since the result is
        // used without a null check.
        CommunityInfo communityInfo = communityDao
                .findByCommunityAndProject(
                        buildingInfo.getCommunityId(),
                        AppPrefs.getProjectId(context));

        newInfo.setProvinceName(communityInfo.getProvinceName());

        newInfo.setProvinceId(communityInfo.getProvinceId());

        newInfo.setMunicipalityName(communityInfo.getMunicipalityName());

        newInfo.setMunicipalityId(communityInfo.getMunicipalityId());

        newInfo.setDistrictName(communityInfo.getDistrictName());

        newInfo.setDistrictId(communityInfo.getDistrictId());
        newInfo.setTownId(communityInfo.getTownId());
        newInfo.setTownName(communityInfo.getTownName());
        newInfo.setCommunityId(communityInfo.getCommunityId());
        newInfo.setCommunityName(communityInfo.getCommunityName());

        // The city id, like the city name, is taken from the building rather than from the
        // community.
        newInfo.setCityId(buildingInfo.getCityId());

        // After saving, the row is read back by its random GUID, and only the stored copy is added
        // to the list; nothing is added if the lookup returns null.
        detailDao.saveDetail(newInfo);

        BuildingsDetailInfo info = detailDao.findFirstByHousehold(newInfo
                .getHouseholdGuid());
        if (info != null) {
            ((List) groups.get(position)).add(info);
        }
        notifyDataSetChanged();
        dialog.dismiss();
        if (updateListener != null) {
            updateListener.update(position);
        }

    }

    /**
     * 增加户
     */
    private void confirmAppendHousehold(int floorNo, int groupPosition, View v) {
        // Confirms before appending to the floor numbered floorNo; that number appears in the
        // message.
        final int floor = floorNo;
        final int position = groupPosition;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("提示！");
        alertDialog.setMessage("确定要为" + floor + "楼层添加一个住户吗？");
        alertDialog.setPositiveButton("确定", (dialog, which) -> {
            appendHousehold(floor, position, dialog, which);
        });

        alertDialog.setNegativeButton("取消", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        alertDialog.show();
    }

    /**
     * 增加住户
     */
    private void insertHousehold(BuildingsDetailInfo info, int groupPosition, int floor, DialogInterface dialog, int which) {
        // no is one past the value getFirstHouseholdNo returns for this unit and floor.
        // householdNo is one past the floor's current row count, so a floor showing 3 rows gets
        // householdNo 4.
        int households = detailDao.getFirstHouseholdNo(info.getUnitGuid(), info.getFloorNo());
        final int no = households + 1;
        final int householdNo = ((List) groups.get(groupPosition)).size() + 1;
        // Location, unit, user and region fields are copied from the template row (the floor's
        // first child) rather than from buildingInfo or the community lookup.
        BuildingsDetailInfo newInfo = new BuildingsDetailInfo();
        // The floor is the number computed in getGroupView, not the template's own floor string.
        newInfo.setFloorNo(String.valueOf(floor));
        newInfo.setAddress(info.getAddress());
        newInfo.setBuildingsNo(info.getBuildingsNo());
        newInfo.setHouseholdNo(householdNo);
        newInfo.setNo(no);
        newInfo.setIsEmpty(0);
        newInfo.setLatitude(info.getLatitude());
        newInfo.setHouseholdGuid(UUID.randomUUID().toString());
        newInfo.setVillageName(info.getVillageName());
        newInfo.setLongitude(info.getLongitude());
        newInfo.setUnitGuid(info.getUnitGuid());
        newInfo.setCurrentUnit(info.getCurrentUnit());
        newInfo.setUserGuid(info.getUserGuid());
        newInfo.setProjectId(AppPrefs.getProjectId(context));
        newInfo.setAddDate(DateTimeUtils.currentDateTime());
        newInfo.setUploadStatus(0x00);
        newInfo.setIMEI(DeviceUtils.getDeviceId(context));

        newInfo.setProvinceName(info.getProvinceName());
        newInfo.setProvinceId(info.getProvinceId());
        newInfo.setMunicipalityName(info.getMunicipalityName());
        newInfo.setMunicipalityId(info.getMunicipalityId());
        newInfo.setDistrictName(info.getDistrictName());
        newInfo.setDistrictId(info.getDistrictId());
        newInfo.setTownId(info.getTownId());
        newInfo.setTownName(info.getTownName());
        newInfo.setCommunityId(info.getCommunityId());
        newInfo.setCommunityName(info.getCommunityName());


        newInfo.setCityName(info.getCityName());

        newInfo.setCityId(info.getCityId());

        detailDao.saveDetail(newInfo);

        BuildingsDetailInfo buildingsDetailInfo = detailDao
                .findFirstByHousehold(newInfo.getHouseholdGuid());
        // The new row is inserted at index 0, so it becomes the floor's first child and therefore
        // the one whose number tap offers deletion.
        if (buildingsDetailInfo != null) {
            ((List) groups.get(groupPosition)).add(0, buildingsDetailInfo);
        }
        notifyDataSetChanged();
        dialog.dismiss();
        if (updateListener != null) {
            updateListener.update(groupPosition);
        }
    }

    /**
     * 为该楼层添加一个住户
     */
    private void confirmInsertHousehold(int floorNo, BuildingsDetailInfo info, int groupPosition, View v) {
        // Uses the same confirmation text as the append path; confirming inserts a household using
        // the given template row.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("提示！");
        final int floor = floorNo;

        alertDialog.setMessage("确定要为" + floor + "楼层添加一个住户吗？");

        alertDialog.setPositiveButton("确定", (dialog, which) -> {
            insertHousehold(info, groupPosition, floor, dialog, which);
        });

        alertDialog.setNegativeButton("取消", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });

        alertDialog.show();
    }
}
