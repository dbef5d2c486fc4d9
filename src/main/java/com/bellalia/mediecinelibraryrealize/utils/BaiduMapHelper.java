/*
 * Wraps the Baidu LocationClient to fetch device positions and hand them to a caller's
 * OnLocSuccess callback. There are two separate client paths: startLoc builds mLocationClient from
 * the application context held by the singleton, while requestLocation, requestLocationTime,
 * locationStop and locationFinish manage mClient from a context passed on each call. Both paths
 * register the same MyLocListener, which forwards every fix to mOnLocSuccess and stores it in
 * mLocation. The callback must therefore be set, through startLoc or setRequestLocationListener,
 * before a fix arrives.
 */
package com.bellalia.mediecinelibraryrealize.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduMapHelper {
    public static BaiduMapHelper INSTANCE;
    public static int LOCATION_STATE_CREAT = 0;
    public static int LOCATION_STATE_STOP = 1;
    public static int LOCATION_STATE_START = 2;
    public static int LOCATION_STATE_FINISH = 3;

    private LocationClient mLocationClient;
    private MyLocListener mLocListenner = new MyLocListener();

    private BDLocation mLocation;
    private OnLocSuccess mOnLocSuccess;

    private Context mContext;

    private BaiduMapHelper(Context context){
        mContext = context;
    }

    public static BaiduMapHelper getInstance(Context context){
        if (INSTANCE == null) {
            synchronized (BaiduMapHelper.class) {
                if (INSTANCE == null) {
                    // Stores the application context rather than the caller's, so the shared
                    // instance does not keep an Activity alive.
                    INSTANCE = new BaiduMapHelper(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Any previous client is stopped and unregistered first, so only one client from this path
     * feeds the listener. The value returned is whatever mLocation held at call time, which is the
     * last fix the listener recorded and null until one has arrived; the new position comes later
     * through the callback.
     */
    public BDLocation startLoc(OnLocSuccess listener){
        mOnLocSuccess = listener;
        if (null != mLocationClient) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(mLocListenner);
        }
        mLocationClient = new LocationClient(mContext);
        //声明LocationClient类
        mLocationClient.registerLocationListener(mLocListenner);
        //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy
        );//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setOpenGps(false);//可选，默认false,设置是否使用gps
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setAddrType("all");
        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息，默认不需要
        option.setScanSpan(1);
        option.SetIgnoreCacheException(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        return mLocation;
    }

    public void stopLocation(){
        if (mLocationClient != null){
            mLocationClient.stop();
        }
    }


    /**
     * 监听函数，有新位置的时候回调并记录该位置
     */
    public class MyLocListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Runs for every location delivered by either client; mOnLocSuccess must be non-null
            // here because it is called directly.
            mOnLocSuccess.locSuccess(bdLocation);
            String city = bdLocation.getCity();
            float radius = bdLocation.getRadius();
            int type = bdLocation.getLocType();
            double lat = bdLocation.getLatitude();
            double lon = bdLocation.getLongitude();

            mLocation = bdLocation;
        }
    }


    /**
     * This constructor bypasses getInstance and leaves mContext unset, while startLoc relies on
     * mContext, which only the private constructor fills in.
     */
    public BaiduMapHelper(){
        locationState = LOCATION_STATE_CREAT;
    }

    public void requestLocation(Context context) {
        locationState = LOCATION_STATE_START;
        requestBaiduLocation(context, 0);
    }

    public interface OnLocSuccess{
        void locSuccess(BDLocation location);
    }


    public void requestLocation(Context context, int requestflag) {
        locationState = LOCATION_STATE_START;
        curRequest = requestflag;
        requestBaiduLocation(context, requestflag);
    }

    public void requestLocationTime(Context context, int time) {
        locationState = LOCATION_STATE_START;
        requestBaiduLocationTime(context, time);
    }

    public void locationStop() {
        locationState = LOCATION_STATE_STOP;
        baiduLocationStop();
    }

    public void locationFinish() {
        locationState = LOCATION_STATE_FINISH;
        baiduLocationfinish();
    }

    /**
     * locationState records the last lifecycle call made through the public request, stop and
     * finish methods.
     */
    private Integer curRequest = 0;
    private int locationState = LOCATION_STATE_CREAT;
    // 百度定位相关
    private LocationClient mClient;

    /**
     * Builds a client with GPS on, bd09ll coordinates, address and device direction enabled, and
     * time as the scan span, then registers the shared listener; it does not start the client.
     */
    private void iniBaiduLocationTime(Context context, int time) {
        mClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        option.setScanSpan(time);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy ); // gps+network
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mClient.setLocOption(option);
        mClient.registerLocationListener(mLocListenner);
    }

    private void requestBaiduLocation(Context context, int requestflag) {
        // baiduLocationfinish always sets mClient to null, so the null check below always passes
        // and every request builds a fresh client with a scan span of 1.
        baiduLocationfinish();
        if (mClient == null) {
            iniBaiduLocationTime(context, 1);
        }
        if (null != mClient && !mClient.isStarted()) {
            mClient.start();
        }
        // Asks the just-started client for a fix; the result arrives through MyLocListener.
        mClient.requestLocation();
    }

    private void requestBaiduLocationTime(Context context, int time) {
        // Same teardown-then-rebuild as requestBaiduLocation, except that the caller's time
        // becomes the scan span.
        baiduLocationfinish();
        if (mClient == null) {
            iniBaiduLocationTime(context, time);
        }
        if (null != mClient && !mClient.isStarted()) {
            mClient.start();
        }
        mClient.requestLocation();
    }

    /**
     * Only stops the client; unlike baiduLocationfinish it keeps mClient and its listener, and a
     * later request still tears it down before rebuilding.
     */
    private void baiduLocationStop() {
        if (mClient != null) {
            if (mClient.isStarted()) {
                mClient.stop();
            }
        }
    }

    /**
     * An IllegalArgumentException from stop is printed and teardown carries on, so the listener is
     * still removed and mClient is still cleared.
     */
    private void baiduLocationfinish() {
        if (mClient != null) {
            if (mClient.isStarted()) {
                try {
                    mClient.stop();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            mClient.unRegisterLocationListener(mLocListenner);
            mClient.setLocOption(null);
        }
        mClient = null;
    }


    /**
     * Sets the callback used by the requestLocation path without starting any location request.
     */
    public void setRequestLocationListener(OnLocSuccess callBack) {
        mOnLocSuccess = callBack;
    }
}
