/*
 * Manages Baidu offline map packages: downloads a city typed by name, lists downloaded or
 * downloading cities with progress, and removes them. initView creates MKOfflineMap and passes
 * this activity, which implements its listener, to init. initListener and reloadUpdateInfo fill
 * updateList from getAllUpdateInfo, and MapListAdapter renders it. Progress arrives in
 * onGetOfflineMapState, which updates a status line and the matching visible row, and posts a
 * notification at 100 percent. onResume restarts unfinished downloads when NetworkUtils reports
 * type 1, and onDestroy destroys the offline module.
 */
package com.norbetec.capi.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.norbetec.capi.R;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityOfflineMapBinding;

import app.util.NetworkUtils;
import app.util.NotificationHelper;
import app.util.StatusBarTint;

import app.device.DeviceUtils;

import java.util.ArrayList;

/**
 * @功能介绍: 离线地图
 */
public class OfflineMapActivity extends BaseActivity implements MKOfflineMapListener{

    private ActivityOfflineMapBinding binding;

    private MKOfflineMap offlineMap = null;
    /**
     * Holds MKOLUpdateElement entries; every fill replaces a null result with an empty list, so
     * MapListAdapter can always call size and get on it.
     */
    private ArrayList updateList = null;
    private MapListAdapter adapter = null;

    @Override
    public void loadData() {

    }

    @Override
    public void initView() {
        offlineMap = new MKOfflineMap();
        offlineMap.init(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) binding.viewTop.getLayoutParams());
        params.setMargins(0, StatusBarTint.getStatusBarHeight(this), 0, 0);
        binding.viewTop.setLayoutParams(params);
    }

    @Override
    public void initListener() {
        binding.layoutTitle.title.setVisibility(View.VISIBLE);
        binding.layoutTitle.title.setText(getResources().getString(R.string.offlineMap));
        binding.cityNameView.setFocusable(true);

        binding.layoutTitle.llBack.setVisibility(View.VISIBLE);
        binding.layoutTitle.llBack.setOnClickListener(this);
        binding.cityNameView.requestFocus();

        // Filled before the adapter is created so getCount has a list from the start.
        updateList = offlineMap.getAllUpdateInfo();

        if (updateList == null) {
            updateList = new ArrayList<MKOLUpdateElement>();
        }
        adapter = new MapListAdapter();
        binding.localMapListView.setAdapter(adapter);

        // A "cityName" extra prefills the search field so the user can start that download
        // directly.
        if (getIntent() != null){
            String cityName = getIntent().getStringExtra("cityName");
            if (!TextUtils.isEmpty(cityName)) {
                binding.cityNameView.setText(cityName);
            }
        }


        reloadUpdateInfo();
    }

    @Override
    public void initData() {
        binding = ActivityOfflineMapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarTint.of(this).apply();

    }

    /**
     * 重新获取离线城市列表并刷新列表显示
     */
    public void reloadUpdateInfo(){
        /*获取所有离线下载的城市信息*/
        updateList = offlineMap.getAllUpdateInfo();
        if (updateList == null) {
            updateList = new ArrayList<MKOLUpdateElement> ();
        }
        // Redraws every row from the replaced list; used after a download starts and after a
        // removal.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.ll_back) {
            onBackPressed();
        }
    }

    public class MapListAdapter extends BaseAdapter {

        @Override
        public int getCount(){
            return updateList.size();
        }
        @Override
        public Object getItem(int index){
            return updateList.get(index);
        }

        @Override
        public long getItemId(int position){
            return position;
        }

        /**
         * Inflates a new row on every call and shows the city name, its download ratio with a
         * percent sign, and whether an update is available.
         */
        @Override
        public View getView(int index, View view, ViewGroup parent) {

            MKOLUpdateElement e = (MKOLUpdateElement) getItem(index);
            view = View.inflate(OfflineMapActivity.this, R.layout.offline_localmap_list, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView update = (TextView) view.findViewById(R.id.update);
            TextView ratio = (TextView) view.findViewById(R.id.ratio);
            ratio.setText(e.ratio + "%");
            title.setText(e.cityName);
            if (e.update) {
                update.setText(getResources().getString(R.string.renewable));
            } else {
                update.setText(getResources().getString(R.string.newest));
            }
            Button remove = (Button) view.findViewById(R.id.remove);
            // Deletion runs from the negative button, which carries the yes text; the positive no
            // button only closes the dialog. The package is paused before removal and the list is
            // reloaded afterwards.
            remove.setOnClickListener((v) -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(OfflineMapActivity.this);
                builder.setMessage(getResources().getString(R.string.sure_delete_offinemap)).setTitle(getResources().getString(R.string.hint))
                        .setNegativeButton(getResources().getString(R.string.yes_chinese), (dialog, id) -> {
                            offlineMap.pause(e.cityID);
                            offlineMap.remove(e.cityID);
                            reloadUpdateInfo();
                        })
                        .setPositiveButton(getResources().getString(R.string.no_chinese), null);
                AlertDialog alert = builder.create();
                alert.show();


            });
            return view;
        }
    }

    @Override
    protected void onDestroy() {
        /*退出时，销毁离线地图模块*/
        offlineMap.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        // Only download progress events are handled, and for them state is a city ID. A city at 40
        // sets the status line to its name followed by " : 40%".
        switch (type) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
                MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
                if (update != null) {
                    binding.stateView.setText(String.format("%s : %d%%", update.cityName, update.ratio));
                    // The list is fetched again and the city found by ID, since its position may
                    // differ from the last fill; rows are then updated in place instead of
                    // rebuilding the whole list.
                    updateList = offlineMap.getAllUpdateInfo();
                    if (updateList == null) {
                        updateList = new ArrayList<MKOLUpdateElement>();
                    }
                    int index = -1;
                    for (int i = 0; i < updateList.size(); i++) {
                        if (((MKOLUpdateElement) updateList.get(i)).cityID == update.cityID) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        refreshItemProgress(index);
                    }
                    // At 100 percent a notification names the finished city.
                    if (update.ratio == 100) {
                        /*显示通知*/
                        NotificationHelper helper = new NotificationHelper(this);
                        helper.showNotification(0, getResources().getString(R.string.offinemap_download_success), getResources().getString(R.string.city_name2) +update.cityName,null,false);
                    }
                }
                break;
            }
        }
    }

    /**
     * 根据指定索引的条目数据，重新设置相应条目的进度
     * @param index
     */
    private void refreshItemProgress(int index) {
        // Only a visible row can be updated. With the first visible position 3, index 5 maps to
        // child 2; index 2 gives -1 and is skipped, as is any child beyond getChildCount.
        int visiblefirst = binding.localMapListView.getFirstVisiblePosition();
        MKOLUpdateElement data = (MKOLUpdateElement) updateList.get(index);
        // 条目在屏幕上可见时，更新其进度和状态
        int childIndex = index - visiblefirst;
        if (childIndex >= 0 && binding.localMapListView.getChildCount() > childIndex) {
            View view = binding.localMapListView.getChildAt(childIndex);

            TextView op = (TextView) view.findViewById(R.id.update);
            TextView info = (TextView) view.findViewById(R.id.ratio);
            info.setText(data.ratio + "%");
            if (data.update) {
                op.setText(this.getResources().getString(R.string.renewable));
            } else {
                op.setText(this.getResources().getString(R.string.newest));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    //继续下载挂起的任务,如有网络则继续下载，否则无任何操作
    private void resumeUnfinishedDownloads() {
        // Starts every package whose ratio is below 100, and does nothing unless NetworkUtils
        // reports type 1 or when there is no update info.
        if (NetworkUtils.getNetworkType(this) == 1){
            ArrayList<MKOLUpdateElement> allUpdateInfo = offlineMap.getAllUpdateInfo();
            if (allUpdateInfo != null){
                for (int i = 0 ; i < allUpdateInfo.size() ; i++){
                    if (allUpdateInfo.get(i).ratio != 100){
                        offlineMap.start(allUpdateInfo.get(i).cityID);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        /*恢复下载任务*/
        if (NetworkUtils.getNetworkType(this) == 1){
            resumeUnfinishedDownloads();
        }
        super.onResume();
    }

    /**
     * 开始下载
     * @param v
     */
    public void start(View v){
        // Without a network the download is refused with a toast before any search.
        if (NetworkUtils.getNetworkType(this) == -1){
            Toast.makeText(this,getResources().getString(R.string.not_network),Toast.LENGTH_LONG).show();
            return;
        }

        // Hides the keyboard before the city name is read and searched.
        DeviceUtils.hideKeyboardForView(this,binding.cityNameView);
        String cityName = binding.cityNameView.getText().toString();
        /*根据城市名称，找到该城市离线包 */
        ArrayList<MKOLSearchRecord> records = offlineMap.searchCity(cityName);
        /*确认搜索到该城市离线包*/
        if (records != null && records.size() == 1) {
            if (records.get(0).childCities != null)
                Toast.makeText(this, "请输入市名称", Toast.LENGTH_SHORT).show();
            else {
                int cityId = records.get(0).cityID;
                offlineMap.start(cityId);
                Toast.makeText(this, String.format(getString(R.string.download_off_map), cityName), Toast.LENGTH_SHORT).show();
                // Reloads so the newly started city appears in the list straight away.
                reloadUpdateInfo();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_enter_right_city), Toast.LENGTH_SHORT).show();
        }

    }
}
