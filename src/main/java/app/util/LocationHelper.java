/*
 * Wraps a location client so a caller gets each fix through LocationCallback. Either constructor
 * creates the client, registers the inner LocationReceiver and applies a fixed set of options
 * built around scanSpan. start and stop are then the only controls. A scanSpan of 0 means one fix,
 * after which the receiver stops the client. stop discards the client and listener, so start after
 * stop does nothing.
 */
package app.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
    public LocationClient locationClient = null;
    public BDAbstractLocationListener listener = new LocationReceiver();
    private final int scanSpan;
    private final LocationCallback callback;

    /**
     * Uses high-accuracy mode. If creating the client throws, it stays null, and start and stop
     * then do nothing.
     */
    public LocationHelper(Context context, int scanSpan, LocationCallback callback) {
        this.scanSpan = scanSpan;
        this.callback = callback;
        try {
            locationClient = new LocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationClient != null) {
            // The listener field is already set here because field initializers run before the
            // constructor body.
            locationClient.registerLocationListener(listener);
            applyOption(LocationClientOption.LocationMode.Hight_Accuracy);
        }
    }

    /**
     * Must only be called with a non-null client. It replaces any earlier option set on that
     * client.
     */
    private void applyOption(LocationClientOption.LocationMode locationMode) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(locationMode);//设置定位模式
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型
        // The interval between location requests is scanSpan; 0 means a single request.
        option.setScanSpan(scanSpan);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setIsNeedLocationDescribe(true);//需要地址描述
        option.setIsNeedLocationPoiList(true);//需要POI列表
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }

    public void start() {
        if (locationClient != null) {
            locationClient.start();
        }
    }

    /**
     * Stops the client and drops the references. The helper cannot be restarted and a new one is
     * needed.
     */
    public void stop() {
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = null;
        listener = null;
    }

    /**
     * Same setup as the other constructor, except the caller chooses the location mode.
     */
    public LocationHelper(Context context, int scanSpan, LocationCallback callback,
                          LocationClientOption.LocationMode locationMode) {
        this.scanSpan = scanSpan;
        this.callback = callback;
        try {
            locationClient = new LocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationClient != null) {
            locationClient.registerLocationListener(listener);
            applyOption(locationMode);
        }
    }

    public class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // The callback runs for every fix before any stop, so a single-shot request still
            // delivers its result.
            callback.onLocationResult(location);
            // 间隔为0时只定位一次
            if (scanSpan == 0) {
                if (locationClient != null) {
                    locationClient.stop();
                }
            }
        }
    }

    public interface LocationCallback {
        void onLocationResult(BDLocation location);
    }

}
