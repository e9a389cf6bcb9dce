/*
 * Shows the current project's communities in a swipeable list beside a Baidu map and keeps them in
 * step with the server. Setup runs in onViewCreated in a fixed order: bindViews creates the
 * context, DAOs and map view; initListView needs that map view to get the map and build the
 * adapter; initDialogsAndData needs the adapter and the map. Server data arrives through
 * HttpClient callbacks. saveCommunityList merges list summaries and saveCommunityDetail merges the
 * full data for one community, and both keep local rows that are still in Upload status. UI work
 * from callbacks reaches the main thread through runOnUiThread or through the handler, where
 * message 0 ends the loading indicators and message 1 reloads the list. Row buttons arrive in
 * onAction and start the pin, check, sync, draw, change, revoke and strategy flows.
 */
package com.norbetec.capi.draw.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.norbetec.capi.R;
import com.norbetec.capi.bean.InterviewAttach;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.databinding.FragmentDrawInfoBinding;
import com.norbetec.capi.draw.activity.CommunityStrategyActivity;
import com.norbetec.capi.draw.activity.ExcelCheckSampleActivity;
import com.norbetec.capi.draw.activity.MapDrawActivity;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;
import com.norbetec.capi.draw.been.BuildingsInfo;
import com.norbetec.capi.draw.been.CommunityChangeBean;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;
import com.google.gson.Gson;

import app.util.DbConfigs;
import app.device.GzipUtils;
import util.HttpClient;
import app.util.NetworkUtils;
import app.util.RoleUtil;

import app.device.DeviceUtils;
import app.device.ToastUtils;

import app.dao.InterviewAttachDao;
import app.dao.UserExtensionDao;

import app.dao2.BuildingsDao;
import app.dao2.BuildingsInfoDao;
import app.dao2.CommunityDivisionCoordinatesDao;
import app.dao2.CommunityDivisionDao;
import app.dao2.CommunityDivisionTakeDao;
import app.dao2.CommunityInfoDao;
import app.dao2.DrawTrackDb;
import app.dao2.LatLngDao;

import app.draw.adapter.CommunityAdapter;

import app.survey.util.DrawDataParser;
import app.survey.util.MapOverlayUtils;

import prefs.AppPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;

/**
 * The fragment is its own listener for pull-to-refresh, list row clicks, the adapter's row
 * actions, offline map events and view clicks, so each is registered with this.
 */
public class MyDrawCommunityInfoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,  AdapterView.OnItemClickListener , CommunityAdapter.OnItemActionListener, MKOfflineMapListener, View.OnClickListener {
    private TextureMapView mapView;
    private BaiduMap baiduMap;

    private CommunityAdapter adapter;
    /**
     * The same list instance is handed to CommunityAdapter in initListView. Updates therefore
     * clear and refill it in place and then call notifyDataSetChanged, so the adapter always sees
     * the current rows.
     */
    private final List<CommunityInfo> communities = new ArrayList<>();

    private ProgressDialog progressDialog;

    private Context context;

    /**
     * Package-private so ChangeCommunityCallback and ReBackCommunityCallback can save the updated
     * community through it after a successful request.
     */
    CommunityInfoDao communityDao;
    private LatLngDao coordinateDao;
    private CommunityDivisionDao divisionDao;
    private BuildingsInfoDao buildingDao;
    private InterviewAttachDao attachDao;
    private BuildingsDao householdDao;
    private CommunityDivisionTakeDao divisionTakeDao;
    private CommunityDivisionCoordinatesDao divisionCoordinateDao;
    private MKOfflineMap offlineMap;
    private DrawTrackDb trackDao;
    private FragmentDrawInfoBinding binding;
    /**
     * Read from AppPrefs in bindViews and again on every onResume. The community queries and all
     * four server requests built here are scoped by it.
     */
    private int projectId;

    /**
     * Set by the check action together with checkPending. It is read again after the list refresh
     * to decide whether the check screen may still open.
     */
    private CommunityInfo selectedCommunity;//当前检查的社区

    /**
     * 地图中定位到指定位置
     */
    private void moveMapTo(LatLng latLng) {
        // A null position leaves the map where it is.
        if (latLng == null) {
            return;
        }
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        // Animates the move, unlike the direct setMapStatus calls used when the map first loads.
        baiduMap.animateMapStatus(mapStatusUpdate);
    }


    //=====================异步消息处理==============================
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Handler(Callback) is bound to the looper of the thread that constructs the fragment,
            // so messages sent from network callbacks are handled there. what 0 ends the loading
            // state and shows obj as a toast. what 1 is sent with a delay after the drawing screen
            // returns; it reloads the project's communities and redraws the first one.
            switch (message.what) {
                case 0://toast提示
                    binding.swipeLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    // An empty string is the signal to stop only the spinner and the progress
                    // dialog, without showing a toast.
                    if (!TextUtils.isEmpty((String) message.obj))
                        ToastUtils.showToast(context, (String) message.obj);
                    break;
                case 1://刷新社区信息
                    baiduMap.clear();
                    List<CommunityInfo> communityList = communityDao.findByProject(projectId);
                    communities.clear();
                    communities.addAll(communityList);
                    adapter.notifyDataSetChanged();
                    if (!communities.isEmpty()) {
                        showCommunityOnMap(communities.get(0));//显示第一个社区
                    }
                    break;
            }
            return false;
        }
    });
    //==========================================================
    /**
     * 是否加载社区列表信息,查询社区是否在核户
     */
    private boolean checkPending = false;

    /**
     * Builds the reason dialog for a sample-change request from the view_check layout. Its
     * EditText is passed on to submitChangeRequest.
     */
    private void showChangeDialog(CommunityInfo communityInfo) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("请填写换样原因");
        dialog.setCancelable(true);
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_check, null);
        EditText remark = inflate.findViewById(R.id.remark);
        remark.setHint("请填写换样原因");
        dialog.setView(inflate);
        dialog.setPositiveButton("确定", null);
        dialog.setNegativeButton("取消", null);
        dialog.setCancelable(false);
        AlertDialog create = dialog.create();
        create.show();
        // The positive button gets a null listener at build time, and its click handler is
        // replaced here after show(). Because the replacement does not dismiss the dialog
        // automatically, an empty reason leaves the dialog open. submitChangeRequest dismisses it
        // only after it accepts the text.
        create.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> submitChangeRequest(remark, communityInfo, create, v));
    }


    private void initProgressDialog() {
        // The dialog cannot be cancelled by the user. It stays up until a showToast message
        // reaches handler case 0, so every request that shows it must end in showToast on both its
        // success and error paths.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }


    private void showCommunityOnMap(CommunityInfo community) {
        // Callable from any thread. The drawing itself is always posted to the UI thread because
        // it changes BaiduMap overlays and the camera.
        getActivity().runOnUiThread(() -> drawCommunityOnMap(community));
    }

    /**
     * The request is built only when the reason is non-empty. It carries the group, the old
     * community ID, the project, the user GUID, the reason and the draw address. The progress
     * dialog shown below stays until ChangeCommunityCallback reports back through showToast.
     */
    private void submitChangeRequest(EditText remark, CommunityInfo communityInfo, AlertDialog create, View v) {
        String trim = remark.getText().toString();
        if (TextUtils.isEmpty(trim)) {
            showToast("请填写换样原因");
            return;
        }
        //请求数据
        CommunityChangeBean requestData = new CommunityChangeBean();
        requestData.setGroupId(AppPrefs.getGroupId(context));
        requestData.setOldCommunityId(communityInfo.getCommunityId());
        requestData.setProjectId(projectId);
        requestData.setUserGuid(AppPrefs.getUserGuid(context));
        requestData.setReason(trim);
        String address = communityInfo.getDrawAddress();
        // Gson leaves out null fields by default, so a missing draw address is sent as an empty
        // string to keep posAddress in the body.
        requestData.setPosAddress(address == null ? "" : address);
        requestData.setUserName("");
        create.dismiss();
        //请求
        String json = new Gson().toJson(requestData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        String url = AppPrefs.getApiPath(context) + "/api/Draw/DrawMap/DrawMapChange";
        progressDialog.show();
        // Success and error are both handled in ChangeCommunityCallback, which holds this fragment
        // and the same CommunityInfo instance it updates.
        HttpClient.request(context, url, body, new ChangeCommunityCallback(this, communityInfo));
    }

    /**
     * Clears every overlay and then draws only this community: its marker, its building markers
     * and its division markers. Finally it animates the camera to the community's stored latitude
     * and longitude.
     */
    private void drawCommunityOnMap(CommunityInfo community) {
        // 清除地图上的所有覆盖物
        baiduMap.clear();

        // 创建社区列表，用于标注社区位置
        List<CommunityInfo> communityList = new ArrayList<>();
        // The overlay helpers take a list, so the single community is wrapped in a one-element
        // list.
        communityList.add(community);

        // 添加社区标记到地图上
        MapOverlayUtils.addCommunityMarkers(context, baiduMap, communityList);
        // 添加建筑物标记到地图上
        MapOverlayUtils.addBuildingMarkers(context, baiduMap, communityList);
        // 添加社区内的分割标记到地图上
        MapOverlayUtils.addDivisionMarkers(baiduMap, context, community.getCommunityId());

        // 获取社区的纬度和经度
        double latitude = community.getLatitude();
        double longitude = community.getLongitude();

        // 将地图移动到社区位置
        moveMapTo(new LatLng(latitude, longitude));
    }

    /**
     * 定位到第一个社区
     */
    private void locateFirstCommunity() {
        // 如果社区列表不为空，则将地图定位到第一个社区的位置，并显示社区信息
        if (!communities.isEmpty()) {
            // Runs once, from the map-loaded callback. The camera is set on the first stored
            // community without animation, and that community is drawn. A network type other than
            // -1 counts as online, and in that case the list is also refreshed from the server.
            CommunityInfo community = communities.get(0);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(community.getLatitude(), community.getLongitude()));
            baiduMap.setMapStatus(mapStatusUpdate);
            showCommunityOnMap(community);

            //检查网络情况
            int netWorkType = NetworkUtils.getNetworkType(context);
            if (netWorkType != -1) {
                fetchCommunityList();
            }

        } else {
            // 如果社区列表为空，则将地图定位到默认位置
            LatLng defaultLocation = new LatLng(30.688882, 103.826734);
            // With no stored communities, the map is centred on these fixed fallback coordinates.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(defaultLocation);
            baiduMap.setMapStatus(mapStatusUpdate);
        }
    }


    /**
     * 确认同步
     */
    private void confirmSync(CommunityInfo community, DialogInterface d, int w) {
        // 调用fetchCommunityDetail()方法获取指定社区的详细信息
        fetchCommunityDetail(community.getCommunityId());
    }

    /**
     * 确认撤回
     */
    private void confirmRevoke(CommunityInfo info, DialogInterface d, int w) {
        // 显示进度对话框
        progressDialog.show();

        // 创建撤回申请的请求数据
        CommunityChangeBean requestData = new CommunityChangeBean();
        // 设置 requestData 的属性值
        requestData.setOldCommunityId(info.getCommunityId());
        requestData.setProjectId(projectId);
        requestData.setUserGuid(AppPrefs.getUserGuid(context));
        // The revoke body carries only the old community ID, the project and the user GUID. The
        // progress dialog shown above is dismissed when ReBackCommunityCallback calls showToast.
        String json = new Gson().toJson(requestData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // 构建请求 URL
        String url = AppPrefs.getApiPath(context) + "/api/Draw/DrawMap/RevokeDrawMapChange";
        // 发送请求
        HttpClient.request(context, url, body, new ReBackCommunityCallback(this, info));
    }


    /**
     * 读取社区信息
     */
    private void reloadCommunities() {
        // Re-reads the project's communities from the database and refills the shared list in
        // place. It touches the adapter, so it is reached only through runOnUiThread in
        // notifyDataChanged.
        List<CommunityInfo> communityList = communityDao.findByProject(projectId);
        communities.clear();
        communities.addAll(communityList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示刷新地图上的社区信息
     */
    private void redrawFirstCommunity() {
        // 如果社区列表不为空，则清除地图上的所有覆盖物，显示第一个社区的信息
        if (!communities.isEmpty()) {
            // Only the first community is redrawn after a list refresh. The selected row does not
            // change what the map shows here.
            baiduMap.clear();
            showCommunityOnMap(communities.get(0));
        }
    }

    /**
     * 同步成功处理
     */
    private void handleSyncSuccess(String communityId) {
        // 清除地图上的所有覆盖物
        baiduMap.clear();
        // 根据社区ID和项目ID从数据库中查找社区数据
        CommunityInfo community = communityDao.findByCommunityAndProject(communityId, projectId);
        // 如果找到社区数据，则将其显示在地图上
        if (community != null) {
            // Draws the community that was just synced rather than the first row. It then reloads
            // the list, and the success toast dismisses the progress dialog.
            showCommunityOnMap(community);
        }
        // 通知数据变动
        notifyDataChanged();
        // 显示同步成功提示
        showToast("同步成功");
    }

    /**
     * 注册地图加载完成监听器
     */
    private void registerMapLoadedListener() {
        // 设置地图加载完成时的回调函数，执行定位到第一个社区操作
        baiduMap.setOnMapLoadedCallback(() -> locateFirstCommunity());
    }

    public static MyDrawCommunityInfoFragment newInstance() {
        return new MyDrawCommunityInfoFragment();
    }

    /**
     * 保存或更新社区列表信息
     *
     * @param array 包含社区信息的JSON数组
     */
    private void saveCommunityList(JSONArray array) {
        // Merges the server list into local storage. The project's local IDs are collected first,
        // so that after the loop any community missing from the server reply can be deleted.
        List<String> idsFromDb = new ArrayList<>();

        // 从数据库中获取所有社区数据，并提取社区ID
        List<CommunityInfo> communityListFromDb = communityDao.findByProject(projectId);
        for (CommunityInfo community : communityListFromDb) {
            idsFromDb.add(community.getCommunityId());
        }
        String userGuid = AppPrefs.getUserGuid(context);

        List<String> idsFromServer = new ArrayList<>();
        try {
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject communitiesJson = array.getJSONObject(i);
                    // The ID is recorded before the Upload check, so a skipped community still
                    // counts as present and survives the deletion pass. Example: local A, B, C and
                    // server A, B, with B in Upload status. A is overwritten, B is left untouched,
                    // and C is deleted.
                    String communityId = communitiesJson.optString("CommunityId");
                    idsFromServer.add(communityId);
                    // 从数据库中查找社区信息，状态为 Upload 的社区不更新
                    CommunityInfo community = communityDao.findByCommunityAndProject(communityId, projectId);
                    if (community == null) {
                        community = new CommunityInfo();
                        community.setUploadStatus(EmUploadStatus.UploadSuccess.value);
                    } else if (community.getUploadStatus() == EmUploadStatus.Upload.value) {
                        continue;
                    }

                    // 更新社区信息
                    community.setCommunityId(communityId);
                    String provinceName = communitiesJson.optString("ProvinceName");
                    String municipalityName = communitiesJson.optString("MunicipalityName");
                    String districtName = communitiesJson.optString("DistrictName");
                    String communityName = communitiesJson.optString("CommunityName");
                    String municipalityId = communitiesJson.optString("MunicipalityId");
                    int communityType = communitiesJson.optInt("CommunityType");

                    community.setProvinceName(provinceName);
                    community.setMunicipalityName(municipalityName);
                    community.setDistrictName(districtName);
                    community.setCommunityName(communityName);
                    community.setMunicipalityId(municipalityId);
                    community.setCommunityType(communityType);
                    community.setIMEI(DeviceUtils.getDeviceId(context));
                    community.setUserGuid(userGuid);
                    community.setProjectId(projectId);

                    String remarks = communitiesJson.optString("Remarks");
                    // org.json's optString returns the text null for a JSON null, and that text is
                    // stored as an empty remark instead.
                    if (remarks.equals("null"))
                        remarks = "";
                    community.setRemarks(remarks);

                    community.setAttachId(communitiesJson.optString("AttachId"));
                    community.setUploadStatus(EmUploadStatus.UploadSuccess.value);
                    community.setIsDirectSampling(communitiesJson.optInt("IsDirectSampling"));
                    community.setDirectSampleType(communitiesJson.optInt("DirectSampleType"));

                    // org.json returns NaN from optDouble and 0 from optInt when a key is missing,
                    // so absent coordinates or flags are stored as those values.
                    community.setLatitude(communitiesJson.optDouble("Latitude"));
                    community.setLongitude(communitiesJson.optDouble("Longitude"));
                    community.setStep(communitiesJson.optInt("Step"));
                    community.setIsChange(communitiesJson.optInt("IsChange"));
                    JSONArray trackInfoArray = communitiesJson.optJSONArray("TrackInfoList");
                    List drawTracks = DrawDataParser.parseDrawTracks(trackInfoArray, context);
                    // The community's track points are replaced as a whole: the old points for
                    // this community and project are deleted before the parsed list is saved.
                    trackDao.deleteTrackInfos(communityId, projectId);
                    trackDao.saveTrackInfos(drawTracks);
                    communityDao.saveOrUpdate(community);
                }
            }


            // 删除数据库中不再存在于服务器上的社区信息
            for (String id : idsFromDb) {
                if (!idsFromServer.contains(id)) {
                    communityDao.deleteByCommunityAndProject(id, projectId);
                }
            }

            // 通知数据变动
            notifyDataChanged();
            // 刷新地图上的社区信息
            refreshMapOnUiThread();
            // 显示数据同步成功提示
            showToast("刷新成功");
        } catch (Exception e) {
            e.printStackTrace();
            showToast("解析错误");
        }
        // This closing empty message reaches handler case 0 again, which stops the refresh spinner
        // and dismisses the progress dialog without adding toast text.
        showToast("");
    }

    /**
     * 保存社区详细信息
     *
     * @param jsonObject 包含社区详细信息的JSON对象
     */
    private void saveCommunityDetail(JSONObject jsonObject) {
        // Applies a full community snapshot in a fixed sequence: the community row, attachments,
        // division takes, divisions, boundary coordinates, division coordinates, buildings and
        // households. It runs on whatever thread HttpClient uses for onSuccess and reports back
        // only through notifySyncedOnUiThread or showToast. Only JSONException is caught here.
        try {

            //保存社区数据------------------------------------------------------------------------------------------------
            JSONObject communityObject = jsonObject.optJSONObject("Community");
            String communityId = communityObject.optString("CommunityId");
            // 根据社区ID和项目ID从数据库中查找社区数据
            CommunityInfo community = communityDao.findByCommunityAndProject(communityId, projectId);
            // 解析 JSON 数据，获取社区数据
            CommunityInfo communityInfo = DrawDataParser.parseCommunityInfo(jsonObject, context);

            // The parsed row replaces the stored one only when none is stored or the stored copy
            // is UploadSuccess. A row in any other status keeps its local values.
            if (community == null) {
                // 如果社区数据不存在，则保存或更新社区数据
                communityDao.saveOrUpdate(communityInfo);
            } else if (community.getUploadStatus() == EmUploadStatus.UploadSuccess.value) {
                // 如果社区数据已经上传成功，则删除旧数据，保存新数据
                communityDao.deleteByCommunityAndProject(communityId, projectId);
                // The pin order is a local setting and is not part of the server data, so it is
                // copied from the old row onto its replacement.
                communityInfo.setOrderBy(community.getOrderBy());
                communityDao.saveOrUpdate(communityInfo);
            }

            //保存文件数据------------------------------------------------------------------------------------------------
            JSONArray attachListJsonArray = jsonObject.optJSONArray("AttachList");
            // Attachments are only added here. An entry is saved when it has a server path and its
            // AttachId is not among those returned by findAll2, so entries already listed are
            // skipped rather than updated.
            List<String> attachIdsToLoad = new ArrayList<>();
            List<InterviewAttach> AttachList = attachDao.findAll2();
            for (InterviewAttach ia : AttachList) {
                attachIdsToLoad.add(ia.getAttachId());
            }
            // 解析附件信息
            List<InterviewAttach> attachListFromApi = new ArrayList<>();
            if (attachListJsonArray != null)
                for (int i = 0; i < attachListJsonArray.length(); i++) {
                    JSONObject attachJsonObject = attachListJsonArray.getJSONObject(i);
                    InterviewAttach parsedInterviewAttach = DrawDataParser.parseInterviewAttach(context, attachJsonObject);
                    if (!TextUtils.isEmpty(parsedInterviewAttach.getServerPath()) && !attachIdsToLoad.contains(parsedInterviewAttach.getAttachId())) {
                        attachListFromApi.add(parsedInterviewAttach);
                    }
                }
            attachDao.saveAll(attachListFromApi);

            //保存 DivisionTake 数据---------------------------------------------------------------------------------------

            JSONArray divisionTakeJsonArray = jsonObject.optJSONArray("DivisionTake");
            List divisionTakes = DrawDataParser.parseDivisionTakes(context, divisionTakeJsonArray);
            // Empty server data clears the local rows, but only when none of this community's rows
            // are in Upload status. Non-empty data deletes all local rows for the community and
            // saves the server list. The same rule is used below for divisions, boundary
            // coordinates and division coordinates.
            if (divisionTakes.isEmpty()) {
                List communityDivisionTakes = divisionTakeDao.listByUploadStatusAndCommunity(EmUploadStatus.Upload.value, communityId);
                if (communityDivisionTakes.size() == 0)
                    divisionTakeDao.deleteByCommunityId(communityId);
            } else {
                divisionTakeDao.deleteByCommunityId(communityId);
                divisionTakeDao.saveAll(divisionTakes);
            }


            // 解析 JSON 数据，获取社区分割数据
            JSONArray divisionJsonArray = jsonObject.optJSONArray("Division");
            List divisions = DrawDataParser.parseDivisions(divisionJsonArray, context);
            if (divisions.isEmpty()) {
                List communityDivisions = divisionDao.listByUploadStatusAndCommunity(EmUploadStatus.Upload.value, communityId);
                if (communityDivisions.size() == 0)
                    divisionDao.deleteByCommunityId(communityId);
            } else {
                divisionDao.deleteByCommunityId(communityId);
                divisionDao.saveOrUpdateAll(divisions);
            }
            // 解析 JSON 数据，获取社区的坐标列表
            JSONArray coordinateJsonArray = jsonObject.optJSONArray("CommunityCoordinates");
            List coordinates = DrawDataParser.parseLatLngs(coordinateJsonArray, context);

            // 集合为空
            if (coordinates.isEmpty()) {
                // 检查是否有上传中的数据
                List uploadStatus = coordinateDao.findByUploadStatusAndCommunity(EmUploadStatus.Upload.value, communityId);
                if (uploadStatus.size() == 0) {
                    coordinateDao.deleteByCommunity(communityId, projectId);
                }
            } else {
                // 集合不为空，删除旧数据并插入新数据
                coordinateDao.deleteByCommunity(communityId, projectId);
                coordinateDao.saveAll(coordinates);
            }
            //分割坐标
            JSONArray divCoordinatesJsonArray = jsonObject.optJSONArray("DivisionCoordinates");
            List divisionCoordinatesList = DrawDataParser.parseDivisionCoordinates(divCoordinatesJsonArray, context);
            if (divisionCoordinatesList.isEmpty()) {//获取到的数据为空
                List divisionCoordinates = divisionCoordinateDao.listByUploadStatusAndCommunity(EmUploadStatus.Upload.value, communityId);
                if (divisionCoordinates.size() == 0)
                    divisionCoordinateDao.deleteByCommunityIdAndProject(communityId);
            } else {//获取到数据不为空，清除旧的数据，保存新数据
                //删除老数据
                divisionCoordinateDao.deleteByCommunityIdAndProject(communityId);
                divisionCoordinateDao.saveAll(divisionCoordinatesList);
            }
            // 解析 JSON 数据，获取建筑物数据
            JSONArray buildingJsonArray = jsonObject.optJSONArray("DrawBuldUnit");
            // Buildings are merged by UnitGuid. Server entries with a non-empty GUID not stored
            // locally are inserted. Local rows in UploadSuccess are deleted and re-saved from the
            // server version if one exists. Local rows in any other status are kept.
            List<BuildingsInfo> buildings = DrawDataParser.parseBuildings(buildingJsonArray, context);

            List<BuildingsInfo> oldBuildings = buildingDao.listByCommunityId(communityId);
            List<String> oldBuildingGuidList = new ArrayList<>();
            for (BuildingsInfo buildingsInfo : oldBuildings) {
                oldBuildingGuidList.add(buildingsInfo.getUnitGuid());
            }

            // Index of server buildings by non-empty UnitGuid, used to find the server version of
            // each local row.
            HashMap<String, BuildingsInfo> hashMap = new HashMap<>();
            for (BuildingsInfo b : buildings) {
                if (!TextUtils.isEmpty(b.getUnitGuid()))
                    hashMap.put(b.getUnitGuid(), b);
            }

            //创建新的建筑点
            for (BuildingsInfo b : buildings) {
                if (!oldBuildingGuidList.contains(b.getUnitGuid()) && !TextUtils.isEmpty(b.getUnitGuid())) {
                    buildingDao.save(b);
                }
            }

            // Example: local U1 and U3 are UploadSuccess, U2 is Upload, and the server sends U1
            // and U4. U4 was inserted above, U1 is deleted and re-saved from the server, U3 is
            // deleted, and U2 is untouched.
            for (BuildingsInfo buildingsInfo : oldBuildings) {//删除更新，两部分
                if (buildingsInfo.getUploadStatus() == EmUploadStatus.UploadSuccess.value) {//上传成功的更新
                    buildingDao.deleteByUnitGuid(buildingsInfo.getUnitGuid());
                    if (hashMap.containsKey(buildingsInfo.getUnitGuid())) {
                        buildingDao.save(hashMap.get(buildingsInfo.getUnitGuid()));
                    }
                }
            }


            JSONArray buildingHouseholdJsonArray = jsonObject.optJSONArray("DrawBuldUnitHousehold");
            List<BuildingsDetailInfo> buildingsDetailInfos = DrawDataParser.parseBuildingsDetails(buildingHouseholdJsonArray, context);
            // Households follow the building rule, keyed by HouseholdGuid. They are first
            // collected into one delete list and one insert list, so the database sees a single
            // batch delete followed by a single batch save.
            List<BuildingsDetailInfo> oldHouseholds = householdDao.findByCommunity(communityId);
            List<String> oldhouseholdGuids = new ArrayList<>();
            for (BuildingsDetailInfo oldHousehold : oldHouseholds) {
                oldhouseholdGuids.add(oldHousehold.getHouseholdGuid());
            }
            HashMap<String, BuildingsDetailInfo> hashMap1 = new HashMap<>();
            for (BuildingsDetailInfo b : buildingsDetailInfos) {
                hashMap1.put(b.getHouseholdGuid(), b);
            }

            List<BuildingsDetailInfo> needInsert = new ArrayList<>();
            List<String> needDeleteGUIDs = new ArrayList<>();

            // Each server household whose GUID is not stored locally is queued for insert,
            // whatever its status.
            for (BuildingsDetailInfo newDetail : buildingsDetailInfos) {
                if (!oldhouseholdGuids.contains(newDetail.getHouseholdGuid())) {
                    needInsert.add(newDetail);
                }
            }

            // Every local UploadSuccess household is queued for deletion. If the server still has
            // its GUID, the server version is also queued for insert, so the row is refreshed
            // rather than dropped. Households in other statuses stay as they are.
            for (BuildingsDetailInfo oldDetail : oldHouseholds) {
                if (oldDetail.getUploadStatus() == EmUploadStatus.UploadSuccess.value) {
                    if (hashMap1.containsKey(oldDetail.getHouseholdGuid())) {
                        needDeleteGUIDs.add(oldDetail.getHouseholdGuid());
                        needInsert.add(hashMap1.get(oldDetail.getHouseholdGuid()));
                    } else {
                        needDeleteGUIDs.add(oldDetail.getHouseholdGuid());
                    }
                }
            }

            // Deletes run before inserts, so a refreshed GUID is not removed right after its new
            // row is saved.
            householdDao.deleteHouseholds(needDeleteGUIDs);
            householdDao.saveAll(needInsert);

            // 在主线程中处理同步成功的情况
            notifySyncedOnUiThread(communityId);
        } catch (JSONException e) {
            e.printStackTrace();
            // 显示同步数据解析出错提示
            showToast("同步数据_解析出错");
        }
    }

    /**
     * 显示撤回申请对话框
     */
    private void showRevokeDialog(CommunityInfo info) {
        // 创建一个 AlertDialog.Builder 对象
        String title = "提示";
        String message = "是否撤回申请";
        AlertDialog.Builder builder = createAlertBuilder(title, message);

        // 设置确认按钮的点击事件监听器
        builder.setPositiveButton("确定", (dialog, which) -> confirmRevoke(info, dialog, which));

        // 设置取消按钮的点击事件监听器
        builder.setNegativeButton("取消", null);

        // 创建并显示对话框
        builder.create().show();
    }

    /**
     * 通知数据变动
     */
    final void notifyDataChanged() {
        // 在主线程中执行 UI 更新操作
        getActivity().runOnUiThread(() -> reloadCommunities());
    }

    /**
     * 显示刷新地图上的社区信息
     */
    private void refreshMapOnUiThread() {
        // 在主线程中执行 UI 更新操作
        getActivity().runOnUiThread(() -> redrawFirstCommunity());
    }

    /**
     * 获取社区列表
     */
    private void fetchCommunityList() {
        // 获取组ID和用户ID
        int groupId = AppPrefs.getGroupId(context);
        // Requests the communities for the saved group, user and project through query parameters.
        // The success path runs on the UI thread and ends in saveCommunityList, which also ends
        // the loading indicators.
        String userGuid = AppPrefs.getUserGuid(context);

        // 构建请求URL
        String url = String.format(AppPrefs.getApiPath(context) + "/api/Draw/DrawMap/GetDrawAndCheckCommunityList?GroupId=%s&UserGuid=%s&ProjectId=%d",
                groupId, userGuid, projectId);

        // 发起网络请求
        HttpClient.request(context, url, null, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // 在主线程中处理请求成功的回调
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> handleResponse(response));
            }

            /**
             * 处理请求返回的响应数据
             *
             * @param response 请求返回的响应数据
             */
            private void handleResponse(String response) {
                // An empty body is reported as no data. Otherwise Data is merged. If a check was
                // pending, the selected community is looked up again, because the merge may have
                // deleted it.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // 解析JSON数据
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray data = jsonObject.optJSONArray("Data");
                        // 保存社区列表
                        saveCommunityList(data);

                        // 检查是否有待处理的操作
                        if (checkPending && selectedCommunity != null) {
                            // A community that is gone after the merge is treated as having its
                            // household check finished, so the check screen is not opened.
                            CommunityInfo selectedCommunity1 = communityDao.findByCommunityAndProject(selectedCommunity.getCommunityId(), projectId);
                            // 如果选中的社区存在
                            if (selectedCommunity1 != null) {
                                Intent intent = new Intent(context, ExcelCheckSampleActivity.class);
                                intent.putExtra("CommunityId", selectedCommunity.getCommunityId());
                                startActivity(intent);
                            } else {
                                showToast("该社区核户任务已经完成");
                            }
                        }
                        // Cleared after the lookup, so a later pull-to-refresh does not open the
                        // check screen again.
                        checkPending = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("解析错误");
                    }
                } else {
                    showToast("暂时没有数据");
                }
            }

            // The error goes through showToast, which also stops the spinner and the progress
            // dialog opened by the check action.
            @Override
            public void onError(String error, int code) {
                // 请求失败时显示错误信息
                showToast("[requestCommunityData]" + error);
            }
        });
    }

    /**
     * 在主线程中处理同步成功
     */
    private void notifySyncedOnUiThread(String communityId) {
        // 在主线程中执行 UI 更新操作
        if (getActivity() == null) {
            // A detached fragment has no activity to post to, so the map redraw and list reload
            // are skipped.
            return;
        }
        getActivity().runOnUiThread(() -> handleSyncSuccess(communityId));
    }

    /**
     * 显示Toast提示信息
     * 通过 Handler 发送，可在任意线程调用
     *
     * @param toast Toast提示信息
     */
    final void showToast(String toast) {
        // 使用 Handler 发送消息到主线程
        Message message = new Message();
        // A fresh Message carries the text in obj. what 0 routes it to the handler branch that
        // also ends the loading state, which makes this method callable from any thread. It is
        // package-private so both callback classes can use it.
        message.what = 0;
        message.obj = toast;
        handler.sendMessage(message);
    }

    /**
     * 创建提示框
     *
     * @param title   提示框标题
     * @param message 提示框消息
     */
    private AlertDialog.Builder createAlertBuilder(String title, String message) {
        // 创建 AlertDialog.Builder 对象
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // 设置提示框属性
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        return builder;
    }

    /**
     * 获取社区信息
     *
     * @param communityId 社区的ID
     */
    private void fetchCommunityDetail(String communityId) {
        // 显示加载进度条
        progressDialog.show();

        // 获取用户ID和网络地址
        String userGuid = AppPrefs.getUserGuid(context);
        // The URL template takes the community ID, user GUID and project ID in that order.
        // String.format fills them on the next line.
        String url = AppPrefs.getApiPath(context) + "/api/Draw/DrawMap/GetCommunitysInfo?CommunityId=%s&UserGuid=%s&ProjectId=%d";
        url = String.format(url, communityId, userGuid, projectId);

        // 发起JSON请求
        HttpClient.request(context, url, null, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The reply's Data field is a compressed Base64 text. It is decompressed
                    // before it is parsed as the detail object that saveCommunityDetail expects.
                    JSONObject jsonObject = DrawDataParser.toJsonObject(response);
                    String data = jsonObject.optString("Data");
                    try {
                        // 处理Base64压缩后的数据
                        data = GzipUtils.decompressBase64(data);
                        // A decompressed text of null is treated the same as an empty payload.
                        if (!TextUtils.isEmpty(data) && !data.equals("null")) {
                            JSONObject json = new JSONObject(data);
                            // saveCommunityDetail runs directly in this callback and posts its own
                            // UI work to the main thread.
                            saveCommunityDetail(json);
                        } else
                            showToast("暂时没有数据");

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        showToast("同步数据,解析失败");
                    }
                } catch (JSONException e) {
                    showToast("同步数据,解析失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error, int code) {
                showToast("[syncCommunity]" + error);
            }
        });
    }


    /**
     * 初始化地图
     */
    private void initMap() {
        // 设置是否启用指南针
        baiduMap.getUiSettings().setCompassEnabled(true);
        // 设置地图类型为普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 不展示缩放控件
        mapView.showZoomControls(false);
        // 设置地图初始缩放比例
        MapStatusUpdate zoomTo = MapStatusUpdateFactory.zoomTo(17f);
        // Sets only the starting zoom. The centre is set later, in locateFirstCommunity, once the
        // map reports it has loaded.
        baiduMap.setMapStatus(zoomTo);
        // 是否启动定位功能
        baiduMap.setMyLocationEnabled(true);
    }


    /**
     * Must run after initListView: notifyDataChanged fills the adapter, and
     * registerMapLoadedListener needs baiduMap.
     */
    public void initDialogsAndData() {
        initProgressDialog();//加载进度条
        // The progress dialog is created first because the actions and callbacks that follow show
        // it or dismiss it through showToast.
        notifyDataChanged();//初始化数据并通知更新界面
        registerMapLoadedListener();
    }

    /**
     * First setup step. Everything later depends on the context, projectId, DAOs and mapView set
     * here, and the binding from onCreateView must already exist.
     */
    public void bindViews() {

        context = getActivity();
        projectId = AppPrefs.getProjectId(context);

        // All the DAOs built below share this single database configuration.
        DbManager.DaoConfig capiConfig = DbConfigs.capiConfig();

        offlineMap = new MKOfflineMap();
        offlineMap.init(this);

        // 初始化各个数据操作的 DAO 对象
        communityDao = new CommunityInfoDao(capiConfig, context);
        coordinateDao = new LatLngDao(capiConfig, context);
        divisionDao = new CommunityDivisionDao(capiConfig, context);
        buildingDao = new BuildingsInfoDao(capiConfig, context);
        householdDao = new BuildingsDao(capiConfig, context);
        divisionTakeDao = new CommunityDivisionTakeDao(capiConfig, context);
        divisionCoordinateDao = new CommunityDivisionCoordinatesDao(capiConfig, context);
        attachDao = new InterviewAttachDao(capiConfig, context);
        trackDao = new DrawTrackDb(capiConfig);

        // 创建地图视图，并添加到 lv_map 视图中
        BaiduMapOptions mapOptions = new BaiduMapOptions();
        // The map view is built in code and added to the lvMap container from the layout binding.
        mapView = new TextureMapView(context, mapOptions);
        binding.lvMap.addView(mapView);

    }

    /**
     * 初始化列表视图
     */
    public void initListView() {
        // 获取百度地图对象
        baiduMap = mapView.getMap();
        initMap();
        // 通过布局文件创建脚部视图
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview_pulltorefresh, null);
        // 创建用户扩展信息 DAO
        UserExtensionDao userExtensionDao = new UserExtensionDao(DbConfigs.capiConfig(), context);
        // 检查用户角色
        boolean checkRole = RoleUtil.canManage(getActivity(), userExtensionDao, context);
        // 创建社区适配器并进行设置
        adapter = new CommunityAdapter(communities, context, this, checkRole);
        adapter.setMode(Attributes.Mode.Single); // 同一时间只展开一项
        // 添加脚部视图到列表中
        binding.lvDrawInfo.addFooterView(footView);
        // 设置列表项点击事件监听器
        binding.lvDrawInfo.setOnItemClickListener(this);

        // 禁用脚部分割线
        binding.lvDrawInfo.setFooterDividersEnabled(false);
        // 设置列表的适配器
        binding.lvDrawInfo.setAdapter(adapter);
        // 设置刷新监听器
        binding.swipeLayout.setOnRefreshListener(this);

        // 设置下拉刷新的颜色方案
        binding.swipeLayout.setColorSchemeResources(
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_light
        );
    }


    /**
     * 当自定义View被点击时
     *
     * @param view      被点击的View
     * @param community 对应的社区实例
     * @param position  列表中的位置
     */
    @Override
    public void onAction(View view, CommunityInfo community, int position) {

        // 根据View的编号进行不同的操作
        int id = view.getId();
        // Dispatches on the clicked view's ID: pin toggle, household check, sync, map drawing,
        // sample change or revoke, and the strategy screen.
        if (id == R.id.tv_stick) {
            // 如果是“置顶”按钮被点击
            TextView tv_stick = (TextView) view;
            // An orderBy of 0 means not pinned. Pinning stores the current time in milliseconds,
            // unpinning resets it to 0, and in both cases the row is saved and the list is
            // re-read.
            if (community.getOrderBy() == 0) {
                // 如果当前社区没有顺序编号，则设置为当前时间
                tv_stick.setText("取消置顶");
                community.setOrderBy(System.currentTimeMillis());
                communityDao.saveOrUpdate(community);
                moveMapTo(new LatLng(community.getLatitude(), community.getLongitude()));
                adapter.setSelectedPosition(0);
            } else {
                // 如果当前社区已经有顺序编号，则恢复默认值
                community.setOrderBy(0);
                tv_stick.setText("置顶");
                communityDao.saveOrUpdate(community);

            }
            notifyDataChanged();
        } else if (id == R.id.tv_check) {//检查核户
            // The flag and the selected community are consumed by handleResponse after the list
            // refresh.
            checkPending = true;
            selectedCommunity = community;
            int netWorkType = NetworkUtils.getNetworkType(context);
            //检查核户
            if (netWorkType == -1) {
                checkPending = false;
                Intent intent = new Intent(context, ExcelCheckSampleActivity.class);
                intent.putExtra("CommunityId", community.getCommunityId());
                startActivity(intent);
            } else {
                progressDialog.show();
                fetchCommunityList();
            }
        } else if (id == R.id.tv_sync) {
            if (NetworkUtils.getNetworkType(context) != -1) {
                String title = "提示：";
                // Sync is offered only online. Confirming fetches the full community data, which
                // saveCommunityDetail merges over the local rows.
                String message = "同步数据会覆盖以下数据，请确认是否同步？\n1.社区及边界信息\n2.社区分割相关信息";
                AlertDialog.Builder builder = createAlertBuilder(title, message);
                builder.setPositiveButton("确定", (dialog, which) -> confirmSync(community, dialog, which));
                builder.setNegativeButton("取消", null);
                builder.create().show();
            } else
                showToast("网络未连接");
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.tv_draw) {
            Intent intent = new Intent(context, MapDrawActivity.class);
            intent.putExtra("communityId", community.getCommunityId());
            // Request code 1 makes onActivityResult schedule a list reload when the drawing screen
            // returns.
            startActivityForResult(intent, 1);
        } else if (id == R.id.tv_delete) {//申请换样
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            int netWorkType = NetworkUtils.getNetworkType(context);
            if (netWorkType == -1) {
                showToast("暂时没有网络");
                return;
            }
            // IsChange 1 marks an outstanding change request. ChangeCommunityCallback sets it and
            // ReBackCommunityCallback resets it to 0, so the same button either files a request or
            // revokes it.
            if (community.getIsChange() != 1) {
                showChangeDialog(community);
            } else {
                showRevokeDialog(community);
            }
        } else if (id == R.id.tv_strategy) {

            Intent intent = new Intent(context, CommunityStrategyActivity.class);
            intent.putExtra("CommunityId", community.getCommunityId());
            context.startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // For any resultCode, message 1 is delayed by 1000 ms before it reloads the list and
            // redraws the first community.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onGetOfflineMapState(int i, int i1) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding created here is used by bindViews and initListView, which run afterwards in
        // onViewCreated.
        binding = FragmentDrawInfoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        Log.d("Draw_onDestroy", "onDestroy: ");
        // Map overlays and the map view are released, and a pending delayed message 1 is removed,
        // so the reload cannot run against the cleared map.
        if (baiduMap != null) {
            baiduMap.clear();
            baiduMap = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        handler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions at or past the list size belong to the footer view, which has no community.
        if (position >= communities.size()) {
            return;
        }
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        CommunityInfo communityInfo = communities.get(position);
        SwipeLayout item = view.findViewById(R.id.swipe);
        // A tap on a row that is swiped open, or part-way open, only closes it. A tap on a closed
        // row shows that community on the map.
        if (item != null && (adapter.isOpen(position)
                || item.getOpenStatus() == SwipeLayout.Status.Open
                || item.getOpenStatus() == SwipeLayout.Status.Middle)
        ) {
            item.close();
        } else {
            showCommunityOnMap(communityInfo);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so the map view follows the fragment's pause and resume.
        mapView.onPause();

    }

    @Override
    public void onRefresh() {
        int netWorkType = NetworkUtils.getNetworkType(context);
        // Refresh needs the network. Offline, the message goes through showToast, which also stops
        // the pull-to-refresh spinner.
        if (netWorkType != -1)
            fetchCommunityList();
        else
            showToast("暂时没有网络");
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // The saved project may have changed while the fragment was paused. projectId is read
        // again and passed to the five DAOs that keep their own copy, and then the list is
        // reloaded.
        projectId = AppPrefs.getProjectId(context);
        householdDao.setProjectId(projectId);
        buildingDao.setProjectId(projectId);
        divisionCoordinateDao.setProjectId(projectId);
        divisionDao.setProjectId(projectId);
        divisionTakeDao.setProjectId(projectId);
        notifyDataChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        initListView();
        initDialogsAndData();
    }
}
