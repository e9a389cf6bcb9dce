/*
 * Shows one building's units as a list of rows and lets the user edit the building number,
 * address, village name and unit count. initData sets the layout. initView opens the DAOs and
 * loads the building record and its community, which initListener then reads to fill the form.
 * Saving goes from onClickEvent's checks to saveUnit and then updateUnits, which rewrites the unit
 * records, before the rows are rebuilt. The fields without private are read and changed by
 * DeleteUnitListener when a unit is deleted.
 */
package com.norbetec.capi.draw.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.enumm.EmLogType;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;
import com.norbetec.capi.draw.been.BuildingsInfo;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.enumm.EmDrawSampleStatus;

import app.dao2.BuildingsDao;
import app.dao2.BuildingsInfoDao;
import app.dao2.CommunityInfoDao;
import app.device.DeviceUtils;
import app.device.ToastUtils;
import app.dao.ErrorLogDao;
import prefs.AppPrefs;
import app.survey.util.MapSyncUtils;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import util.DbConfigProvider;
import app.util.StatusBarTint;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.DbManager;

public class ListBuildingUnitActivity extends BaseActivity {

	private LinearLayout backLayout;
	private Context context;
	/**
	 * Holds one inflated row per unit record; callers must empty it before addUnitViews, or the
	 * rows appear twice.
	 */
	LinearLayout unitContainer;
	EditText unitCountEdit;
	private String buildingGuid;
	BuildingsInfoDao buildingDao;
	private EditText buildingNoEdit;
	/**
	 * Building record used for the form. updateUnits also reuses this same object as the template
	 * for every new unit it saves, so afterwards its unit number and unit guid belong to the last
	 * unit created.
	 */
	BuildingsInfo building;

	/**
	 * 地址
	 */
	private EditText buildingAddressEdit;
	private LinearLayout unitEditLayout;
	private Button sureButton;

	/**
	 * 记录错误日志
	 */
	private ErrorLogDao logger;
	/**
	 * 建筑物单元详情
	 */
	BuildingsDao unitDetailDao;
	private ImageView editButton;

	private CommunityInfoDao communityDao;
	private CommunityInfo community;
	private EditText villageEdit;
	private TextView villageAddressText;

	/**
	 * Inflates one row per record of this building, in the DAO's order, and wires its click and
	 * long-press actions.
	 */
	private void addUnitViews() {
		List<BuildingsInfo> buildings = buildingDao.listByBuildingGuidOrdered(buildingGuid);
		for (int i = 0; i < buildings.size(); i++) {
			final BuildingsInfo info = buildings.get(i);
			final View unitView = LayoutInflater.from(this).inflate(
					R.layout.activity_buildingunit_layout, null);
			Button clickButton = (Button) unitView.findViewById(R.id.editBtn);
			// A row whose record has no address or zero floors gets a highlighted background.
			if (TextUtils.isEmpty(info.getAddress()) || info.getFloorNum() == 0) {
				clickButton.setBackgroundColor(Color.parseColor("#f7dd90"));
			}
			RelativeLayout deleteLayout = (RelativeLayout) unitView
					.findViewById(R.id.delete_layout);
			TextView unitText = (TextView) unitView.findViewById(R.id.unitText);
			unitText.setText(info.getCurrentUnit() + "单元");
			unitContainer.addView(unitView);
			clickButton.setOnClickListener(view -> {
					openUnitDetail(info, view);
			});
			// Only the delete area reacts to a long press; confirmDeleteUnit returns false, so the
			// press is not reported as consumed.
			deleteLayout.setOnLongClickListener(view -> confirmDeleteUnit(info, unitView, view));
		}
	}

	/**
	 * Before the detail screen opens, the form's building record takes the chosen unit number, and
	 * the clicked record goes along under the extra "info".
	 */
	private void openUnitDetail(BuildingsInfo buildingsInfo, View view) {
		Intent intent = new Intent();
		intent.setClass(context, ExcelBuildingsActivity.class);
		building.setCurrentUnit(buildingsInfo.getCurrentUnit());
		intent.putExtra("info", buildingsInfo);
		startActivity(intent);
	}

	/**
	 * A long press on a unit asks to confirm its deletion.
	 */
	private boolean confirmDeleteUnit(final BuildingsInfo info, final View unitView, View view) {
		// A unit numbered -1 gets no dialog, so it cannot be deleted from here.
		if (-1 != info.getCurrentUnit()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您确认要删除" + info.getCurrentUnit() + "单元吗？");
			builder.setTitle("提示");
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("确认", new DeleteUnitListener(ListBuildingUnitActivity.this, info, unitView));
			builder.show();
		}
		return false;
	}

	/**
	 * Stops with a toast if another building in the same community already uses the typed number.
	 * Otherwise it copies the form into building, rewrites the unit records, rebuilds the rows and
	 * locks the form again.
	 */
	private void saveUnit() {
		BuildingsInfo existNo = buildingDao.findOtherByBuildingsNo(
				building.getCommunityId(),
				buildingNoEdit.getText().toString().trim(), buildingGuid);

		if (existNo != null) {
			ToastUtils.showToast(this,
					buildingNoEdit.getText().toString().trim() + "已经存在");
			return;
		}
		// parseInt needs the field to hold only digits; onClickEvent only checks that it is
		// non-empty and not "0".
		int unitCount = Integer.parseInt(unitCountEdit.getText().toString()
				.trim());
		building.setUnitNum(unitCount);
		building.setBuildingsNo(buildingNoEdit.getText().toString().trim());
		building.setAddress(buildingAddressEdit.getText().toString().trim());

		String village_name = villageEdit.getText().toString().trim();
		building.setVillageName(village_name);
		//更新单元表中的小区名称
		if (!TextUtils.isEmpty(building.getUnitGuid())) {
			unitDetailDao.updateVillageName(building.getUnitGuid(), village_name);
		}

		updateUnits(unitCount);
		// The rows are cleared before they are rebuilt, because addUnitViews only appends.
		unitContainer.removeAllViews();
		addUnitViews();
		unitContainer.setVisibility(View.VISIBLE);
		unitEditLayout.setVisibility(View.GONE);
		unitCountEdit.setEnabled(false);
		buildingNoEdit.setEnabled(false);
		buildingAddressEdit.setEnabled(false);
		villageEdit.setEnabled(false);
		sureButton.setVisibility(View.GONE);
	}

	/**
	 * Brings the stored units in line with unitCount. With 5 records and unitCount 3, records 4
	 * and 5 are synced and logged, and only the first 3 are updated. With 3 records and unitCount
	 * 5, all 3 are updated and 2 new records are saved.
	 */
	private void updateUnits(int unitCount) {
		// This DAO call removes the records it selects for this building guid before the list is
		// read, so they are neither counted nor updated.
		buildingDao.deleteUnassignedByBuildingGuid(buildingGuid);
		List<BuildingsInfo> buildings = buildingDao
				.listByBuildingGuidOrdered(buildingGuid);
		int count = buildings.size();
		if (buildings.size() > unitCount) {
			// Records past the new count are only synced through MapSyncUtils, together with each
			// of their detail rows found by unit and floor. The update loop below never touches
			// them.
			for (int i = unitCount; i < buildings.size(); i++) {
				BuildingsInfo info = buildings.get(i);
				MapSyncUtils.syncBuilding(buildingDao, info);
				List<BuildingsDetailInfo> infos = unitDetailDao.findByUnit(
						info.getUnitGuid(), info.getCurrentUnit());
				for (int j = 0; j < infos.size(); j++) {
					BuildingsDetailInfo detail = unitDetailDao.findByUnitFloorNo(
							infos.get(j).getUnitGuid(), infos.get(j)
									.getFloorNo(), infos.get(j).getNo(), infos
									.get(j).getCurrentUnit());
					if (detail != null) {
						MapSyncUtils.syncBuildingDetailById(unitDetailDao, detail);
					}
				}
				// One log entry is written for each surplus record, but only when a community was
				// found in initView.
				if (community != null) {
					logger.saveLog(EmLogType.UpdateInfo.value,
							"[建筑物和单元修改]," + community.getCommunityId()
									+ community.getCommunityName(),
							AppPrefs.getUserGuid(context));
				}
			}
			count = unitCount;
		}
		// count is the smaller of the existing record count and unitCount, so get(i) stays in
		// range.
		for (int i = 0; i < count; i++) {
			BuildingsInfo info = buildings.get(i);
			info.setUnitNum(unitCount);
			info.setAddress(building.getAddress());
			info.setVillageName(building.getVillageName());
			info.setBuildingsNo(building.getBuildingsNo());
			// A record is marked as changed data if it is not yet uploaded or not in normal
			// status, unless the form's building record is in Delete status. Either way, its
			// upload status is then reset.
			if ((info.getUploadStatus() != EmUploadStatus.Upload.value || info.getStatus() != EmDrawSampleStatus.normal
					.getValue())
					&& !(building.getStatus() == EmDrawSampleStatus.Delete
							.getValue())) {
				info.setStatus(EmDrawSampleStatus.ChangeData.getValue());
			}
			info.setUploadStatus(EmUploadStatus.Upload.value);
			buildingDao.update(info);

			List<BuildingsDetailInfo> details = unitDetailDao.findAllByUnit(info
					.getUnitGuid());
			// Each detail row of the unit gets the building number, the village name, and an
			// address made of the unit's address followed by its unit address. It is marked as
			// changed under the same rule, but checked against its own Delete status.
			for (BuildingsDetailInfo buildingDetail : details) {
				if ((buildingDetail.getUploadStatus() != EmUploadStatus.Upload
						.value || buildingDetail.getStatus() != EmDrawSampleStatus.normal
								.getValue())
						&& !(buildingDetail.getStatus() == EmDrawSampleStatus.Delete
								.getValue())) {
					buildingDetail.setStatus(EmDrawSampleStatus.ChangeData.getValue());
				}
				buildingDetail.setBuildingsNo(info.getBuildingsNo());
				buildingDetail.setAddress(info.getAddress()
						+ info.getUnitAddress());
				buildingDetail.setUploadStatus(EmUploadStatus.Upload.value);
				buildingDetail.setVillageName(info.getVillageName());
				unitDetailDao.updateDetail(buildingDetail);
			}
		}
		String userGuid = AppPrefs.getUserGuid(context);
		// Runs only when unitCount exceeds the number of existing records, once for each missing
		// unit.
		for (int i = buildings.size(); i < unitCount; i++) {
			// The maximum is read again on each pass, so each new unit number follows the one
			// saved in the pass before.
			int max = buildingDao.findMaxCurrentUnit(building.getBulidingGuid());
			building.setCurrentUnit(max + 1);
			building.setFloorNum(0);
			building.setFloorPerNum(0);
			building.setAddDate(DateTimeUtils.currentDateTime());
			building.setIMEI(DeviceUtils.getDeviceId(this));
			building.setBuildingsNo(this.building.getBuildingsNo());
			building.setUnitNum(unitCount);
			building.setVillageName(this.building.getVillageName());
			// A fresh unit guid on each pass gives every saved unit its own guid, even though the
			// same object is saved each time.
			building.setUnitGuid(UUID.randomUUID().toString());
			building.setAddress(this.building.getAddress());
			building.setUserGuid(userGuid);
			building.setProjectId(AppPrefs.getProjectId(context));

			building.setStatus(EmDrawSampleStatus.normal.getValue());
			building.setUploadStatus(EmUploadStatus.Upload.value);
			buildingDao.save(building);
		}
	}

	@Override
	public void initEvent() {
	}

	/**
	 * Shifts the top view down by the status-bar height; the cast requires its parent to be a
	 * LinearLayout.
	 */
	@Override
	public void initView() {
		context = this;
		View topView = findViewById(R.id.view_top);
		StatusBarTint.of(this).apply();
		ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
		layoutParams.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity), 0, 0);
		topView.setLayoutParams(layoutParams);
		DbManager.DaoConfig dconfig = DbConfigProvider.capiConfig();
		buildingDao = new BuildingsInfoDao(dconfig, context);
		unitDetailDao = new BuildingsDao(dconfig, context);

		logger = new ErrorLogDao(context);
		communityDao = new CommunityInfoDao(dconfig, context);
		// The extra "info" here holds the building guid as a String.
		buildingGuid = (String) getIntent().getExtras().get("info");
		// The record for unit 0 is preferred. Otherwise the first ordered record is used, which
		// needs at least one record for this guid, or get(0) throws.
		building = buildingDao.findByBuildingGuidAndUnit(buildingGuid, 0);
		if (building == null) {
			List<BuildingsInfo> buildings = buildingDao
					.listByBuildingGuidOrdered(buildingGuid);
			building = buildings.get(0); // 找第一个
		}
		community = communityDao.findByCommunityAndProject(
				building.getCommunityId(), AppPrefs.getProjectId(this));
	}

	@Override
	public void initListener() {
		buildingAddressEdit = (EditText) findViewById(R.id.buildingAddress);
		backLayout = (LinearLayout) findViewById(R.id.lin_back);
		backLayout.setOnClickListener(this);
		editButton = (ImageView) findViewById(R.id.btnEdit);
		editButton.setOnClickListener(this);
		sureButton = (Button) findViewById(R.id.sureBtn);
		unitContainer = (LinearLayout) findViewById(R.id.container);
		unitCountEdit = (EditText) findViewById(R.id.unitEdit);
		villageEdit = findViewById(R.id.et_village);
		villageAddressText = findViewById(R.id.village_address);
		String provinceName = community != null ? community.getProvinceName() : null;
		String municipalityName = community != null ? community.getMunicipalityName() : null;
		String districtName = community != null ? community.getDistrictName() : null;
		String communityName = community != null ? community.getCommunityName() : null;
		// Joins province, municipality, district and community names in that order, skipping empty
		// ones. For example, "A", empty, "C" and "D" give "ACD"; with no community the label is
		// empty.
		StringBuilder stringBuilder = new StringBuilder();
		if (!TextUtils.isEmpty(provinceName))
			stringBuilder.append(provinceName);
		if (!TextUtils.isEmpty(municipalityName))
			stringBuilder.append(municipalityName);
		if (!TextUtils.isEmpty(districtName))
			stringBuilder.append(districtName);
		if (!TextUtils.isEmpty(communityName))
			stringBuilder.append(communityName);
		villageAddressText.setText(stringBuilder.toString());
		unitEditLayout = (LinearLayout) findViewById(R.id.unitEditLayout);
		buildingNoEdit = (EditText) findViewById(R.id.buildingNum);
		sureButton.setOnClickListener(this);

		// A unit count of zero leaves the form empty and editable for first entry, and no rows are
		// shown.
		if (building.getUnitNum() != 0) {
			unitContainer.setVisibility(View.GONE);
			unitCountEdit.setText(building.getUnitNum() + "");
			String vi_name = building.getVillageName();
			villageEdit.setEnabled(false);
			// The literal text "null" is treated as no village name.
			if (!(TextUtils.isEmpty(vi_name) || vi_name.equals("null"))) {
				villageEdit.setText(vi_name);
			}
			buildingNoEdit.setText(building.getBuildingsNo());
			buildingAddressEdit.setText(building.getAddress());
			buildingAddressEdit.setEnabled(false);
			unitCountEdit.setEnabled(false);
			buildingNoEdit.setEnabled(false);
			addUnitViews();
		}
	}

	@Override
	public void initData() {
		// The layout must be set here first, because initView and initListener look up views by
		// id.
		setContentView(R.layout.activity_buildingunit);
	}

	@Override
	public void onClickEvent(View view) {
		int id = view.getId();
		if (id == R.id.sureBtn) {
			if (unitCountEdit.isEnabled()) {
				if (unitCountEdit.getText().toString().trim().length() == 0) {
					ToastUtils.showToast(this, "请填写单元数量");
					return;
				}
				if (buildingNoEdit.getText().toString().trim().length() == 0) {
					ToastUtils.showToast(this, "请填写建筑编号");
					return;
				}

				// The number must be letters followed by digits: "AB12" passes, while "12AB" and
				// "A1B2" fail.
				Pattern regex = Pattern.compile("^[a-zA-Z]+[0-9]+$");
				Matcher matcher = regex.matcher(buildingNoEdit.getText()
						.toString().trim());
				if (!matcher.matches()) {
					ToastUtils.showToast(this, "建筑编号只能包含字母和数字，且以字母开头，数字结尾");
					return;
				}
				// Only the exact text "0" is rejected here.
				if (unitCountEdit.getText().toString().trim().equals("0")) {
					ToastUtils.showToast(this, "单元数量不能为0");
					return;
				}


				final String address = buildingAddressEdit.getText().toString().trim();
				if (address.length() == 0) {
					ToastUtils.showToast(this, "请填写栋/区/楼号");
					return;
				}

				// An address that CommonUtils.isInteger accepts is saved only after the user
				// confirms in a dialog; any other address is saved at once.
				if (CommonUtils.isInteger(address)) {
					AlertDialog.Builder alert = createAlertDialogBuilder(context, "提示", "检测到没有包含【栋/区/楼号】等相关文字，是否继续？");
					alert.setPositiveButton("继续", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							saveUnit();
						}
					});
					alert.setNegativeButton("返回修改", null);
					alert.create().show();

				} else {
					saveUnit();
				}
			} else {
				sureButton.setVisibility(View.GONE);
				unitContainer.setVisibility(View.VISIBLE);
				unitEditLayout.setVisibility(View.GONE);
			}
		} else if (id == R.id.btnBack) {
			if (unitEditLayout.getVisibility() == View.GONE) {
				sureButton.setVisibility(View.VISIBLE);
				unitContainer.setVisibility(View.GONE);
				unitEditLayout.setVisibility(View.VISIBLE);
			} else {

				finish();
			}
		} else if (id == R.id.btnEdit) {
			// Unlocks all four fields and shows the edit form if it was hidden.
			unitCountEdit.setEnabled(true);
			buildingNoEdit.setEnabled(true);
			buildingAddressEdit.setEnabled(true);
			villageEdit.setEnabled(true);
			if (unitEditLayout.getVisibility() == View.GONE) {
				unitContainer.setVisibility(View.GONE);
				unitEditLayout.setVisibility(View.VISIBLE);
				sureButton.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.lin_back) {
			onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The rows are rebuilt each time, so changes made on the detail screen show up. Clearing
		// first avoids duplicating the rows initListener already added.
		unitContainer.removeAllViews();
		if (building.getUnitNum() != 0) { // 有单元
			addUnitViews();
		}
	}

}
