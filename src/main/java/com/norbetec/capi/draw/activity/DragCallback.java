/*
 * Receives add and select events from one floor's DragAdapter, identified by the floor label and
 * group position given when onBindFloor creates it. Add events open a confirmation dialog handled
 * by AddHouseholdClickListener. Select events keep the activity's shared selectedBeans list free
 * of duplicates by comparing household GUIDs.
 */
package com.norbetec.capi.draw.activity;

import android.app.AlertDialog;

import com.norbetec.capi.draw.adapter.DragAdapter;
import com.norbetec.capi.draw.been.DragBean;

import java.util.List;

/*package*/ class DragCallback implements DragAdapter.OnDragActionListener {
    final ExcelBuildingsActivity activity;
    final /*package*/ String floorNo;
    final /*package*/ int floorIndex;

    DragCallback(ExcelBuildingsActivity activity, String str, int i) {
        this.activity = activity;
        this.floorNo = str;
        this.floorIndex = i;
    }

    @Override
    public void onAddClick() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity.context);
        dialog.setTitle("提示！");
        dialog.setMessage("确定要为" + floorNo + "楼层添加一个住户吗？");
        dialog.setPositiveButton("确定", new AddHouseholdClickListener(this));
        dialog.setNegativeButton("取消", new CancelClickListener(this));
        dialog.show();
    }

    @Override
    public void onItemUnselected(DragBean dragBean) {
        DragBean bean = null;
        // The match is remembered and removed only after the loop ends, so the list is not changed
        // while it is being iterated. If several entries match, the last one is removed.
        for (DragBean selectedBean : (List<DragBean>) activity.selectedBeans) {
            if (dragBean.getBuildingsDetailInfo().getHouseholdGuid().equals(selectedBean.getBuildingsDetailInfo().getHouseholdGuid())) {
                bean = selectedBean;
            }
        }
        if (bean != null) {
            activity.selectedBeans.remove(bean);
        }
    }

    @Override
    public void onItemSelected(DragBean dragBean) {
        // A bean whose household GUID is already selected is ignored, so reselecting a household
        // never adds it twice.
        for (DragBean selectedBean : (List<DragBean>) activity.selectedBeans) {
            if (dragBean.getBuildingsDetailInfo().getHouseholdGuid().equals(selectedBean.getBuildingsDetailInfo().getHouseholdGuid())) {
                return;
            }
        }
        activity.selectedBeans.add(dragBean);
    }
}
