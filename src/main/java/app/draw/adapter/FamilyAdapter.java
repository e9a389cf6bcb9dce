/*
 * Binds household records into an editable list where each row's fields are changed in place
 * through dialogs. getView fills a cached view holder and, depending on mode, shows either unit,
 * floor and building numbers (mode 0) or household name and phone with the building column fixed
 * to "Z0". Click listeners open a text-entry or choice dialog, and each save handler writes the
 * value into the record, sets its upload status to Upload, persists it with FamilyInfoDao.update
 * and calls notifyDataSetChanged to rebind. Photo counts come from InterviewAttachDao on every
 * bind, and the photo cell opens TakePhotoTypeActivity for the household. Marking a household as
 * checked is refused unless the required fields and at least one photo exist.
 */
package app.draw.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.draw.activity.TakePhotoTypeActivity;
import com.norbetec.capi.draw.been.FamilyInfo;
import com.norbetec.capi.draw.been.enumm.EmDrawAttachType;

import app.util.DbConfigs;

import app.device.DeviceUtils;

import app.survey.util.IntentMapHolder;

import app.dao.InterviewAttachDao;

import app.dao2.FamilyInfoDao;

import org.xutils.DbManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyAdapter extends BaseAdapter {
    private Context context;
    private List families;
    private LayoutInflater inflater;
    private FamilyInfoDao familyDao;
    private InterviewAttachDao attachDao;
    private int mode;

    /**
     * Both DAOs share one DaoConfig; the list reference is kept, and saves mutate its FamilyInfo
     * objects in place.
     */
    public FamilyAdapter(Context context,  List families) {
        this.context = context;
        this.families = families;
        DbManager.DaoConfig capiConfig = DbConfigs.capiConfig();
        this.attachDao = new InterviewAttachDao(capiConfig, context);
        this.inflater = LayoutInflater.from(context);
        this.familyDao = new FamilyInfoDao(capiConfig, context);
    }

    /**
     * Does not trigger a rebind, so it must be called before the list is shown or be followed by
     * notifyDataSetChanged for rows to switch layout.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return families.size();
    }

    @Override
    public Object getItem(int i) {
        return families.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Standard view-holder reuse: findViewById runs once per inflated row, and recycled rows
        // fetch the holder from the view tag.
        FamilyViewHolder holder;
        if(convertView == null){
            holder = new FamilyViewHolder();
            convertView = inflater.inflate(R.layout.activity_checksamp_layout, null);
            holder.buildingAddrText = convertView.findViewById(R.id.buildingAddr);
            holder.noText = convertView.findViewById(R.id.no);
            holder.currentUnitText = convertView.findViewById(R.id.currentUnit);
            holder.buildingNumText = convertView.findViewById(R.id.buildingNum);
            holder.floorInText = convertView.findViewById(R.id.floorIn);
            holder.villageNameText = convertView.findViewById(R.id.villageName);
            holder.houseNumText = convertView.findViewById(R.id.houseNum);
            holder.sampTypeImage = convertView.findViewById(R.id.sampType);
            holder.isEmptyText = convertView.findViewById(R.id.isEmpty);
            holder.doorNumText = convertView.findViewById(R.id.doorNum);
            holder.remarkText = convertView.findViewById(R.id.reMark);
            holder.rebuildMarkText = convertView.findViewById(R.id.reBuildMark);
            holder.takePhotoImage = convertView.findViewById(R.id.takePhoto);
            holder.isCheckText = convertView.findViewById(R.id.isCheck);
            holder.photoNumText = convertView.findViewById(R.id.photoNum);
            holder.takePhotoFrame = convertView.findViewById(R.id.frame_takePhoto);
            convertView.setTag(holder);
        }else{
            holder = (FamilyViewHolder) convertView.getTag();
        }
        final FamilyInfo family = (FamilyInfo) families.get(i);
        // Because rows are recycled, each branch resets what the other branch changes: mode 0
        // clears the name/phone click listeners and shows the door number and rebuild mark, while
        // other modes hide those two views and install the listeners.
        if(mode==0){
            holder.currentUnitText.setText(family.getCurrentUnit() + "");
            holder.floorInText.setText(family.getFloorNo() + "");
            holder.doorNumText.setVisibility(View.VISIBLE);
            holder.buildingNumText.setText(family.getBuildingsNo()+"");
            holder.rebuildMarkText.setVisibility(View.VISIBLE);
            holder.floorInText.setOnClickListener(null);
            holder.currentUnitText.setOnClickListener(null);
        }else{
            String householdName = family.getHouseholdName();
            String householdTel = family.getHouseholdTel();
            // Name and phone that are null or the literal text "null" are shown as empty.
            if(householdName!=null&&!householdName.equals("null")){
                holder.currentUnitText.setText(householdName);
            }else{
                holder.currentUnitText.setText("");
            }
            if(householdTel!=null&&!householdTel.equals("null")){
                holder.floorInText.setText(householdTel);
            }else{
                holder.floorInText.setText("");
            }
            holder.floorInText.setOnClickListener((v)->{
                onTelClick(family,i,v);
            });

            holder.currentUnitText.setOnClickListener((v)->{
                onNameClick(family,i,v);
            });
            holder.buildingNumText.setText("Z0");
            holder.doorNumText.setVisibility(View.GONE);
            holder.rebuildMarkText.setVisibility(View.GONE);
        }
        // Rows are numbered from 1, and the click handlers pass the same 1-based number into
        // dialog titles.
        holder.noText.setText((i + 1) + "");
        holder.villageNameText.setText(family.getVillageName());
        holder.buildingAddrText.setText(family.getAddress());
        holder.houseNumText.setText(family.getHouseholdNo() + "");
        holder.doorNumText.setText(family.getDoorNo() + "");
        holder.remarkText.setText(family.getRemark());
        holder.rebuildMarkText.setText(family.getUnitRemark());
        holder.takePhotoImage.setImageResource(R.drawable.takephoto_btn_bg);
        int isEmpty = family.getIsEmpty();
        // 处理住户类型文字及颜色显示
        if (isEmpty == 0) {
            holder.isEmptyText.setText("住户");
            holder.isEmptyText.setTextColor(Color.BLACK);
        } else if (isEmpty == 1) {
            holder.isEmptyText.setText("空户");
            holder.isEmptyText.setTextColor(Color.RED);
        } else if (isEmpty == 2) {
            holder.isEmptyText.setText("非住户");
            holder.isEmptyText.setTextColor(Color.BLUE);
        } else if (isEmpty == 3) {
            holder.isEmptyText.setText("追踪样本");
            holder.isEmptyText.setTextColor(Color.GREEN);
        }

        int sampleIsChecked = family.getSampleIsChecked();
        // 是否已核户
        if (sampleIsChecked == 0) {
            holder.isCheckText.setText("否");
            holder.isCheckText.setTextColor(Color.BLACK);
        } else {
            holder.isCheckText.setText("是");
            holder.isCheckText.setTextColor(Color.RED);
        }

        // 处理样本类型标识
        if (family.getTakeTimes().equals("1")) {
            holder.sampTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.correct));
        } else {
            holder.sampTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.samptype_two));
        }

        // 显示照片数量
        holder.photoNumText.setText("");
        // One database query runs per bind, keyed by the household guid that openTakePhoto also
        // passes as the attachment id; a count of 0 keeps the plain icon and empty text.
        long resultCount = attachDao.countUnfinishedByDbGuid(family.getHouseholdGuid());
        if(resultCount>0){
            holder.takePhotoImage.setImageResource(R.drawable.takephoto_btn_press_bg);
            holder.photoNumText.setText(String.valueOf(resultCount));
        }

        // Listeners are reassigned on every bind so the closures capture the record and position
        // now shown in this recycled row.
        holder.takePhotoFrame.setOnClickListener((v)->{


            onPhotoClick(family,v);

        });

        // 点击设置住户类型
        holder.isEmptyText.setOnClickListener((v)->{
            onIsEmptyClick(family,i,v);

        });

        // 点击设置地址
        holder.buildingAddrText.setOnClickListener((v)->{

            onAddressClick(family,i,v);

        });

        // 点击设置门牌号
        holder.doorNumText.setOnClickListener((v)->{
            onDoorNoClick(family,i,v);
        });

        // 点击设置备注
        holder.remarkText.setOnClickListener((v)->{

            onRemarkClick(family,i,v);

        });

        // 点击设置是否核户
        holder.isCheckText.setOnClickListener((v)->{
            onSampleClick(family,i,v);
        });

        return convertView;
    }

    /**
     * Each click handler converts the 0-based position to the 1-based number shown in the row
     * before opening its dialog.
     */
    private void onTelClick(FamilyInfo family, int i, View v) {
        showTelDialog(family, i+1);
    }

    private void onNameClick(FamilyInfo family, int i, View v) {
        showHouseholdNameDialog(family, i+1);
    }

    private void onPhotoClick(FamilyInfo family, View v) {
        openTakePhoto(family);

    }

    private void onIsEmptyClick(FamilyInfo family, int i, View v) {
        showIsEmptyDialog(family, i+1);
    }

    private void onAddressClick(FamilyInfo family, int i, View v) {
        showAddressDialog(family, i+1);
    }

    private void onDoorNoClick(FamilyInfo family, int i, View v) {
        showDoorNoDialog(family, i+1);
    }

    private void onRemarkClick(FamilyInfo family, int i, View v) {
        showRemarkDialog(family, i+1);
    }

    private void onSampleClick(FamilyInfo family, int i, View v) {
        showSampleDialog(family, i+1);
    }

    /**
     * Each map key joins a display label and an EmDrawAttachType value with a comma, mapped to 1;
     * the map travels in an IntentMapHolder under "map" because Bundle.putSerializable needs a
     * Serializable value.
     */
    private void openTakePhoto(FamilyInfo familyInfo){
        Intent intent = new Intent(context, TakePhotoTypeActivity.class);
        intent.putExtra("attachid", familyInfo.getHouseholdGuid());
        Map itemAttachTypes = new HashMap<>();
        itemAttachTypes.put("建筑物单元入口图," + EmDrawAttachType.CameraFloor.getValue(), 1);
        itemAttachTypes.put("家门图," + EmDrawAttachType.CameraHouse.getValue(), 1);
        IntentMapHolder mapHolder = new IntentMapHolder();
        mapHolder.setMap(itemAttachTypes);
        Bundle args = new Bundle();
        args.putSerializable("map", mapHolder);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * The text dialogs all share this shape: a single-line field capped at 200 characters,
     * prefilled only when the current value is non-empty, a title with the row number, cancel
     * doing nothing and confirm handing the EditText to the matching save method.
     */
    private void showAddressDialog(FamilyInfo family,  int index){
        final EditText et = new EditText(context);
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        String addr = family.getAddress();
        if (!TextUtils.isEmpty(addr)) {
            et.setText(addr);
        }
        ab.setTitle(Html.fromHtml("正在修改序号为 " + index + " 的<font color='#ff0000'>建筑物地址</font>"));
        ab.setView(et);
        ab.setNegativeButton("取消", null);
        ab.setPositiveButton("确定", (dialog, which)->{
            this.saveAddress(et,family,dialog,which);
        });
        ab.show();
    }

    private void showDoorNoDialog(FamilyInfo family, int index) {


        final EditText et = new EditText(context);
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
        String doorNo = family.getDoorNo();
        if (!TextUtils.isEmpty(doorNo)) {
            et.setText(doorNo);
        }
        ab.setTitle(Html.fromHtml("正在修改序号为 " + index + " 的<font color='#ff0000'>门牌号</font>"));
        ab.setView(et);
        ab.setNegativeButton("取消", null);
        ab.setPositiveButton("确定", (dialog, which)->{
            this.saveDoorNo(et,family,dialog,which);
        });

        ab.show();

    }

    private void showHouseholdNameDialog(FamilyInfo family, int index) {
        final EditText et = new EditText(context);
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
        String householdName = family.getHouseholdName();
        if (!TextUtils.isEmpty(householdName)) {
            et.setText(householdName);
        }
        ab.setTitle(Html.fromHtml("正在修改序号为 " + index + " 的<font color='#ff0000'>受访对象</font>"));
        ab.setView(et);
        ab.setNegativeButton("取消", null);
        ab.setPositiveButton("确定", (dialog, which) -> this.saveHouseholdName(et, family, dialog, which));

        ab.show();
    }


    /**
     * Choice order fixes the stored value: "否" is index 0 (not checked) and "是" is index 1
     * (checked), which saveSampleChecked stores as is.
     */
    private void showSampleDialog(FamilyInfo family, int index){

        List<String> sampleIsChecks = new ArrayList<>();
        sampleIsChecks.add("否");
        sampleIsChecks.add("是");
        ArrayAdapter sampleAdapter = new ArrayAdapter(
                context, android.R.layout.simple_list_item_1,
                sampleIsChecks);
        AlertDialog.Builder jsa = new AlertDialog.Builder(context);
        jsa.setTitle("序号【" + index + "】:是否核户?");
        jsa.setAdapter(sampleAdapter, (dialog, which)->{
            this.saveSampleChecked(family,dialog,which);
        });
        jsa.show();

    }

    private void showTelDialog(FamilyInfo family, int index) {
        final EditText et = new EditText(context);
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
        String householdTel = family.getHouseholdTel();
        if (!TextUtils.isEmpty(householdTel)) {
            et.setText(householdTel);
        }
        ab.setTitle(Html.fromHtml("正在修改序号为 " + index + " 的<font color='#ff0000'>电话</font>"));
        ab.setView(et);
        ab.setNegativeButton("取消", null);
        ab.setPositiveButton("确定", (dialog, which)->{
            this.saveHouseholdTel(et,family,dialog,which);
        });
        ab.show();
    }

    private void showRemarkDialog(FamilyInfo family, int index){
        final EditText et = new EditText(context);
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
        String remark = family.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            et.setText(remark);
        }
        ab.setTitle(Html.fromHtml("正在修改序号为 " + index + " 的<font color='#ff0000'>备注信息</font>"));
        ab.setView(et);
        ab.setNegativeButton("取消", null);
        ab.setPositiveButton("确定", (dialog, which)->{
            this.saveRemark(et,family,dialog,which);
        });
        ab.show();
    }

    /**
     * The choice order must stay aligned with the isEmpty codes read in getView, because the
     * selected index is saved unchanged.
     */
    private void showIsEmptyDialog(FamilyInfo family, int index){

        List<String> emptys2 = new ArrayList<>();
        emptys2.add("住户");
        emptys2.add("空户");
        emptys2.add("非住户");
        emptys2.add("追踪样本");

        ArrayAdapter aa = new ArrayAdapter(context,
                android.R.layout.simple_list_item_1, emptys2);
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setTitle(Html.fromHtml("正在修改序号为 " + index + " 的<font color='#ff0000'>住户类型</font>"));
        ab.setAdapter(aa, (dialog, which)->{
            this.saveIsEmpty(family,dialog,which);
        });
        ab.show();

    }

    /**
     * Input is trimmed and may be empty; for example "  A12  " is saved as "A12". The keyboard is
     * toggled after saving so the dialog's soft keyboard is put away.
     */
    private void saveAddress(EditText et, FamilyInfo family, DialogInterface dialog, int which) {
        String addr = et.getText().toString().trim();
        family.setAddress(addr);
        family.setUploadStatus(EmUploadStatus.Upload.value);
        familyDao.update(family);
        notifyDataSetChanged();
        DeviceUtils.toggleKeyboard(context);
    }

    private void saveDoorNo(EditText et, FamilyInfo family, DialogInterface dialog, int which) {
        String doorNo = et.getText().toString().trim();
        family.setDoorNo(doorNo);
        family.setUploadStatus(EmUploadStatus.Upload.value);
        familyDao.update(family);
        notifyDataSetChanged();
        DeviceUtils.toggleKeyboard(context);
    }

    private void saveHouseholdName(EditText et, FamilyInfo family, DialogInterface dialog, int which) {
        String householdName = et.getText().toString().trim();
        family.setHouseholdName(householdName);
        family.setUploadStatus(EmUploadStatus.Upload.value);
        familyDao.update(family);
        notifyDataSetChanged();
        DeviceUtils.toggleKeyboard(context);
    }

    /**
     * Checks apply only when choosing "checked" (which == 1). Mode 0 requires address and door
     * number, mode 1 requires address only, and other modes skip the field check. Every mode then
     * needs at least one attachment for the household guid. Any failed check shows a toast and
     * returns without changing or saving the record; choosing "not checked" saves with no checks.
     */
    private void saveSampleChecked(FamilyInfo family, DialogInterface dialog, int which){
        if (which == 1) {// 是
            if (mode == 0) {
                if (TextUtils.isEmpty(family.getAddress()) || TextUtils.isEmpty(family.getDoorNo())) {
                    Toast.makeText(context, "选择核户确认后，建筑物地址、门牌号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (mode == 1) {
                if (TextUtils.isEmpty(family.getAddress())) {
                    Toast.makeText(context, "选择核户确认后，建筑物地址不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            List rs = attachDao.findUnfinishedByDbGuid(family.getHouseholdGuid());
            if(rs.isEmpty()){
                Toast.makeText(context, "选择核户确认后，照片不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The dialog index is stored directly, so 0 means not checked and 1 means checked.
        family.setSampleIsChecked(which);
        family.setUploadStatus(EmUploadStatus.Upload.value);
        familyDao.update(family);
        notifyDataSetChanged();
    }

    private void saveRemark(EditText et, FamilyInfo family, DialogInterface dialog, int which){

        String remark = et.getText().toString().trim();
        family.setRemark(remark);
        family.setUploadStatus(EmUploadStatus.Upload.value);
        familyDao.update(family);
        notifyDataSetChanged();
        DeviceUtils.toggleKeyboard(context);

    }

    private void saveHouseholdTel(EditText et, FamilyInfo family, DialogInterface dialog, int which){
        String tel = et.getText().toString().trim();
        family.setHouseholdTel(tel);
        family.setUploadStatus(EmUploadStatus.Upload.value);
        familyDao.update(family);
        notifyDataSetChanged();
        DeviceUtils.toggleKeyboard(context);
    }


    /**
     * One holder per inflated row, stored as that row's tag so recycled rows skip the view
     * lookups.
     */
    class FamilyViewHolder {
        TextView noText;
        TextView villageNameText;
        TextView buildingAddrText;
        TextView currentUnitText;
        TextView buildingNumText;
        TextView floorInText;
        TextView houseNumText;
        ImageView sampTypeImage;
        TextView rebuildMarkText;
        TextView isEmptyText;
        TextView doorNumText;
        TextView remarkText;
        ImageView takePhotoImage;
        TextView isCheckText;
        TextView photoNumText;
        FrameLayout takePhotoFrame;
    }

    /**
     * Stores the chosen index 0 to 3 as the household type code that getView maps back to a label
     * and color.
     */
    private void saveIsEmpty(FamilyInfo family, DialogInterface dialog, int which){

        family.setIsEmpty(which);
        family.setUploadStatus(EmUploadStatus.Upload.value);
        familyDao.update(family);
        notifyDataSetChanged();
    }
}
