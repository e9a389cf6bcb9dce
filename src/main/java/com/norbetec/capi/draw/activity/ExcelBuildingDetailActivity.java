/*
 * Shows one building, passed as a BuildingsInfo in the "key" extra, as a list of floors with their
 * units. Floor titles and unit lists go into two parallel lists that share an index and are
 * consumed by BuildingsDetailAdapter. Units are read from BuildingsDao by the building's unit GUID
 * and a floor number given as a string. Above-ground floors come top-down, then basements going
 * deeper.
 */
package com.norbetec.capi.draw.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.norbetec.capi.R;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityExcelbuildingdetailBinding;
import com.norbetec.capi.draw.been.BuildingsInfo;

import app.util.DbConfigs;
import app.util.StatusBarTint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.DbManager;

import app.draw.adapter.BuildingsDetailAdapter;

import app.dao2.BuildingsDao;

public class ExcelBuildingDetailActivity extends BaseActivity {
    private Context context;
    private BuildingsDao unitDao;

    private ActivityExcelbuildingdetailBinding binding;
    private BuildingsDetailAdapter adapter;
    private BuildingsInfo building;

    /**
     * floorUnits.get(i) holds the sorted units for the floor titled floorTitles.get(i). Both lists
     * must stay the same length.
     */
    private List floorUnits = new ArrayList();
    private List floorTitles = new ArrayList();

    @Override
    public void initData() {
        // The adapter holds these same list instances, which initEvent fills afterwards.
        adapter = new BuildingsDetailAdapter(floorTitles, floorUnits, this);
        binding.listView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        context = this;
        Bundle bundle = this.getIntent().getExtras();
        building = (BuildingsInfo) bundle.get("key");
        DbManager.DaoConfig daoConfig = DbConfigs.capiConfig();
        unitDao = new BuildingsDao(daoConfig, context);

        StatusBarTint.of(this).apply();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.linBack.getLayoutParams();
        lp.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity ), 0, 0);
        binding.linBack.setLayoutParams(lp);
    }

    @Override
    public void initEvent() {

        String buildingNo = building.getBuildingsNo() + "建筑";
        // Example: building "Z3" with current unit 2 gives the title "Z3建筑，2单元". Unit 0 leaves out
        // the unit part.
        if (building.getCurrentUnit() != 0) buildingNo += "，" + building.getCurrentUnit() + "单元";
        binding.title.setText(buildingNo);

        binding.llBack.setOnClickListener(this);

        // Floors are listed only for buildings with an add date. Otherwise the list stays empty.
        if (building.getAddDate() != null) {
            int i = building.getUpNum();
            // Counts down from upNum, so with upNum 3 the titles run 第3层, 第2层, 第1层.
            while (i > 0) {
                List units = unitDao.findByUnitFloor(building.getUnitGuid(), "" + i);
                // Natural-order sort, so the unit objects returned by the DAO must be Comparable.
                Collections.sort(units);
                floorTitles.add("第" + i + "层信息");
                floorUnits.add(units);

                i--;
            }

            int j = building.getDownNum();
            i = 1;
            while (i <= j) {
                // Basements are queried as negative floor strings: "-1", "-2" and so on, up to
                // downNum.
                List dUnits = unitDao.findByUnitFloor(building.getUnitGuid(), "" + (-i));
                Collections.sort(dUnits);
                floorTitles.add("地下室-" + i + "层信息");
                floorUnits.add(dUnits);
                i++;
            }
        }
    }

    @Override
    public void initViewBinding() {
        binding = ActivityExcelbuildingdetailBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
    }


    @Override
    public void onClickEvent(View view) {

        int id = view.getId();

        if(id == R.id.ll_back){
            finish();
        }


    }
}
