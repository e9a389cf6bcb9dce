/*
 * Shows one sample's position and its recorded GPS log on an embedded map fragment. initListener
 * adds the fragment, opens the log DAO and reads the sample from the intent extra "Data".
 * initParams loads that sample's log by sid. onResume merges the sample's own point with the log
 * and passes the list to the fragment after a delay. The back control leaves the screen and clears
 * the map selection.
 */
package com.norbetec.capi.activity;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.SampleGpsLog;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivitySampleLocationBinding;
import com.norbetec.capi.fragment.BaiduMapFragment;

import util.DbConfigProvider;
import app.util.StatusBarTint;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.dao.SampleGpsLogDao;

public class SampleLocationActivity extends BaseActivity {
    private ActivitySampleLocationBinding binding;
    private List<SampleGpsLog> gpsLogs;
    private SampleGpsLogDao gpsLogRepository;
    private Data sampleData;
    BaiduMapFragment mapFragment;
    @Override
    public void initParams() {
        // Needs sampleData and gpsLogRepository, which initListener sets. A null sample yields an
        // empty list rather than null, so onResume's size check still works.
        gpsLogs = sampleData != null ? gpsLogRepository.findBySid(sampleData.getSid()) : new ArrayList<>();
    }

    @Override
    public void initView() {
        StatusBarTint.of(this).apply();
        ImageLoader.with(this)

                .load(R.drawable.background1)
                .into(binding.backgroundView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) binding.topView.getLayoutParams());
        layoutParams.setMargins(0, StatusBarTint.getStatusBarHeight(this),0,0);
        binding.topView.setLayoutParams(layoutParams);
        binding.backLayout.setOnClickListener(this);
        binding.titleText.setText(R.string.sample_location);
        binding.titleText.setVisibility(View.VISIBLE);
        binding.backLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        FragmentManager fm = getSupportFragmentManager();
        mapFragment = BaiduMapFragment.newInstance();
        mapFragment.aCent = true;
        gpsLogRepository = new SampleGpsLogDao(DbConfigProvider.capiConfig());
        // commit() is asynchronous, so the fragment may not be attached yet when this method
        // returns.
        fm.beginTransaction().add(R.id.activity_fragment,mapFragment).commit();
        sampleData = getIntent().getParcelableExtra("Data");
    }

    @Override
    public void initData() {
        binding = ActivitySampleLocationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onClickEvent(View v) {
        // After leaving the screen, the fragment's selection is also cleared.
        if (v.getId() == R.id.ll_back){
            onBackPressed();
            if (mapFragment != null)
                mapFragment.clearMapSelection();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getActivity() is null until the fragment is attached; the view found this way sits in
        // the hosting activity's layout.
        if (mapFragment.getActivity() != null){
            View opRg = mapFragment.getActivity().findViewById(R.id.rg_select);
            opRg.setVisibility(View.GONE);
        }

        List<SampleGpsLog> samples = new ArrayList<>();
        // A longitude of 0 is treated as "no position", and the sample's own point is not added.
        // When present, it is placed first, ahead of the logged points.
        if (sampleData!=null && sampleData.getLng() != 0) {
            SampleGpsLog samp = new SampleGpsLog();
            samp.setSid(sampleData.getSid());
            samp.setLat(sampleData.getLat());
            samp.setLng(sampleData.getLng());
            samples.add(samp);
        } if(gpsLogs.size() > 0) {
            samples.addAll(gpsLogs);
        } if (samples.size() > 0) {
            // Markers are drawn 500 ms later on the calling thread's looper, and only when at
            // least one point exists.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mapFragment.showSampleGpsMarkers(samples);
                }
            }, 500);

        }
    }

}
