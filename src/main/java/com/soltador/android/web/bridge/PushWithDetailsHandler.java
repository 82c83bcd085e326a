/*
 * Turns messages from the web page into native actions chosen by the type field inside the
 * message's data object, and answers through the bridge callback for the types that return a
 * value. Most types finish inside handleMessage. get_gps is asynchronous: the callback is kept in
 * mGpsCallback and the AMap client is restarted. Its listener turns the fix, or the stored
 * fallback coordinates, into JSON and posts a GDLocalMessageEvent on the default EventBus, and
 * onEvent stops the client and hands that JSON to the kept callback. Several types cast the
 * activity to WebViewDetailActivity, so the handler expects to run inside that screen.
 */
package com.soltador.android.web.bridge;

import com.soltador.android.bridge.WebViewJavascriptBridge;
import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.soltador.android.R;
import com.soltador.android.base.App;
import com.soltador.android.common.MMKVManager;
import com.soltador.android.activity.LoginActivity;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.PhoneInfo;
import com.soltador.android.utils.QMUIStatusBarHelper;
import com.soltador.android.utils.ToastHelper;
import com.soltador.android.utils.Utils;
import com.soltador.android.web.WebViewDetailActivity;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * web调用Native通用指令，按 data.type 分发处理
 */
public class PushWithDetailsHandler extends WebViewJavascriptBridge.BaseHandler {
    public static final String NAME = "PushWithDetails";

    /**
     * Cached first child of the activity's content frame, filled lazily by setFitSystemWindow.
     */
    private View contentViewGroup;
    private Activity activity;

    /**
     * Callback of the latest get_gps request; onEvent answers it but never clears it, so a later
     * location event goes to the same callback until another get_gps replaces it.
     */
    private WebViewJavascriptBridge.ResponseCallback mGpsCallback = null;


    public PushWithDetailsHandler(final Activity activity) {
        this.name = NAME;
        this.activity = activity;
        // When nobody is logged in the location client is never created, so mLocationClientG stays
        // null and get_gps skips its restart step.
        if(!MMKVManager.isLoggedIn()){
            return;
        }
        if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            boolean isNeedCheckD = ((WebViewDetailActivity)activity).isNeedCheckD;
        }

        // Field initializers, including mLocationListener, have already run at this point, so the
        // listener attached below is non-null. Any exception during setup is rethrown unchecked
        // and the handler is not constructed.
        try {
            // Two option sets are kept: the continuous default set is attached now, while
            // mLocationOption (sign-in purpose, high accuracy, no cache) is stored and swapped
            // onto the client by each get_gps.
            locationOption = getDefaultOption();
            mLocationClientG = new AMapLocationClient(activity);
            mLocationClientG.setLocationOption(locationOption);
            mLocationClientG.setLocationListener(mLocationListener);


            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setLocationCacheEnable(false);


            // Seeds latitude and longitude from LocationUtils; they stay 0 when it has no
            // location, and the listener's error branch reports them as a fallback.
            Location location = LocationUtils.getInstance(this.activity).showLocation();
            if (location != null) {
                Log.d("FLY.LocationUtils", "纬度：" + location.getLatitude() + "经度：" + location.getLongitude() );
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                Log.d("FLY.LocationUtils",latitude+"     "+longitude);
            } else {
                Log.i("FLY.LocationUtils","address");
            }
            LocationUtils.getInstance(this.activity).remove();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private AMapLocationClientOption locationOption = null;




    /**
     * Returns true only when fine location permission is granted and at least one of the GPS or
     * network providers is enabled; when both providers are off it also opens the system location
     * settings so the user can turn one on.
     */
    private boolean checkGPS() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, "请确保已经获取定位权限!", Toast.LENGTH_SHORT).show();
            return false;
        }
        LocationManager locationManager = ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!isOpen) {
            Toast.makeText(activity, "请打开网络或GPS定位功能!", Toast.LENGTH_SHORT).show();

            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

            return false;
        }
        return true;
    }

    /**
     * Carries location JSON from the listener to onEvent; type 0, set by the one-argument
     * constructor and the only value the listener uses, forwards message to the web callback,
     * while type 1 only logs it.
     */
    public class GDLocalMessageEvent {
        public String message;
        public int type;

        public GDLocalMessageEvent(String  msg){
            message = msg;
            type = 0;
        }
        public GDLocalMessageEvent(String  msg,int  t){
            message = msg;
            type = t;
        }
    }


    /**
     * Created in the constructor only for a logged-in user; onEvent stops it after every result.
     */
    public AMapLocationClient mLocationClientG = null;
    /**
     * Builds the continuous option set: a fix every 2000 ms with a reverse-geocoded address, a
     * 30000 ms network timeout, Wi-Fi scanning and cached fixes allowed.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
        mOption.setInterval(2000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        // setLocationProtocol is a static call, so the protocol is set on the class rather than on
        // mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言
        return mOption;
    }




    public AMapLocationClientOption mLocationOption = null;


    /**
     * Last coordinates read from LocationUtils, in degrees; getCurrentLocation uses its own locals
     * and never changes them.
     */
    double  latitude = 0;
    double  longitude = 0;


    /**
     * Runs for each fix the client delivers; a null location posts nothing, so the waiting
     * callback gets no answer for that fix.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            JSONObject jo = new JSONObject();
            if (null != location) {
                // Error code 0 means a valid fix; every listed field is copied into one JSON
                // object, so the page receives coordinates, accuracy, address parts and time in a
                // single reply.
                if (location.getErrorCode() == 0) {
                    try {
                        jo.put("locationType", location.getLocationType());
                        jo.put("latitude", location.getLatitude());
                        jo.put("longitude", location.getLongitude());
                        jo.put("accuracy", location.getAccuracy());
                        jo.put("address", location.getAddress());
                        jo.put("country", location.getCountry());
                        jo.put("province", location.getProvince());
                        jo.put("city", location.getCity());
                        jo.put("district", location.getDistrict());
                        jo.put("street", location.getStreet());
                        jo.put("streetNum", location.getStreetNum());
                        jo.put("cityCode", location.getCityCode());
                        jo.put("adCode", location.getAdCode());
                        jo.put("aoiName", location.getAoiName());
                        jo.put("buildingId", location.getBuildingId());
                        jo.put("floor", location.getFloor());
                        jo.put("gpsAccuracyStatus", location.getGpsAccuracyStatus());
                        jo.put("time", location.getTime());
                        String r = jo.toString();
                        System.out.println(">>> callback gps:" + r);
                        //通过事件把定位结果交给 onEvent
                        GDLocalMessageEvent event = new GDLocalMessageEvent(r);
                        EventBus.getDefault().post(event);

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                } else {
                    // On an error the reply falls back to the stored coordinates, e.g.
                    // {"type":"gps","latitude":0,"longitude":0} when LocationUtils never had a
                    // fix, and the error code and text are shown in a dialog on the
                    // WebViewDetailActivity.
                    JSONObject jor = new JSONObject();
                    try {
                        jor.put("type", "gps");
                        jor.put("latitude", latitude);
                        jor.put("longitude", longitude);


                        //显示错误信息ErrCode是错误码，errInfo是错误信息

                        ((WebViewDetailActivity)activity).dialogError("latitude: " + latitude + "longitude: " + longitude + "location Error, ErrCode:"+ location.getErrorCode() + ", errInfo:"+ location.getErrorInfo());
                        Log.e("AmapError","location Error, ErrCode:"+ location.getErrorCode() + ", errInfo:"+ location.getErrorInfo());
                        String r = jor.toString();
                        System.out.println(">>> callback gps:" + r);
                        //通过事件把保存的坐标交给 onEvent
                        GDLocalMessageEvent event = new GDLocalMessageEvent(r);
                        EventBus.getDefault().post(event);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                }

            }
        }


    };


    public String[] needPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_BACKGROUND_LOCATION};

    /**
     * Expects data whose string form is JSON with a nested data object, e.g.
     * {"data":{"type":"get_gps"}}. A missing type becomes "" and matches no branch, so nothing
     * happens and no reply is sent.
     */
    @Override
    public void handleMessage(Object data, final WebViewJavascriptBridge.ResponseCallback callback) {
        if (data == null ) {
            return;
        }

        try {
            System.out.print(">>11>> "+data.toString());

            JSONObject tar = new JSONObject(data.toString());
            JSONObject jo = tar.getJSONObject("data");

            String type = jo.optString("type","");
            if (type.equals("home")){
                ((WebViewDetailActivity)activity).goBackHome();
            }else if  (type.equals("backpage")){
                ((WebViewDetailActivity)activity).doPageBack();
            } else if  (type.equals("del_cookie")){
               // Replies with an empty string once cookies are cleared, so the page can wait for
               // completion.
               Utils.clearCookies();
               if (callback !=null){
                   callback.onCallback("");
               }
            } else if  (type.equals("autologin")){
                AccountManager.getInstance().userAutoLogin();
            } else if  (type.equals("loginout")){
                // Only clears the stored login data and shows a toast; no reply is sent.
                MMKVManager.clearLoginData();
                ToastHelper.showToast(App.getAppContext(),"退出成功");


            }else if  (type.equals("login")){
                // A logged-out user is sent to LoginActivity without a reply; a logged-in one gets
                // the stored user info serialized to JSON by Gson.
                if(!MMKVManager.isLoggedIn()){
                    Intent i = new Intent(this.activity, LoginActivity.class);
                    this.activity.startActivity(i);
                }else {
                    //已登录
                    if (callback !=null){
                        Gson gson = new Gson();
                        String json = gson.toJson(MMKVManager.getUserInfo());
                        callback.onCallback(json);
                    }
                }
            }else if  (type.equals("get_barstatus")){
                Boolean ret = QMUIStatusBarHelper.isFullScreen(this.activity);
                if (callback !=null){
                    callback.onCallback(ret);
                }
            }else if  (type.equals("getAzimuth")){
                float ret = WebViewDetailActivity.getAzimuth();
                if (callback !=null){
                    callback.onCallback(ret);
                }
            }else if  (type.equals("barstatus")){
                // status true lets content draw under a transparent status bar; false, the
                // default, restores a white bar with a stable layout. Each call replaces the whole
                // system UI flag set rather than adding to it.
                Boolean bar= jo.optBoolean("status",false);
                int bh = QMUIStatusBarHelper.getStatusbarHeight(this.activity);
                System.out.println(">>>>barstatus:"+bar+"| statusH:"+bh);

                if (bar){
                    this.activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                    this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN ); //内容布局延伸到状态栏
                }else {
                    this.activity.getWindow().setStatusBarColor(this.activity.getResources().getColor(R.color.white));
                    this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }else if (type.equals("stop_gps")) {
                WebViewDetailActivity wdv = (WebViewDetailActivity) this.activity;

                // Replies with a fixed zero-coordinate JSON string.
                if (callback !=null){
                    callback.onCallback("{\"latitude\":0,\"longitude\":0}");
                }
            } else if  (type.equals("get_gps")){
                // The callback is kept before checkGPS, so when the check fails it stays stored
                // but this call starts no request.
                mGpsCallback= callback;
                if (!checkGPS()) {
                    return;
                }

                Location location = LocationUtils.getInstance(this.activity).showLocation();
                if (location != null) {
                    Log.d("FLY.LocationUtils", "纬度：" + location.getLatitude() + "经度：" + location.getLongitude() );
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    Log.d("FLY.LocationUtils",latitude+"     "+longitude);
                } else {
                    Log.i("FLY.LocationUtils","address");
                }
                LocationUtils.getInstance(this.activity).remove();

                // The sign-in option set replaces the default one, and stopping before starting
                // restarts the client, so the next fix reaches mLocationListener and then onEvent.
                if (mLocationClientG!=null){
                    mLocationClientG.setLocationOption(mLocationOption);
                    mLocationClientG.stopLocation();
                    mLocationClientG.startLocation();
                }
            } else if  (type.equals("get_env")){
                PhoneInfo pi = PhoneInfo.getInstance();
                String phoneInfo =  pi.getPhoneInfo(this.activity);

                // getBytes uses the default charset, which is UTF-8 on Android.
                String base64Encoded = Base64.encodeToString(phoneInfo.getBytes(), Base64.NO_WRAP); //  Base64.NO_WRAP flag to avoid wrapping the output.

                if (callback !=null){
                    callback.onCallback(base64Encoded);
                }
            } else if (type.equals("getCurrentLocation")) {

                Log.d("TAG","接收到高德方法: getCurrentLocation");
                // This path answers directly from LocationUtils rather than through the AMap
                // client, and only when it has a location; otherwise it replies {"error":"no
                // location"}.
                Location location = LocationUtils.getInstance(this.activity).showLocation();
                if (location == null) {
                    if (callback != null) {
                        callback.onCallback("{\"error\":\"no location\"}");
                    }
                    return;
                }
                // These locals shadow the latitude and longitude fields, so the stored fallback
                // coordinates are not updated here.
                double longitude  = location.getLongitude();
                double latitude = location.getLatitude();
                CoordinateConverter converter  = new CoordinateConverter(this.activity);
                // CoordType.GPS 待转换坐标类型
                converter.from(CoordinateConverter.CoordType.GPS);
                // sourceLatLng待转换坐标点 DPoint类型
                converter.coord(new DPoint(latitude,longitude));
                // 执行转换操作
                DPoint desLatLng = converter.convert();
                // The reply carries the converted point, with error set to JSON null on success so
                // the page can test one key for both outcomes.
                double lon = desLatLng.getLongitude();
                double lat = desLatLng.getLatitude();

                try {
                    JSONObject result = new JSONObject();
                    result.put("error", JSONObject.NULL);
                    result.put("longitude", lon);
                    result.put("latitude", lat);
                    String jsonString = result.toString();
                    Log.d("TAG","返回给getCurrentLocation的数据"+jsonString);
                    if (callback != null) {
                        callback.onCallback(jsonString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type.equals("makePhoneCall")) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; a missing number gives just "tel:". No reply is sent.
                String number = jo.optString("number","");
                Log.d("TAG","接收到高德方法: makePhoneCall"+number);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + number));
                this.activity.startActivity(intent);
            } else if (type.equals("setClipboard")) {
                // Copies the text as plain text under the label "label"; a missing text copies an
                // empty string and no reply is sent.
                String text = jo.optString("text","");
                Log.d("TAG","接收到高德方法: setClipboard"+text);
                ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("label", text);
                clipboard.setPrimaryClip(clipData);
            } else if (type.equals("getSystemInfo")) {
                try {

                    // A null IMEI is sent as an empty string.
                    String deviceId = getIMEI();
                    String model = Build.MODEL;
                    String systemVersion = Build.VERSION.RELEASE;
                    String appVersion = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
                    JSONObject result = new JSONObject();

                    result.put("deviceld", deviceId != null ? deviceId : "");
                    result.put("appVersion", appVersion);
                    result.put("systemVersion", systemVersion);
                    result.put("model", model);
                    callback.onCallback(result.toString());
                } catch (Exception e) {
                    // Any failure, such as the package lookup, is reported as {"error":"..."};
                    // JSONObject.quote adds the quotes and escapes the text, so an exception
                    // message containing a quote mark still yields valid JSON.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onCallback("{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
                    }
                }
            }
        }catch (JSONException e) {
            // Malformed JSON or a missing data object ends up here and is only printed.
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception, including a ClassCastException when the activity is not a
            // WebViewDetailActivity, is rethrown unchecked.
            throw new RuntimeException(e);
        }

    }


    /**
     * Looks up the first child of the android.R.id.content frame once and caches it, so it must be
     * called after the activity's content view is set; later calls only change that view's
     * fitsSystemWindows flag.
     */
    protected void setFitSystemWindow(boolean fitSystemWindow) {
        if (contentViewGroup == null) {
            contentViewGroup = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }
        contentViewGroup.setFitsSystemWindows(fitSystemWindow);
    }


    /**
     * On Android 8.0 and later returns the IMEI only when READ_PHONE_STATE is granted, and null
     * otherwise; older versions call getDeviceId without a permission check here.
     */
    private String getIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0+
            if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    return telephonyManager.getImei();
                } catch (SecurityException e) {
                    // Android 10+ keeps the IMEI from apps that hold only READ_PHONE_STATE
                    return null;
                }
            } else {
                // 处理没有权限的情况
                return null;
            }
        } else {
            return telephonyManager.getDeviceId();
        }
    }

    @Subscribe
    public void onEvent(GDLocalMessageEvent messageEvent) {
        String  msg= messageEvent.message;

        // Stopping the client after each result means the continuous option set still gives one
        // reply per get_gps request.
        mLocationClientG.stopLocation();

        if (messageEvent.type==1){
            Log.d(">>> GPS",msg);
        }else {
            if (mGpsCallback !=null){
                mGpsCallback.onCallback(msg);
            }
        }
    }
}
