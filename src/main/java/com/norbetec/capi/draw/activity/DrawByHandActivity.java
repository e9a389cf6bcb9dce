/*
 * Shows the buildings of one community and lets the user add a numbered range of hand-drawn
 * buildings to it, stored through BuildingsInfoDao. initView reads the CommunityInfo and opens the
 * DAOs, and initEvent binds the adapter to the shared `buildings` list. Every later change goes
 * through reloadBuildings, which refills that list from the database and refreshes the adapter.
 * The sure button runs validateAndGenerate, then addBuildingRange, then insertBuildings. The
 * screen switches between the list and the add form by toggling visibility.
 */
package com.norbetec.capi.draw.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.norbetec.capi.R;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityDrawbyhandBinding;
import com.norbetec.capi.draw.been.BuildingsInfo;
import com.norbetec.capi.draw.been.CommunityInfo;

import app.device.DeviceUtils;
import app.device.ToastUtils;
import app.draw.adapter.BuildingUnitAdapter;
import app.dao2.BuildingsDao;
import app.dao2.BuildingsInfoDao;
import app.survey.util.MapSyncUtils;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DbConfigs;
import app.util.StatusBarTint;
import prefs.AppPrefs;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.xutils.DbManager;

public class DrawByHandActivity extends BaseActivity {
    /**
     * Holds this activity. The DAOs and dialogs use it as their context.
     */
    private Context context;
    private BuildingsInfoDao buildingsDao;
    private BuildingsDao unitDao;
    private CommunityInfo communityInfo;
    private ActivityDrawbyhandBinding binding;
    private BuildingUnitAdapter adapter;
    /**
     * Shared with the adapter, which is built over this same list instance. It must be refilled in
     * place, never reassigned, or the adapter would keep showing the old list.
     */
    private List buildings = new ArrayList();

    @Override
    public void afterInit() {
        // Calls adapter.notifyDataSetChanged, so initEvent must already have created the adapter
        // by this point.
        reloadBuildings();
        // With existing buildings the list is shown and the add form hidden. With none, the add
        // form stays up and its cancel button is hidden, so there is no list to go back to.
        if (buildings.size() > 0) {
            binding.listview.setVisibility(View.VISIBLE);
            binding.addLayout.setVisibility(View.GONE);
            binding.addLayout.requestFocus();
            binding.clearData.setVisibility(View.VISIBLE);
        } else
            binding.cancelBtn.setVisibility(View.GONE);

        bindGenerateButton();
    }

    @Override
    public void initView() {
        context = this;
        Bundle bundle = this.getIntent().getExtras();
        // Throws if the intent has no extras. Every later DAO query uses
        // communityInfo.getCommunityId().
        communityInfo = (CommunityInfo) bundle.get("info");
        // Both DAOs share the one database config, so building rows and unit rows live in the same
        // store.
        DbManager.DaoConfig daoConfig = DbConfigs.capiConfig();
        buildingsDao = new BuildingsInfoDao(daoConfig, context);
        unitDao = new BuildingsDao(daoConfig, context);
    }

    @Override
    public void initEvent() {

        binding.llBack.setOnClickListener(this);
        binding.btnEdit.setOnClickListener(this);
        binding.cancelBtn.setOnClickListener(this);
        binding.clearData.setOnClickListener(this);

        adapter = new BuildingUnitAdapter(this, buildings);
        binding.listview.setAdapter(adapter);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.viewTop.getLayoutParams();
        lp.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity), 0, 0);
        binding.viewTop.setLayoutParams(lp);
    }

    @Override
    public void initViewBinding() {
        binding = ActivityDrawbyhandBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        StatusBarTint.of(this).apply();
    }

    @Override
    public void onClickEvent(View view) {
        int id = view.getId();

        if (id == R.id.ll_back) {
            finish();
        }

        else if (id == R.id.btnEdite) {
            binding.cancelBtn.setVisibility(View.VISIBLE);
            binding.addLayout.setVisibility(View.VISIBLE);
            binding.listview.setVisibility(View.GONE);
            binding.clearData.setVisibility(View.GONE);


        }
        else if (id == R.id.cancelBtn) {
            binding.addLayout.setVisibility(View.GONE);
            binding.listview.setVisibility(View.VISIBLE);
            binding.clearData.setVisibility(View.VISIBLE);
        }
        else if (id == R.id.clearData) {
            // The destructive step runs only from the dialog's positive button. Cancel does
            // nothing.
            createAlertDialogBuilder(this,"提示:", Html.fromHtml("是否清空现有建筑物信息(请谨慎操作)?<br/>清空会清空本地和服务器所有相关数据，请勿清空组员绘图数据，如果存在组员数据请长按对应建筑物进行删除。"))
                    .setPositiveButton("确定清空", (dialog, which) -> clearAllBuildings(dialog, which))
                    .setNegativeButton("取消", null).create().show();
        }
    }

    private void reloadBuildings() {
        // Clears in place and then addAll, so the adapter's reference stays valid.
        buildings.clear();
        List<BuildingsInfo> select = buildingsDao.listByCommunityId(communityInfo.getCommunityId());
        try {
            // If sorting throws, the stack trace is printed and the list is still shown, in DAO
            // order or partly sorted.
            Collections.sort(select, (buildingsInfo, t1) -> compareBuildingNo(buildingsInfo, t1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        buildings.addAll(select);
        adapter.notifyDataSetChanged();
    }

    // 按去掉 "Z" 前缀后的编号排序，均为数字时按数值比较
    private static int compareBuildingNo(BuildingsInfo buildingsInfo, BuildingsInfo t1) {
        // A missing number counts as equal to anything, so such rows are not moved relative to
        // their neighbours.
        if (TextUtils.isEmpty(buildingsInfo.getBuildingsNo()) || TextUtils.isEmpty(t1.getBuildingsNo())) {
            return 0;
        }
        // replace removes every 'Z' in the string, not just a leading one.
        String s1 = buildingsInfo.getBuildingsNo().replace("Z", "");
        String s2 = t1.getBuildingsNo().replace("Z", "");
        // Example: "Z9" vs "Z10" gives 9 vs 10, so Z9 comes first. A plain string compare of "9"
        // and "10" would put Z10 first.
        if (CommonUtils.isInteger(s1) && CommonUtils.isInteger(s2)) {
            return Integer.compare(Integer.parseInt(s1), Integer.parseInt(s2));
        }
        // Used when either number is non-numeric after stripping. Mixed values are then ordered
        // lexicographically.
        return s1.compareTo(s2);
    }

    private void clearAllBuildings(DialogInterface dialog, int which) {
        // Passes both DAOs and the community to MapSyncUtils. The reload afterwards makes the list
        // show whatever those calls left in the database.
        MapSyncUtils.syncCommunityBuildings(buildingsDao, communityInfo);
        MapSyncUtils.syncCommunityLinks(unitDao, communityInfo);

        reloadBuildings();
    }

    private void bindGenerateButton() {
        binding.sureBtn.setOnClickListener(v -> validateAndGenerate(v));
    }

    private void validateAndGenerate(View v) {
        String startText = binding.startNum.getText().toString().trim();
        String endText = binding.endNum.getText().toString().trim();

        if (startText.equals("")) {
            ToastUtils.showToast(getApplicationContext(), "请填写起始编号");
            return;
        } else if (endText.equals("")) {
            ToastUtils.showToast(getApplicationContext(), "请填写结束编号");
            return;
        } else {
            // Both fields must hold integers here. Example: start 3, end 5 passes both checks and
            // creates Z3, Z4 and Z5.
            int min = Integer.parseInt(startText);
            int max = Integer.parseInt(endText);
            if (min <= 0) {
                ToastUtils.showToast(getApplicationContext(), "起始编号不能小于1");
                return;
            } else if (max - min < 0) {
                ToastUtils.showToast(getApplicationContext(), "生成的建筑物不能小于1");
                return;
            } else {
                addBuildingRange(min, max);
            }
        }
    }

    private void addBuildingRange(int startNum, int endNum) {
        // Reads the database rather than the in-memory list, so the duplicate check sees rows
        // saved since the last reload.
        List<BuildingsInfo> select = buildingsDao.listByCommunityId(communityInfo.getCommunityId());
        List duplicates = new ArrayList();
        List buildingnos = new ArrayList();
        for (BuildingsInfo info : (List<BuildingsInfo>) select) {
            buildingnos.add(info.getBuildingsNo());
        }
        for (int i = startNum; i < endNum + 1; i++) {
            // Matches only the exact string "Z"+i, so a stored number written another way, such as
            // "Z02", is not treated as a duplicate of Z2.
            if (buildingnos.contains("Z" + i)) {
                duplicates.add("Z" + i);
            }
        }
        // All or nothing. Example: Z2 and Z4 exist and the range is 1–5, so the dialog lists
        // "Z2,Z4" and none of the five are inserted.
        if (duplicates.size() > 0) {
            String rs = StringUtils.join(duplicates, ",");
            createAlertDialogBuilder(context, getString(R.string.hint), "输入编号和现有编号重复【" + rs + "】，请重新确认后输入").setPositiveButton("确定", null).create().show();
        } else {
            insertBuildings(startNum, endNum);
        }
    }

    private void insertBuildings(int min, int max) {
        // Read once, so every building in one batch gets the same add date.
        String now = DateTimeUtils.currentDateTime();
        String userId = AppPrefs.getUserGuid(context);
        for (int i = min; i < max + 1; i++) {
            BuildingsInfo info = new BuildingsInfo();
            // Each new building starts with unit 0, no address, and the community's coordinates
            // and city.
            info.setBuildingsNo("Z" + i);
            info.setAddress("");
            info.setCurrentUnit(0);
            info.setLatitude(communityInfo.getLatitude());
            info.setLongitude(communityInfo.getLongitude());
            info.setCityId(communityInfo.getCityId());
            info.setCityName(communityInfo.getCityName());
            info.setCommunityId(communityInfo.getCommunityId());
            info.setIMEI(DeviceUtils.getDeviceId(this));
            info.setUserGuid(userId);
            info.setProjectId(AppPrefs.getProjectId(context));
            info.setAddDate(now);
            // Fresh building and unit GUIDs for each row.
            info.setBulidingGuid(UUID.randomUUID().toString());
            info.setUnitGuid(UUID.randomUUID().toString());
            buildingsDao.save(info);
        }
        // Refreshes the list, then returns from the add form to the list view.
        reloadBuildings();
        binding.addLayout.setVisibility(View.GONE);
        binding.listview.setVisibility(View.VISIBLE);
        binding.clearData.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back, so changes made on other screens show up here.
        reloadBuildings();
    }
}
