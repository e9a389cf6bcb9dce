/*
 * Handles a tap on a sample row by opening an edit dialog, prefilled from the row's views and the
 * record, and on confirm validates and stores the changes. onItemClick builds the title and fills
 * the inputs and radio buttons. After show it replaces the positive button's listener, so the
 * dialog stays open when saveEdit rejects the input. saveEdit copies the edits into the
 * FamilyInfo, checks the required fields and photos when the check option is chosen, updates the
 * database and refreshes the adapter. All state is shared through the activity's dataList,
 * listMode, DAOs and adapter.
 */
package com.norbetec.capi.draw.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.draw.been.FamilyInfo;

    class ItemClickListener implements AdapterView.OnItemClickListener {
        final ExcelCheckSampleActivity activity;

        ItemClickListener(ExcelCheckSampleActivity activity1){
            activity = activity1;
        }
        
        /**
         * hh is the item onItemClick took from dataList at pos, so each paired write to hh and
         * dataList.get(pos) hits the same object as long as the list was not reloaded while the
         * dialog was open.
         */
        void saveEdit(EditText tvAddress, FamilyInfo hh, int pos, EditText tvHouseNumber, EditText tvRemark, RadioButton rbisnull, RadioButton rbnotnull, RadioButton rb_notHouse, RadioButton rb_track, RadioButton rbCheck, TextView fetchDoorNo, TextView fetchAddress, RadioButton fuCheck, AlertDialog alertDialog, View v) {

            // Blank inputs leave the stored address, door number and remark unchanged.
            if (!tvAddress.getText().toString().trim().equals("")) {
                hh.setAddress(tvAddress.getText().toString().trim());
                ((FamilyInfo) (activity.dataList.get(pos))).setAddress(tvAddress.getText().toString().trim());

            }
            if (!tvHouseNumber.getText().toString().trim().equals("")) {
                hh.setDoorNo(tvHouseNumber.getText().toString().trim());
                ((FamilyInfo) (activity.dataList.get(pos))).setDoorNo(tvHouseNumber.getText().toString().trim());

            }
            // This test uses the untrimmed text, so a remark of only spaces is saved as an empty
            // string.
            if (!tvRemark.getText().toString().equals("")) {
                hh.setRemark(tvRemark.getText().toString().trim());
                ((FamilyInfo) (activity.dataList.get(pos))).setRemark(tvRemark.getText().toString().trim());

            }
            // The radio choices map to isEmpty codes 1, 0, 2 and 3; onItemClick preselects with
            // the same mapping.
            if (rbisnull.isChecked()) {
                hh.setIsEmpty(1);
                ((FamilyInfo) (activity.dataList.get(pos))).setIsEmpty(1);

            } else if (rbnotnull.isChecked()) {
                hh.setIsEmpty(0);
                ((FamilyInfo) (activity.dataList.get(pos))).setIsEmpty(0);

            } else if (rb_notHouse.isChecked()) {
                hh.setIsEmpty(2);
                ((FamilyInfo) (activity.dataList.get(pos))).setIsEmpty(2);

            } else if (rb_track.isChecked()) {
                hh.setIsEmpty(3);
                ((FamilyInfo) (activity.dataList.get(pos))).setIsEmpty(3);

            }
            // The record is marked for upload before validation; an early return below leaves
            // these changes on the list item, unsaved, with the dialog still open.
            hh.setUploadStatus(EmUploadStatus.Upload.value);

            if (rbCheck.isChecked()) {
                // 选择核户时，地址、门牌号和照片不能为空
                if (activity.listMode == 0) {//绘图核户

                    // Draw mode needs a door number and an address, each from the row or the typed
                    // text; direct mode needs only the address.
                    if ((TextUtils.isEmpty(fetchDoorNo.getText().toString()) && TextUtils.isEmpty(tvHouseNumber.getText().toString())) || (TextUtils.isEmpty(fetchAddress.getText().toString()) && TextUtils.isEmpty(tvAddress.getText().toString()))) {
                        activity.showLongToast("选择核户后，建筑物地址、门牌号不能为空");
                        return;
                    }

                } else if (activity.listMode == 1 && TextUtils.isEmpty(fetchAddress.getText().toString()) && TextUtils.isEmpty(tvAddress.getText().toString())) {
                    activity.showLongToast("选择核户后，建筑物地址不能为空");
                    return;
                }
                // At least one record from findUnfinishedByDbGuid for this household is required.
                if (activity.photoDb.findUnfinishedByDbGuid(hh.getHouseholdGuid()).isEmpty()) {
                    activity.showLongToast("选择核户后，照片不能为空");
                    return;
                }

                if (fuCheck.isChecked()) {
                    hh.setSampleIsChecked(0);
                    ((FamilyInfo) (activity.dataList.get(pos))).setSampleIsChecked(0);

                } else if (rbCheck.isChecked()) {
                    hh.setSampleIsChecked(1);
                    ((FamilyInfo) (activity.dataList.get(pos))).setSampleIsChecked(1);

                }
                hh.setUploadStatus(EmUploadStatus.Upload.value);

            } else {
                if (fuCheck.isChecked()) {
                    hh.setSampleIsChecked(0);
                    ((FamilyInfo) (activity.dataList.get(pos))).setSampleIsChecked(0);

                } else if (rbCheck.isChecked()) {
                    hh.setSampleIsChecked(1);
                    ((FamilyInfo) (activity.dataList.get(pos))).setSampleIsChecked(1);

                }
                hh.setUploadStatus(EmUploadStatus.Upload.value);

            }

            //去保存
            activity.householdDb.update(hh);
            activity.adapter.notifyDataSetChanged();
            // The dialog is dismissed only after the update, so a rejected save keeps the typed
            // input.
            alertDialog.dismiss();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // The starting values come from the tapped row's views, so the dialog shows what the
            // list displays.
            TextView fetchRemark = view.findViewById(R.id.reMark);
            TextView fetchDoorNo = view.findViewById(R.id.doorNum);
            TextView fetchAddress = view.findViewById(R.id.buildingAddr);
            TextView fetchCheck = view.findViewById(R.id.isCheck);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            FamilyInfo hh = (FamilyInfo) activity.dataList.get(pos);
            String title = "";
            // The draw-mode title joins building, unit, floor and number, skipping unit 0 and
            // floor "0", e.g. building "3", unit 2, floor "5" and number 7 give 建筑3单元2楼层5编号7.
            if (activity.listMode == 0) {
                String buildNo = TextUtils.isEmpty(hh.getBuildingsNo()) ? "" : "建筑" + hh.getBuildingsNo();
                String unit = hh.getCurrentUnit() > 0 ? "单元" + hh.getCurrentUnit() : "";
                String floorNo = hh.getFloorNo().equals("0") ? "" : "楼层" + hh.getFloorNo();
                String num = "编号" + hh.getHouseholdNo();
                title =buildNo + unit + floorNo + num;
            } else {
                // Direct mode names the householder or falls back to the 1-based position.
                if (!TextUtils.isEmpty(hh.getHouseholdName())) {
                    title = "修改住户为 " + hh.getHouseholdName() + " 的信息";
                } else {
                    title = "修改序号为 " + (pos + 1) + " 的信息";
                }
            }
            //设置标题
            alertDialog.setTitle(title);
            //获得要显示的自定义的布局文件
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            View dialogView = layoutInflater.inflate(R.layout.activity_editmessage, null);

            EditText tv_address = dialogView.findViewById(R.id.tv_address);
            EditText tv_houseNumber = dialogView.findViewById(R.id.tv_houseNumber);
            EditText tv_remark = dialogView.findViewById(R.id.tv_remark);

            RadioButton rb_isnull = dialogView.findViewById(R.id.Rb_isnull);
            RadioButton rb_notnull = dialogView.findViewById(R.id.Rb_notnull);
            RadioButton rb_notHouse = dialogView.findViewById(R.id.Rb_notHouse);
            RadioButton rb_track = dialogView.findViewById(R.id.Rb_track);

            RadioButton rb_isFuCheck = dialogView.findViewById(R.id.rb_no);
            RadioButton rb_isCheck = dialogView.findViewById(R.id.rb_check);

            tv_remark.setText(fetchRemark.getText().toString().trim());
            tv_houseNumber.setText(fetchDoorNo.getText().toString().trim());
            tv_address.setText(fetchAddress.getText().toString().trim());
            // The check option is preselected when the row shows 是; otherwise the not-checked
            // option is.
            if (fetchCheck.getText().toString().equals("是")) {
                rb_isCheck.setChecked(true);
            } else {
                rb_isFuCheck.setChecked(true);

            }
            if (hh.getIsEmpty() == 0) {
                rb_notnull.setChecked(true);
            } else if (hh.getIsEmpty() == 1) {
                rb_isnull.setChecked(true);
            } else if (hh.getIsEmpty() == 2) {
                rb_notHouse.setChecked(true);

            } else if (hh.getIsEmpty() == 3) {
                rb_track.setChecked(true);
            }
            //设置对话框布局
            alertDialog.setView(dialogView);
            // Not cancelable, so only the two buttons close it.
            alertDialog.setCancelable(false);
            //设置取消按钮
            alertDialog.setNegativeButton("取消", null);
            // Direct mode has no door number, so that input row is hidden.
            if (activity.listMode == 1) {
                LinearLayout lin_houseNumber = dialogView.findViewById(R.id.lin_houseNumber);//门牌号
                lin_houseNumber.setVisibility(View.GONE);
            }
            //设置确定按钮
            alertDialog.setPositiveButton("确定", null);
            AlertDialog create = alertDialog.create();

            create.show();
            create.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> saveEdit(tv_address, hh, pos, tv_houseNumber, tv_remark, rb_isnull, rb_notnull, rb_notHouse, rb_track, rb_isCheck, fetchDoorNo, fetchAddress, rb_isFuCheck, create, v));

        }
    }
