/*
 * Gets the device's current location through the system LocationManager and passes it to a
 * caller's LocationCallBack. getCurrentLocation checks the callback, context and location
 * permission, and opens the location settings screen if both GPS and network providers are off.
 * Otherwise it registers a listener on the best provider, or on network and then GPS if there is
 * no best provider. The manager and listener sit in static fields shared by all calls, so each new
 * request first removes the previous listener, and removeCurrentLocation stops updates. Results
 * come at once from the last known location, or later through MyLocationListener, which
 * unregisters itself after the first non-null fix.
 */
package com.soltador.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * 使用系统 LocationManager 获取当前位置
 * GPS定位 : 精度高，耗电快。
 * 网络定位 : 使用手机网络的基站信息获取当前手机的经纬度，误差大，但是省电。
 */
public class GPSUtil {
    /**
     * Set before any listener is stored, so whenever locationListener is non-null this is non-null
     * too, which removeCurrentLocation relies on.
     */
    private static LocationManager locationM; //位置管理器
    /**
     * Holds only the listener from the most recent request; each call replaces it.
     */
    private static MyLocationListener locationListener; //位置监听
    private static String TAG = "LocationUtil";
    /**
     * Last known fix read from the best provider during the latest call.
     */
    private static Location mLocation;


    /**
     * 获取当前位置的经纬度
     */
    public static void getCurrentLocation(Context context, LocationCallBack callBack) {
        // Without a callback there is nowhere to report, so the call returns silently.
        if (callBack == null) {
            return;
        }
        if (context == null) {
            callBack.onFail("请确保传入的参数context不为null");
            return;
        }
        //判断定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions exist only from Android 6.0 (API 23), so below that the check is
            // skipped; either fine or coarse permission is enough.
            boolean checkPermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!checkPermission) {
                callBack.onFail("请确保已经获取定位权限");
                return;
            }
        }
        //获取系统位置管理器
        locationM = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // In this case the user gets a toast and the settings screen, and the callback is never
        // called.
        if (!locationM.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationM.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {//如果GPS 和 网络定位都不可用，则直接退出。
            Toast.makeText(context, "请打开网络或GPS定位功能!", Toast.LENGTH_SHORT).show();
            //提示用户打开定位
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivity(intent);
            return;
        }
        // Each call removes the previous call's listener before replacing the shared static one.
        removeCurrentLocation();
        locationListener = new MyLocationListener(locationM, callBack);
        // 获取到定位服务的一些配置信息
        Criteria criteria = new Criteria();
        criteria.setAltitudeRequired(true);//设置是否要求海拔
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 设置低功耗
        //返回的是GPS还是网络定位
        String bestProvider = locationM.getBestProvider(criteria, true); // 获取最佳可用定位方式

        //如果bestProvider 是空的，则分别尝试网络定位和GPS，如果存在则走下面
        if (!TextUtils.isEmpty(bestProvider)) {
            //实时刷新获取最新通过bestProvider 返回手机当前位置，如果一直获取不到LocationListener可以一直监听
            //位置管理器 设置位置变化监听器，时间间隔， 距离间隔
            //locationProvide, minTime, minDistance, listener
            Log.e(TAG, "bestProvider = " + bestProvider + "可用");
            // If neither permission is granted here, this branch registers nothing and no callback
            // fires.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // Zero minimum time and zero distance ask for every update; the listener removes
                // itself after the first non-null fix.
                locationM.requestLocationUpdates(bestProvider, 0, 0, locationListener);
                // A cached fix is reported at once, so the callback can receive onSuccess twice:
                // now, and again when the listener gets a fresh fix.
                mLocation = locationM.getLastKnownLocation(bestProvider);
                //有的手机可能第一次GPS定义不出来，就用个容错处理，不用LocationListener一直监听，就取取上次定位的经纬度
                if (null != mLocation && null != callBack) {
                    //经纬度
                    callBack.onSuccess(mLocation);
                }
            }
        } else {
            // With no best provider, network is tried before GPS, and no last known location is
            // read in this branch.
            if (locationM.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) // 如果网络定位可用
            {
                Log.e(TAG, "network可用");
                locationM.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                        locationListener); // 获取网络定位信息
            } else if (locationM.isProviderEnabled(LocationManager.GPS_PROVIDER)) // 如果GPS可用
            {
                Log.e(TAG, "gps可用");
                locationM.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                        locationListener); // 获取GPS信息
            } else {
                Log.e(TAG, "定位不可用，提示打开GPS");
                // The earlier check saw at least one provider enabled, so this runs only if both
                // were disabled since then.
                callBack.onFail("无可用的定位方式，请打开GPS");
            }
        }
    }

    /**
     * 停止定位更新
     */
    public static void removeCurrentLocation() {
        // Skips the very first call, when no listener has been stored yet.
        if (locationListener != null) {
            locationM.removeUpdates(locationListener);
        }
    }

    /**
     * 位置监听，回调定位结果
     */
    private static class MyLocationListener implements LocationListener {
        private LocationManager mLocationManager;
        private LocationCallBack mLocationCallBack;

        /**
         * 实时更新的定位
         *
         * @param mLocationManager locationManager
         * @param locationCallBack 定位结果回调
         */
        public MyLocationListener(LocationManager mLocationManager, LocationCallBack locationCallBack) {
            this.mLocationManager = mLocationManager;
            mLocationCallBack = locationCallBack;
        }


        /**
         * 当位置改变 更新地理位置
         * 定位成功后调用 removeUpdates 停止定位
         *
         * @param location 最新的地理位置
         */
        @Override
        public void onLocationChanged(Location location) {
            // A non-null fix goes to the callback and ends updates; a null one reports failure but
            // leaves the listener registered.
            if (null != location) {
                if (mLocationCallBack != null) {
                    mLocationCallBack.onSuccess(location);
                }
                if (null != mLocationManager) {
                    mLocationManager.removeUpdates(this); //removeUpdates 方法会让此方法不再调用
                }
            } else {
                if (mLocationCallBack != null) {
                    mLocationCallBack.onFail("location == null");
                }
            }
        }

        /**
         * Enable and disable events are ignored, so the callback is not told when a provider is
         * turned off.
         */
        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        //位置状态发生变化
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Status changes are only logged; any other status value is ignored.
            switch (status) {
                case LocationProvider.AVAILABLE:
                    Log.e("xml", "当前GPS状态为可见状态");
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    Log.e("xml", "当前GPS状态为服务区外状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.e("xml", "当前GPS状态为暂停服务状态");
                    break;
            }
        }
    }

    /**
     * 定位结果回调
     */
    public interface LocationCallBack {
        /**
         * Receives each reported fix, whether it came from the last known location or from the
         * listener.
         */
        void onSuccess(Location location);

        /**
         * Failures reach the caller only through this message; nothing is thrown.
         */
        void onFail(String message);
    }

}
