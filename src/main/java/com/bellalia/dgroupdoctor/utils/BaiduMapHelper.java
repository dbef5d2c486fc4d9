/*
 * Wraps the Baidu location SDK in one shared helper that starts location requests and hands each
 * received BDLocation to a caller's callback. getInstance builds the instance lazily with
 * double-checked locking and keeps the application context. startLoc replaces any previous
 * LocationClient, registers the single inner listener and starts the client. The listener forwards
 * each result to the latest OnLocSuccess and caches it in mLocation. stopLocation stops the
 * current client but keeps it.
 */
package com.bellalia.dgroupdoctor.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduMapHelper {
    public static BaiduMapHelper INSTANCE;
    private MyLocListener mLocListenner = new MyLocListener();
    private BDLocation mLocation;
    private LocationClient mLocationClient;
    private OnLocSuccess mOnLocSuccess;
    private Context mContext;

    private BaiduMapHelper(Context applicationContext) {
        mContext = applicationContext;
    }

    public static BaiduMapHelper getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (BaiduMapHelper.class) {
                if (INSTANCE == null) {
                    // The application context is kept so the singleton holds no Activity; a
                    // context passed on any later call is ignored.
                    INSTANCE = new BaiduMapHelper(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Returns the location cached from an earlier callback, or null before any has arrived; the
     * fix for this request comes later through the listener.
     */
    public BDLocation startLoc(OnLocSuccess listener) {
        mOnLocSuccess = listener;
        // The old client is stopped and the shared listener detached from it before a new client
        // takes its place.
        if (null != mLocationClient) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(mLocListenner);
        }
        mLocationClient = new LocationClient(mContext); //声明LocationClient类
        mLocationClient.registerLocationListener(mLocListenner); //注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//是否打开GPS
        option.setCoorType("bd09ll");//设置返回值的坐标类型。
        option.setIsNeedAddress(true);//地址信息
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        return mLocation;
    }

    public class MyLocListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Goes to the callback from the most recent startLoc call; earlier callers receive no
            // further results.
            mOnLocSuccess.locSuccess(bdLocation);

            String city = bdLocation.getCity();//获取城市
            float radius = bdLocation.getRadius();
            int locType = bdLocation.getLocType();
            double latitude = bdLocation.getLatitude();//纬度
            double longitude = bdLocation.getLongitude();//经度

            // Cached after the callback runs, so a later startLoc call returns this value.
            mLocation = bdLocation;


        }
    }

    public void stopLocation() {
        if (null != mLocationClient) {
            mLocationClient.stop();
        }
    }

    public interface OnLocSuccess{
        void locSuccess(BDLocation bdLocation);
    }
}
