/*
 * Handles the confirm button of the unit-deletion dialog that ListBuildingUnitActivity builds. It
 * lowers the unit count on the chosen unit record, stores it and syncs it through the activity's
 * two DAOs, and then updates the screen. It needs the activity's package-level fields to be set,
 * which happens in initView and initListener.
 */
package com.norbetec.capi.draw.activity;

import android.content.DialogInterface;
import android.view.View;

import com.norbetec.capi.draw.been.BuildingsInfo;

import app.survey.util.MapSyncUtils;

class DeleteUnitListener implements DialogInterface.OnClickListener {
    final ListBuildingUnitActivity activity;

    final BuildingsInfo info;

    final View view;

    DeleteUnitListener(ListBuildingUnitActivity activity, BuildingsInfo info, View view) {
        this.activity = activity;
        this.info = info;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The count stored on this unit record drops by one before it is written, so both sync
        // calls below see the lowered value.
        info.setUnitNum(info.getUnitNum() - 1);

        activity.buildingDao.updateUnitNum(info);
        MapSyncUtils.syncBuildingInfoUnit(activity.buildingDao, info);

        MapSyncUtils.syncBuildingUnit(activity.unitDetailDao, info);
        // Only the row passed in is removed, so the other unit rows stay on screen.
        activity.unitContainer.removeView(view);
        // The activity's own building record is lowered separately, because it is a different
        // object from info, and the count field is refreshed from it.
        activity.building.setUnitNum(activity.building
                .getUnitNum() - 1);
        activity.unitCountEdit.setText(activity.building
                .getUnitNum() + "");
    }

}
