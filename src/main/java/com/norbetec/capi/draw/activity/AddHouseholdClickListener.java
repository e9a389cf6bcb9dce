/*
 * Confirms adding one household to a floor named by its DragCallback. If the floor already has
 * households, the one at index 0 is copied with the next number; otherwise a first household is
 * created. A selection state is then inserted at index 0 and the floor's DragAdapter is refreshed.
 */
package com.norbetec.capi.draw.activity;

import android.content.DialogInterface;

import com.norbetec.capi.draw.adapter.DragAdapter;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;

import java.util.List;

/**
 * ClassName:      AddHouseholdClickListener
 * <p>
 * Description:    确认为楼层添加一个住户，添加后刷新该楼层的适配器
 */
/*package*/ class AddHouseholdClickListener implements DialogInterface.OnClickListener {
    final DragCallback dragCallback;

    AddHouseholdClickListener(DragCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ExcelBuildingsActivity activity = dragCallback.activity;
        // Both activity methods put the new household at index 0 of the floor list, so the
        // selection state is also inserted at index 0 to keep the two lists aligned.
        if (!((List<BuildingsDetailInfo>) activity.floorData.get(dragCallback.floorIndex)).isEmpty()) {
            activity.copyHouseholdToFloor(((List<BuildingsDetailInfo>) activity.floorData.get(dragCallback.floorIndex)).get(0), dragCallback.floorIndex);
        } else {
            activity.createFirstHousehold(dragCallback.floorIndex, dragCallback.floorNo);
        }
        ((DragAdapter) activity.adapterMap.get(dragCallback.floorIndex)).getSelectedStates().add(0, 0);
        ((DragAdapter) activity.adapterMap.get(dragCallback.floorIndex)).notifyDataSetChanged();
        dialog.dismiss();
    }
}
