/*
 * Lists the buildings of one community. The community key comes from the intent extra "key" and is
 * passed to listProjectByCommunityId, and the result is copied into the list handed to
 * BuildingsAdapter. initData must inflate the binding first, because initView and initListener
 * both read it.
 */
package com.norbetec.capi.draw.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.norbetec.capi.R;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityListbuildingsBinding;

import app.draw.adapter.BuildingsAdapter;
import app.dao2.BuildingsInfoDao;
import util.DbConfigProvider;
import app.util.StatusBarTint;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

public class ListBuildingsActivity extends BaseActivity {


	/**
	 * The adapter holds this same list instance; loadBuildings refills it in place instead of
	 * replacing it.
	 */
	private List buildings = new ArrayList();
	private ActivityListbuildingsBinding binding;
	private BuildingsAdapter adapter;
	private String listKey;
	private BuildingsInfoDao buildingDao;

	@Override
	public void initEvent() {
	}

	@Override
	public void initView() {
		StatusBarTint.of(this).apply();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.viewTop.getLayoutParams();
		layoutParams.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity), 0, 0);
		binding.viewTop.setLayoutParams(layoutParams);
	}

	@Override
	public void initListener() {
		DbManager.DaoConfig dconfig = DbConfigProvider.capiConfig();

		buildingDao = new BuildingsInfoDao(dconfig, this);
		listKey = getIntent().getStringExtra("key");
		binding.titleLayout.llBack.setOnClickListener(this);
		binding.titleLayout.llBack.setVisibility(View.VISIBLE);
		binding.titleLayout.title.setVisibility(View.VISIBLE);
		binding.titleLayout.title.setText("建筑物列表");
		// The list is filled before the adapter is created, so the first display already has the
		// data.
		loadBuildings();
		adapter = new BuildingsAdapter(this, buildings);
		binding.buildingList.setAdapter(adapter);

	}

	private void loadBuildings() {
		// The records are matched on listKey, which is null if the intent carried no "key" extra.
		List result = buildingDao.listProjectByCommunityId(listKey);
		buildings.clear();
		buildings.addAll(result);
	}

	@Override
	public void initData() {
		binding = ActivityListbuildingsBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
	}

	@Override
	public void onClickEvent(View view) {
		int id = view.getId();
		// Only the back area has an action; any other click is ignored.
		if (id == R.id.ll_back) {
			finish();
		}
	}
}
