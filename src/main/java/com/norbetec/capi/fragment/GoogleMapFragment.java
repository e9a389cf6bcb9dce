/*
 * Shows a Google map that can overlay one of three layers: group members fetched from the server
 * and cached in the database, locally stored samples, or the recent walking track. It also plans
 * routes from the device's last known position and keeps a "home" address in the "address"
 * preferences. Startup runs in order: onCreateView inflates the binding and restores the MapView
 * state, onViewCreated calls initViews, which requests the map, and onMapReady checks the location
 * permission, connects the location client and finally stores a fix in the location field. The
 * methods share the map, location, progressDialog and popup fields. Network work reports back on
 * the main thread through messageHandler or runOnUiThread.
 */
package com.norbetec.capi.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norbetec.capi.R;
import com.norbetec.capi.activity.SampleDetailInfoActivity;
import com.norbetec.capi.activity.UserDetailActivity;
import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.UserBase;
import com.norbetec.capi.bean.WalkTrack;
import com.norbetec.capi.bean.enumm.EmLogType;
import com.norbetec.capi.databinding.FragmentGooglemapBinding;
import com.norbetec.capi.ui.AddressPopup;
import com.norbetec.capi.ui.MapMarkerClickShowView;
import com.norbetec.capi.ui.RoundImageView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import app.util.CommonUtils;
import app.util.DbConfigs;
import util.HttpClient;
import app.util.MapsUrlBuilder;
import app.util.PermissionHelper;
import app.util.ResponseParser;

import image.ImageLoader;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.Observer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.xutils.DbManager;

import prefs.AppPrefs;

import app.dao.UserBaseDao;
import app.dao.UserExtensionDao;
import app.dao.WalkTrackDao;
import app.dao.SampleDataDao;
import app.dao.ErrorLogDao;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class GoogleMapFragment extends Fragment implements
        OnMapReadyCallback,
        Executor,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapLongClickListener,
        CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener,
        GoogleMap.OnMapClickListener,View.OnClickListener{
    /**
     * Created in onCreateView; every method that touches a view or the MapView depends on it, so
     * none of them may run before onCreateView.
     */
    private FragmentGooglemapBinding binding;
    /**
     * Set from getActivity() in initViews; the DAOs, toasts and permission checks read it, so it
     * is null until onViewCreated has run.
     */
    private Context context;
    private SampleDataDao sampleDao;
    private DbManager.DaoConfig daoConfig;
    private UserBaseDao userDao;
    private WalkTrackDao walkTrackDao;
    private UserExtensionDao groupDao;
    private ProgressDialog progressDialog;
    private GoogleApiClient apiClient;
    private PopupWindow popupWindow;
    /**
     * Set to true when the query panel opens; the host reads it through isNavigating and resets it
     * through setNavigating.
     */
    private boolean navigating;
    /**
     * Every checkbox or radio change sets this to true; the host reads it through canResetMap and
     * clears it with setFilterChanged.
     */
    private boolean filterChanged;
    private AddressPopup addressPopup;
    /**
     * Null until onMapReady delivers the map; any method that calls map before that callback
     * fails.
     */
    private GoogleMap map;
    /**
     * Read and written nowhere in this class.
     */
    private boolean mapInitialized = false;
    /**
     * Set by the go-home button when no home coordinates are saved, and consumed by the next map
     * tap in onMapClick, which opens the address popup for the tapped point.
     */
    private boolean waitingForAddress = false;
    /**
     * The last fix from the fused location provider; it stays null until onLocationReceived gets a
     * non-null location, and route requests skip their network call while it is null.
     */
    private Location location;
    private ErrorLogDao logDao;
    /**
     * Rebuilt on each tap on a tagged marker; popupWindow hosts it.
     */
    private MapMarkerClickShowView markerPopup;
    /**
     * Index 1 (normal) is the type applied in onMapReady; the other entries are not selected
     * anywhere in this class.
     */
    private final int[] mapTypes = {
            GoogleMap.MAP_TYPE_SATELLITE,
            GoogleMap.MAP_TYPE_NORMAL,
            GoogleMap.MAP_TYPE_HYBRID,
            GoogleMap.MAP_TYPE_TERRAIN,
            GoogleMap.MAP_TYPE_NONE};
    /**
     * Handler on the main thread, used to update the UI
     */

    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        // Only what == 0 is handled: it toasts non-empty text and always dismisses the progress
        // dialog, so postMessage("") is a way to just close the spinner from any thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String obj = (String) msg.obj;
                    if (!TextUtils.isEmpty(obj))
                        Toast.makeText(context, obj, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Called from onViewCreated, so binding already exists. getMapAsync is asynchronous: the map
     * field is still null when this returns, and is filled in by onMapReady.
     */
    public void initViews() {
        context = getActivity();
        binding.mapView.onStart();
        binding.mapView.getMapAsync(this);
        // All four database DAOs share one config; ErrorLogDao is built from the context alone.
        daoConfig = DbConfigs.capiConfig();
        sampleDao = new SampleDataDao(daoConfig, context);
        userDao = new UserBaseDao(daoConfig, context);
        walkTrackDao = new WalkTrackDao(daoConfig, context);
        groupDao = new UserExtensionDao(daoConfig, context);
        logDao = new ErrorLogDao(context);
        // The three checkboxes and the route radio group all report to this fragment, so
        // onCheckedChanged dispatches on the view id.
        binding.cbGroup.setOnCheckedChangeListener(this);
        binding.cbSamp.setOnCheckedChangeListener(this);
        binding.cbPath.setOnCheckedChangeListener(this);
        binding.rgMapType.setOnCheckedChangeListener(this);
        initProgressDialog();
        binding.btnMapMylocation.setOnClickListener(this);
        binding.btnMapNavigation.setOnClickListener(this);
        binding.queryBack.setOnClickListener(this);
        binding.includeLayout.detailsBackBtn.setOnClickListener(this);
        binding.linGohome.setOnClickListener(this);
    }

    /**
     * Null-safe, unlike the direct progressDialog.dismiss calls in handleMessage and
     * addMemberMarkers.
     */
    public void dismissProgress() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    public boolean isNavigating() {
        return navigating;
    }

    /**
     * Returns true once any filter checkbox or route mode has changed since the host last cleared
     * the flag.
     */
    public boolean canResetMap() {
        return filterChanged;
    }

    public void showMainPanel() {
        this.binding.reaMap.setVisibility(View.VISIBLE);
        this.binding.reaQueryMap.setVisibility(View.GONE);
    }

    /**
     * Calls setCheckboxesVisible(false), which shows the checkboxes and unchecks them, hides the
     * route-mode group, closes the marker popup and wipes every marker and polyline. The map must
     * already be ready.
     */
    public void resetMap() {
        setCheckboxesVisible(false);
        binding.rgMapType.setVisibility(View.GONE);
        dismissPopup();
        binding.linMapOperate.setVisibility(View.VISIBLE);
        map.clear();
    }

    public void setNavigating(boolean navigating) {
        this.navigating = navigating;
    }

    public void setFilterChanged(boolean filterChanged) {
        this.filterChanged = filterChanged;
    }

    /**
     * 移除当前在屏幕上的PW
     */
    public void dismissPopup() {
        // A dismiss on a popup that is already closed is harmless, so this can be called on any
        // path.
        if (this.popupWindow != null) this.popupWindow.dismiss();
    }

    /**
     * 设置正在查找的进度对话框
     */
    public void showSearchProgress() {
        // Creates the dialog lazily if needed but only sets its title; showing it is left to the
        // caller, for example showGroupMarkers.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setTitle("正在查找，请稍后......");
    }

    /**
     * Same lazy setup as showSearchProgress, with a caller-chosen title; it does not show the
     * dialog either.
     */
    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setTitle(msg);
    }

    /**
     * Passing true hides all three checkboxes (requestRoute does this). Passing false makes them
     * visible and unchecks each one; any box that was checked fires onCheckedChanged with false,
     * which clears the map.
     */
    private void setCheckboxesVisible(boolean visible) {
        // 3个勾选框的可见性
        if (visible) {
            binding.cbPath.setVisibility(View.GONE);
            binding.cbSamp.setVisibility(View.GONE);
            binding.cbGroup.setVisibility(View.GONE);
        } else {
            binding.cbPath.setVisibility(View.VISIBLE);
            binding.cbSamp.setVisibility(View.VISIBLE);
            binding.cbGroup.setVisibility(View.VISIBLE);
            binding.cbPath.setChecked(false);
            binding.cbGroup.setChecked(false);
            binding.cbSamp.setChecked(false);
        }
    }

    /**
     * Runs once from initViews, so handleMessage and the other direct progressDialog calls find a
     * non-null dialog.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(getResources().getString(R.string.now_refresh_pelease_wait));
    }

    /**
     * Plain resource-icon marker with no snippet, so onMarkerClick returns false for it and the
     * map's default marker behaviour applies.
     */
    private void addIconMarker(LatLng point, int resId) {
        if (point == null) return;
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(resId);
        map.addMarker(new MarkerOptions().position(point).icon(icon));
    }

    /**
     * Returns without doing anything unless at least one of the fine or coarse location
     * permissions is granted. On success, apiClient.connect leads asynchronously to onConnected or
     * onConnectionFailed.
     */
    private void connectLocationClient() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            map.setMyLocationEnabled(true);
            apiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            apiClient.connect();
        }
    }

    /**
     * Always animates to zoom 16, facing north and with no tilt. A null target is ignored, so
     * callers can pass unchecked points.
     */
    private void moveCameraTo(LatLng latLng) {
        if (latLng == null) return;
        CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLng)
                        .zoom(16)
                        .bearing(0)  // 环顾四周Look around   0-360
                        .tilt(0)    // 倾斜0-45
                        .build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), null);
    }

    /**
     * The project id is formatted with %d and the group id with %s. The HTTP callbacks hop to the
     * UI thread before touching the map or the DAOs.
     */
    private void loadGroupUsers(int groupId, int projectId) {
        String url = String.format(AppPrefs.getApiPath(context) + "/api/capi/UserBase/GetGroupUser?ProjectId=%d&GroupId=%s", projectId, groupId);
        HttpClient.get(context, url, null, new HttpClient.HttpCallback() {
            @Override
            public void onError(String result, int code) {
                // On failure the error text is toasted and the progress dialog closed through the
                // handler. Markers are still drawn from users cached by an earlier successful
                // fetch.
                postMessage(result);
                getActivity().runOnUiThread(()->showMembers());
            }

            @Override
            public void onSuccess(String msg) {
                getActivity().runOnUiThread(() -> saveAndShow(msg,projectId));
            }

            private void showMembers(){addMemberMarkers();}

            // An empty body skips the database update but still redraws from the cache. The final
            // postMessage("") only dismisses the dialog.
            private void saveAndShow(String msg,int projectId){
                if (!TextUtils.isEmpty(msg)) {
                    saveUsers(msg,projectId);
                }
                addMemberMarkers();
                postMessage("");
            }


        });
    }

    /**
     * Clears the map first in both branches. Unchecking the other two boxes fires their listeners
     * with false, which only clear the map, so the member markers drawn afterwards are not wiped.
     */
    private void showGroupMarkers(boolean checked) {
        map.clear();
        if (!checked) return;
        binding.cbPath.setChecked(false);
        binding.cbSamp.setChecked(false);
        progressDialog.show();
        // The stored group id is unboxed into loadGroupUsers' int parameter.
        Integer groupId = groupDao.findCurrentExtension(AppPrefs.getProjectId(context)).getGroupId();
        loadGroupUsers(groupId, AppPrefs.getProjectId(context));
    }

    /**
     * Same mutual-exclusion order as showGroupMarkers: clear, uncheck the others, then draw the
     * track.
     */
    private void toggleTrackRoute(boolean checked) {
        map.clear();
        if (!checked) return;
        binding.cbGroup.setChecked(false);
        binding.cbSamp.setChecked(false);
        drawTrackPolyline();
    }

    /**
     * Same order: clear, uncheck the other two boxes, then add sample markers.
     */
    private void toggleSampleMarkers(boolean checked) {
        map.clear();
        if (!checked) return;
        binding.cbPath.setChecked(false);
        binding.cbGroup.setChecked(false);
        addSampleMarkers();
    }

    /**
     * Parses before deleting, so a JSONException leaves the previously cached users in place, logs
     * the stack trace and returns null. On success every project user except the signed-in one is
     * replaced.
     */
    private List saveUsers(String result,int projectId) {
        List members = null;
        try {
            members = ResponseParser.parseUserBases(result,projectId);
            userDao.deleteByProjectId(projectId);
            for (Object member : members) {
                UserBase member1 = (UserBase) member;
                if (!member1.getUserGuid().equals(AppPrefs.getUserGuid(context)))
                    userDao.saveOrUpdateUser(member1);
            }
        } catch (JSONException e) {
            postMessage(getString(R.string.app_internal_error));
            logDao.saveLog(EmLogType.ParseData.value, "LoginActivity---" + CommonUtils.getStackTrace(e), AppPrefs.getUserGuid(context));
        }
        return members;
    }

    /**
     * Reads from the database rather than from the response, so both the success path and the
     * error path of loadGroupUsers draw whatever is cached.
     */
    private void addMemberMarkers() {
        List list = userDao.findOthersByProjectId(AppPrefs.getProjectId(context));
        if (list == null || list.size() == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.now_no_data), Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < list.size(); i++)
        {
            double lat = ((UserBase)list.get(i)).getLat();
            double lng = ((UserBase)list.get(i)).getLng();
            // Coordinates are truncated to int before the test, so any latitude or longitude whose
            // integer part is 0 is skipped; for example, latitude 0.7 becomes 0 and the user gets
            // no marker.
            if (((int) lat == 0) || ((int) lng == 0)) continue;
            String markerName = ((UserBase)list.get(i)).getUserName();
            String markerImgSrc =((UserBase)list.get(i)).getImgSrc();
            View markerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_marker_member, null);//使用自定义的Marker
            LinearLayout itemAddress =markerView.findViewById(R.id.item_address);
            RoundImageView ri = markerView.findViewById(R.id.marker_member_img);
            TextView name =  markerView.findViewById(R.id.marker_member_name_tv);
            name.setText(markerName);
            if(!TextUtils.isEmpty(markerImgSrc)) {
                // The image load may finish after the bitmap snapshot below is taken, so the
                // marker can capture the placeholder instead of the photo.
                ImageLoader.with(getActivity()).load(markerImgSrc).centerCrop().placeholder(R.drawable.cms_default_imglist).into(ri);
            }else {
                ri.setImageResource(R.drawable.cms_default_imglist);
            }
            // The icon is a bitmap snapshot of the inflated layout; later changes to the views do
            // not reach the marker.
            BitmapDescriptor markerdescriptor = BitmapDescriptorFactory.fromBitmap(viewToBitmap(itemAddress));
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .icon(markerdescriptor).snippet("markerMember")).setTag(((UserBase)list.get(i)).getUserGuid());
            // Runs once per drawn marker. If every user is skipped by the zero test, this loop
            // never dismisses the dialog, but saveAndShow's postMessage("") still does.
            map.animateCamera(CameraUpdateFactory.zoomTo(10));
            progressDialog.dismiss();
        }

    }

    /**
     * Draws one marker per top-level sample; its label is the number of samples stored at exactly
     * the same coordinates.
     */
    private void addSampleMarkers() {
        List list = sampleDao.findTopLevel();
        if (list.size()==0){
            Toast.makeText(getActivity(), getResources().getString(R.string.now_no_data), Toast.LENGTH_SHORT).show();
            return;
        }
        for (Object dat : list) {
            String tilte;
            Data data = (Data) dat;
            double lat = data.getLat();
            double lng = data.getLng();
            // Unlike addMemberMarkers, this compares the raw doubles, so only an exact 0.0
            // latitude or longitude is skipped.
            if ((lat==0)||(lng==0)) continue;
            View markerView = LayoutInflater.from(context).inflate(R.layout.baidu_icon, null);//使用自定义的Marker
            LinearLayout itemAll = markerView.findViewById(R.id.ll_all);
            TextView editNum=markerView.findViewById(R.id.txtImgText);
            TextView userName=markerView.findViewById(R.id.icon_topmsg);
            userName.setText(data.getAddress());
            // Runs one extra query per marker; for example, three samples sharing a point show "3"
            // on each of their markers.
            int a=sampleDao.findByLocation(data.getLat(),data.getLng()).size();
            tilte = a+"";
            editNum.setText(tilte);
            BitmapDescriptor markerdescriptor = BitmapDescriptorFactory.fromBitmap(viewToBitmap(itemAll));
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .icon(markerdescriptor).snippet("markerSample")).setTag(data);
            map.animateCamera(CameraUpdateFactory.zoomTo(10));
        }

    }

    /**
     * Draws the walking track recorded in the last N days, where N comes from the preferences, as
     * one polyline, and centres the camera on the first fix returned.
     */
    private void drawTrackPolyline() {

        int day =  AppPrefs.getDay(context);
        // The product is computed in int before widening to long; for one day it is 1 * 86,400,000
        // = 86,400,000 ms.
        long howLongAgo =  day* 1000 * 60 * 60 * 24;
        List<WalkTrack> list = walkTrackDao.findRecentTracks(howLongAgo);
        List<LatLng> points = new ArrayList<>();
        // A line needs at least two points, so with zero or one fix only the no-data toast
        // appears.
        if (list.size() < 2) {
            Toast.makeText(context, getResources().getString(R.string.now_no_data), Toast.LENGTH_SHORT).show();
            return;
        }
        // Keeps the first 300 fixes and then only odd indices. For example, 500 fixes give 300 +
        // 100 = 400 points.
        for (int i = 0; i < list.size(); i++) {
            if (i < 300)
                points.add(new LatLng(
                        ((WalkTrack) list.get(i)).getLatitude(),
                        ((WalkTrack) list.get(i)).getLongitude()));
            else if (i % 2 == 1)
                points.add(new LatLng(
                        ((WalkTrack) list.get(i)).getLatitude(),
                        ((WalkTrack) list.get(i)).getLongitude()));
        }
        WalkTrack track = list.get(0);
        double lat = track.getLatitude();
        double lng = track.getLongitude();
        moveCameraTo(new LatLng(lat, lng));
        map.addPolyline(new PolylineOptions()
                .color(0xaaff0000)
                .width(5)
                .addAll(points)
                .clickable(false));
    }

    /**
     * Mode 0 in makeMeasureSpec is UNSPECIFIED, so the view is measured at its natural size and
     * laid out at the origin before its drawing cache is copied into a new Bitmap.
     */
    private Bitmap viewToBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        return bitmap;
    }

    @SuppressLint("MissingPermission")
    private void requestRoute(LatLng arrival, String travelMode) {
        setCheckboxesVisible(true);
        if (location != null) {
            double lat0 = location.getLatitude();
            double lng0 = location.getLongitude();
            double lat = arrival.latitude;
            double lng = arrival.longitude;
            // The origin is always the last known fix and the destination is the given point;
            // travelMode is one of "walking", "bicycling", "driving" or "transit".
            String url = MapsUrlBuilder.buildDirectionsUrl(lat0, lng0, lat, lng, travelMode);
            showProgress(getResources().getString(R.string.now_refresh_pelease_wait));
            // The HTTP call runs on the io scheduler and the result is delivered on the main
            // thread. httpGet returns "" on an IOException, so onNext receives an empty string
            // rather than an error.
            Observable.just(url)
                    .map(url_ -> fetchUrl(url, (String) url_))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        public void handleResponse(String response) {
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((String) o);
                        }

                        @Override
                        public void onComplete() {
                            // The spinner is closed only on completion; onError does nothing, so
                            // it is left as it was.
                            dismissProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                    });
        }
    }

    @Override
    public void execute(Runnable command) {

    }

    /**
     * Dispatches the three layer checkboxes. Each toggle method clears the map before checking
     * isChecked, so unchecking a box also removes its layer.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        filterChanged = true;
        int id = buttonView.getId();
        if (id == R.id.cb_path) {
            toggleTrackRoute(isChecked);
        } else if (id == R.id.cb_group) {
            showGroupMarkers(isChecked);
        } else if (id == R.id.cb_samp) {
            toggleSampleMarkers(isChecked);
        }
    }

    /**
     * Each route mode clears the map and requests a route from the current fix to a point built
     * from that same fix. location is dereferenced directly here, so a mode change before the
     * first fix throws.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        filterChanged = true;
        if (checkedId == R.id.rb_map_tran) {
            showSearchProgress();
            map.clear();
            requestRoute(new LatLng(location.getLatitude(), location.getLongitude()), "transit");
        } else if (checkedId == R.id.rb_map_drive) {
            showSearchProgress();
            map.clear();
            requestRoute(new LatLng(location.getLatitude(), location.getLongitude()), "driving");
        } else if (checkedId == R.id.rb_map_bike) {
            showSearchProgress();
            map.clear();
            requestRoute(new LatLng(location.getLatitude(), location.getLongitude()), "bicycling");
        } else if (checkedId == R.id.rb_map_walk) {
            showSearchProgress();
            map.clear();
            requestRoute(new LatLng(location.getLatitude(), location.getLongitude()), "walking");
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwards the fragment's memory callback to the MapView, as the MapView lifecycle
        // requires.
        binding.mapView.onLowMemory();
    }

    @Override
    public void onMapClick(LatLng point) {
        if (waitingForAddress) {
            map.clear();
            waitingForAddress = false;
            showAddressPopup(point);
            resolveAddress(point, addressPopup.getAddressView(), null);
            moveCameraTo(point);
            addIconMarker(point, R.drawable.icon_en);
        }
    }
    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_map_mylocation){
            // 定位到当前地点
               if (location != null) moveCameraTo(new LatLng(location.getLatitude(), location.getLongitude()));
        }else if(id == R.id.btn_map_navigation){
            // 跳转到手动查询地点界面（具有导航功能）
            this.navigating = true;
            // Switches to the query panel with the destination field focused; the query_back
            // button and showMainPanel switch back.
            binding.etEnd.setFocusable(true);
            binding.etEnd.requestFocus();
            binding.reaMap.setVisibility(View.GONE);
            binding.reaQueryMap.setVisibility(View.VISIBLE);
        }else if(id == R.id.details_BackBtn){
            //退出详情界面
            binding.includeLayout.detailLayout.setVisibility(View.GONE);
            binding.reaMap.setVisibility(View.VISIBLE);
        }else if(id == R.id.query_back){
            //查询界面返回
            binding.reaMap.setVisibility(View.VISIBLE);
            binding.reaQueryMap.setVisibility(View.GONE);
        }else if(id == R.id.lin_gohome){
            //规划家到位置路线
            SharedPreferences sp = AppPrefs.openPrefs(getActivity(), "address");
            double latitude = sp.getFloat("latitude", 0);
            double longitude=sp.getFloat("longitude", 0);
            if(longitude!= 0 ) {
                LatLng dest = new LatLng(latitude, longitude);
                showSearchProgress();
                // Uses whichever travel mode is already checked. Calling setChecked(true) on an
                // already checked button does not change its state, so the route comes from the
                // explicit requestRoute call. With no mode checked, no route is requested.
                if (binding.rbMapWalk.isChecked()) {
                    binding.rbMapWalk.setChecked(true);
                    requestRoute(dest, "walking");
                } else if (binding.rbMapBike.isChecked()) {
                    binding.rbMapBike.setChecked(true);
                    requestRoute(dest, "bicycling");
                } else if (binding.rbMapDrive.isChecked()) {
                    binding.rbMapDrive.setChecked(true);
                    requestRoute(dest, "driving");
                } else if (binding.rbMapTran.isChecked()) {
                    binding.rbMapTran.setChecked(true);
                    requestRoute(dest, "transit");
                }
                binding.reaQueryMap.setVisibility(View.GONE);
                binding.reaMap.setVisibility(View.VISIBLE);
            }else {
                // No home is saved yet, so the main panel returns and the next map tap becomes the
                // home-address pick in onMapClick.
                showMainPanel();
                waitingForAddress = true;
            }

        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(Bundle connectionHint) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }else {
            LocationServices.getFusedLocationProviderClient(context).getLastLocation()
                    .addOnSuccessListener(location -> onLocationReceived(location))
                    .addOnFailureListener(this, e -> retryConnect(e));
        }
        }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Shown for any connection failure; nothing retries here.
        Toast.makeText(context, getResources().getString(R.string.location_fail_check_network_GPS), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The MapView state lives in a nested bundle under "MapViewBundleKey", written in
        // onSaveInstanceState and passed back to mapView.onCreate here.
        binding = FragmentGooglemapBinding.inflate(inflater, container, false);
        Bundle mapViewSaveInstanceState = null;
        if (savedInstanceState != null) {
            mapViewSaveInstanceState = savedInstanceState.getBundle("MapViewBundleKey");
        }
        binding.mapView.onCreate( mapViewSaveInstanceState);
        return binding.getRoot();
   }

    @Override
    public void onDestroyView() {
        // Called before super so the MapView is torn down while the binding still holds it.
        binding.mapView.onDestroy();
        super.onDestroyView();
    }


    @Override
    public void onMapLongClick(LatLng point) {
        map.clear();
        addIconMarker(point, R.drawable.icon_en);
        showAddressPopup(point);
    }

    @Override
    public void onMapReady(GoogleMap gmap) {
        map = gmap;
        //定位按钮是否显示
        map.getUiSettings().setMyLocationButtonEnabled(false);
        // Index 1 of mapTypes is the normal map type.
        map.setMapType(this.mapTypes[1]);
        map.setTrafficEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
        setMapListeners();
        checkLocationPermission();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        String snippet = marker.getSnippet();

        if (!TextUtils.isEmpty(snippet)) {
            markerPopup = new MapMarkerClickShowView(getActivity(), new MapMarkerClickShowView.MarkerActionListener() {
                @Override
                public void onShow(Object dest) {senRequestShow(marker);}

                @Override
                public void onGoto(Object data) {
                    // Member markers open the user detail screen with the GUID tag; sample markers
                    // list every sample stored at the marker's coordinates.
                    if(snippet.equals("markerMember")){
                        String dest_ =(String) marker.getTag();
                        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                        intent.putExtra("userGuid",dest_);
                        startActivity(intent);
                    }else if(snippet.equals("markerSample")){
                        Data dest_ = (Data)marker.getTag();
                        showSampleList(dest_);
                    }

                }
            });

            popupWindow = new PopupWindow(markerPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // The popup is anchored to rgQueryType's window at the bottom centre; only the window
            // token is taken from the anchor, not its position.
            popupWindow.showAtLocation(binding.rgQueryType, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            if(snippet.equals("markerMember")){
                String dest =(String) marker.getTag();
                // Member popups show the GUID tag as text, while sample popups show the stored
                // address.
                markerPopup.setMsg(dest);
            }else if(snippet.equals("markerSample")){
                Data dest = (Data) marker.getTag();
                String text = dest.getAddress();
                markerPopup.setMsg(text);
            }
            return true;
        }
        return false;
    }

    /**
     * Clears the map and shows the route-mode group. Checking walking fires the radio group
     * listener when the selection changes, and that listener sends the route request.
     */
    private void senRequestShow(Marker marker){
        dismissPopup();
        map.clear();
        showSearchProgress();
        binding.rgMapType.setVisibility(View.VISIBLE);
        binding.rbMapWalk.setChecked(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reuses an existing nested bundle if one is present, so the MapView writes into the same
        // key that onCreateView reads.
        Bundle mapViewSaveInstanceState = outState.getBundle("MapViewBundleKey");
        if (mapViewSaveInstanceState == null) {
            mapViewSaveInstanceState = new Bundle();
            outState.putBundle("MapViewBundleKey", mapViewSaveInstanceState);
        }
        binding.mapView.onSaveInstanceState(mapViewSaveInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects only a client that exists and is connected; connectLocationClient creates it
        // only when the location permission is granted.
        if(apiClient!=null  && apiClient.isConnected()) apiClient.disconnect();
        binding.mapView.onStop();
    }

    /**
     * The arguments bundle is empty; nothing in this class reads it.
     */
    public static GoogleMapFragment newInstance() {
        GoogleMapFragment fragment = new GoogleMapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews needs the binding, so it runs here, after onCreateView.
        initViews();
    }

    private void checkLocationPermission() {
        // Only the fine-location permission is requested here. When it is already granted, the
        // client connects immediately; otherwise it connects once the helper reports the grant.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.requestPermission(context, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    connectLocationClient();
                }

            }, "【精准定位】权限申请未通过，请重新设置");
        } else {
            connectLocationClient();
        }
    }

    private void resolveAddress(LatLng point, TextView textView, SharedPreferences sp) {
        // Blocking reverse geocoding on the calling thread. Only the first of up to five results
        // is used, joining its lines from index 0 up to, but not including,
        // getMaxAddressLineIndex.
        Geocoder geoCoder = new Geocoder(context);
        try {
            List<Address> list = geoCoder.getFromLocation(point.latitude, point.longitude, 5);
            String s = "";
            if (list.size() > 0) {
                for (int i = 0; i < list.get(0).getMaxAddressLineIndex(); i++) {
                    s += list.get(0).getAddressLine(i) + "/n";
                }
                textView.setText(s);
                // A non-null sp means "save as home": the text and the float coordinates are
                // committed synchronously, and the go-home button later reads them.
                if (sp != null) {
                    sp.edit().putString("addressInfo", s)
                            .putFloat("latitude", (float) point.latitude)
                            .putFloat("longitude", (float) point.longitude)
                            .commit();
                    Toast.makeText(getActivity(), getResources().getString(R.string.setting_success), Toast.LENGTH_SHORT).show();
                    map.clear();
                }
            }
        } catch (IOException e) {
            // On an IOException the text view and the preferences are left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Saves the current device position, not the tapped point, as home. location is dereferenced
     * without a check, so this needs a fix first.
     */
    private void saveCurrentAddress(View view) {
        addressPopup.dismiss();
        SharedPreferences sp = AppPrefs.openPrefs(getActivity(), "address");
        resolveAddress(new LatLng(location.getLatitude(), location.getLongitude()), binding.tvGohome, sp);
    }

    /**
     * Walking is the default mode. Checking the walk button may fire the radio group listener, and
     * then the explicit request to dest follows.
     */
    private void navigateToAddress(LatLng dest, View view) {
        addressPopup.dismiss();
        showProgress(getResources().getString(R.string.now_refresh_pelease_wait));
        binding.rgMapType.setVisibility(View.VISIBLE);
        if (location != null) {
            binding.rbMapWalk.setChecked(true);
            requestRoute(dest, "walking");
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_position_parameters), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null location, which is possible when there is no cached fix, leaves both the field and
     * the camera unchanged.
     */
    private void onLocationReceived(Location loc) {
        this.location = loc;
        if (this.location != null) moveCameraTo(new LatLng(this.location.getLatitude(), this.location.getLongitude()));
    }

    /**
     * Reconnects the same client, which leads to onConnected and a new last-location request.
     */
    private void retryConnect(Exception e) {
        apiClient.connect();
    }

    /**
     * A synchronous OkHttp call, so it must run off the main thread; requestRoute runs it on the
     * io scheduler. Any IOException yields "".
     */
    private String httpGet(String url) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Lists every sample at the marker's exact coordinates in a dialog. The same list is indexed
     * by position when an item is clicked, so adapter rows and list entries must stay in the same
     * order.
     */
    private void showSampleList(Data markerdata1) {
        List list = sampleDao.findByLocation(markerdata1.getLat(),markerdata1.getLng());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        @SuppressLint("InflateParams")
        View view = View.inflate(context, R.layout.map_entry_list, null);
        TextView tv_title = view.findViewById(R.id.tv_map_marker);
        ListView listView = (ListView) view.findViewById(R.id.sampleList);
        TextView empty = (TextView) view.findViewById(R.id.empty);
        tv_title.setText(getResources().getString(R.string.sample_information));
        empty.setText(getResources().getString(R.string.click_list_check_sample_data));
        androidx.appcompat.app.AlertDialog dialog = builder.setView(view).create();
        dialog.show();
        // 创建一个List集合，List集合的元素是Map
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        // Each row maps Sid, sample type and address to the three text views of open_action_list,
        // in the order of the from/to arrays.
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("Sid", ((Data) list.get(i)).getSid());
            listItem.put("Name", ((Data) list.get(i)).getSampleType());
            listItem.put("Address",((Data) list.get(i)).getAddress());
            listItems.add(listItem);
        }
        //创建一个SimpleAdapter
        SimpleAdapter simpleAdapter = new SimpleAdapter(
                context,
                listItems,
                R.layout.open_action_list,
                new String[]{"Sid", "Name","Address"},
                new int[]{R.id.item_pop_sid, R.id.item_pop_name,R.id.item_address});
        listView.setEmptyView(empty);
        listView.setAdapter(simpleAdapter);
        listView.setOnItemClickListener((parent, view1, position, id) -> onSampleItemClick(list, parent, view1, position, id));
    }

    private void onSampleItemClick(List list, AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into the queried list, so it relies on the
        // adapter having no header rows.
        String sid=((Data) list.get(position)).getSid();
        Intent intent = new Intent(getActivity(),SampleDetailInfoActivity.class);
        intent.putExtra("sid",sid);
        startActivity(intent);
    }

    /**
     * Runs on the io scheduler from requestRoute; the request is sent to the first argument.
     */
    private String fetchUrl(String url, String url_){
        // 通过请求获取到数据
        return httpGet(url);
    }

    private void showAddressPopup(LatLng address) {
        // The first action saves the current position as home and the second plans a walking route
        // to the given point. Both dismiss the popup themselves.
        addressPopup = new AddressPopup(getActivity(), view -> saveCurrentAddress(view), view -> navigateToAddress(address, view));
        addressPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        addressPopup.showAtLocation(binding.mapView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        addressPopup.setAnimationStyle(R.style.take_photo_anim);
    }

    /**
     * Safe to call from any thread, because the handler is bound to the main looper. An empty
     * message only closes the progress dialog.
     */
    private void postMessage(String msg) {
        Message message = new Message();
        message.what = 0;
        message.obj = msg;
        messageHandler.sendMessage(message);
    }

    /**
     * Called from onMapReady, because the listeners can only be set once the map exists.
     */
    private void setMapListeners() {
        map.setOnMarkerClickListener(this);
        map.setOnMapLongClickListener(this);
        map.setOnMapClickListener(this);
    }

}
