/*
 * Serves the page's general shell requests; each message's data.type selects an action such as
 * navigation, cookie clearing, login checks, status bar styling, device info or one-shot location.
 * The constructor prepares a location client only if the user is logged in at that moment.
 * Location results arrive later through EventBus in onEvent, which answers the callback that the
 * last get_gps request stored in mcallback. The constructor and several branches cast the Activity
 * to WebViewDetailActivity, so the handler expects to be built with that Activity.
 */
package com.soltador.android.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import androidx.core.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.soltador.android.R;
import com.soltador.android.activity.HomeActivity;
import com.soltador.android.activity.LoginActivity;
import com.soltador.android.web.WebViewDetailActivity;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.BaiduBDAbstractLocationListener;
import com.soltador.android.utils.PhoneInfo;
import com.soltador.android.utils.QMUIStatusBarHelper;
import com.soltador.android.utils.ToastUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 壳和H5交互入口
 * 可用于:H5切换到原生首页HOME等功能
 */
public class PushWithDetailsHandler extends WebViewJavascriptBridge.BaseHandler {
    private Activity activity;

    //定位相关
    private LocationClientOption option = null;
    public LocationClient mLocationClient = null;
    private BaiduBDAbstractLocationListener myListener = null;

    /**
     * Set only by get_gps and read by onEvent; all other branches answer the callback passed to
     * that call.
     */
    private WebViewJavascriptBridge.ResponseCallback mcallback = null;

    private View contentViewGroup;

    public static final String NAME = "PushWithDetails";

    public PushWithDetailsHandler(Activity activity) {
        this.name = NAME;
        this.activity = activity;
        //百度定位相关
        if (!AccountManager.getInstance().getLoginStatus()) {
            return;
        }

        // Permissions are requested here only when both the device and the app's target SDK are
        // API 23 or higher and the activity's isNeedCheck flag is set. Devices on API 33
        // (TIRAMISU) or newer are given needPermissions2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {//如果 API Level 是大于等于 23(Android 6.0) 时
                WebViewDetailActivity webViewDetailActivity = (WebViewDetailActivity)activity;
                if (webViewDetailActivity.isNeedCheck) {
                    //检查定位权限是否被授权
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        webViewDetailActivity.checkPermissions(needPermissions2);
                    } else {
                        webViewDetailActivity.checkPermissions(needPermissions);
                    }
                }

            }
        }

        // Privacy consent is declared before the client is constructed. The option asks for
        // address, location description and POI list in BD09ll coordinates, using high-accuracy
        // mode.
        com.baidu.location.LocationClient.setAgreePrivacy(true);
        option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setCoorType("BD09ll");
        option.setNeedNewVersionRgc(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //高精度模式

        // A construction failure is caught so that the handler still builds; mLocationClient then
        // stays null, and get_gps returns without starting location.
        try {
            mLocationClient = new com.baidu.location.LocationClient(activity);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(">>> LocationClient err:" + e.getMessage());
        }

        myListener = new BaiduBDAbstractLocationListener();
        if (mLocationClient != null) {
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(myListener);    //注册监听函数
        }
    }

    public String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION //android 10 支持后台定位了
    };

    public String[] needPermissions2 = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION //android 10 支持后台定位了
    };

    /**
     * Returns true only when fine-location permission is granted (checked from API 23 up) and
     * either the GPS or the network provider is enabled. Otherwise it shows a toast; when both
     * providers are off, it also opens the system location settings.
     */
    private boolean checkGPS() {
        // 检查定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheckResult = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheckResult != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "请确保已经获取定位权限!", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        //检查手机位置是否打开
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
        } else {
            Toast.makeText(activity, "请打开网络或GPS定位功能!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivity(intent);
            return false;
        }
        return true;
    }

    //Java收到JS发过来的消息,这里需要判断是返回列表还是跳转详情等
    @Override
    public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback mcallback) {
        if (data == null) {
            return;
        }
        try {
            //{"data":{"type":"home"}}
            System.out.print(">>11>> " + data.toString());
            // getJSONObject throws when data is absent, which lands in the catch so that no branch
            // runs; an absent type becomes an empty string and matches no branch.
            JSONObject jsonObject = new JSONObject(data.toString());
            JSONObject inData = jsonObject.getJSONObject("data");
            String type = inData.optString("type", "");
            if (type.equals("home")) {
                Intent targetIntent = new Intent(activity, HomeActivity.class);
                activity.startActivity(targetIntent);
            } else if (type.equals("backpage")) {
                // backpage casts the activity and calls its doPageBack.
                WebViewDetailActivity webViewDetailActivity = (WebViewDetailActivity)activity;
                webViewDetailActivity.doPageBack();
            } else if (type.equals("del_cookie")) { //清除Cookie缓存
                // Once the cookies are cleared, the page is answered with an empty string.
                AccountManager.clearCookies();
                if (mcallback != null) {
                    mcallback.onCallback("");
                }
            } else if (type.equals("autologin")) { //自动登录
                AccountManager.getInstance().userAutoLogin();
            } else if (type.equals("loginout")) { //退出登录
                AccountManager.getInstance().loginOut();
                ToastUtil.showToast("退出成功");
            } else if (type.equals("login")) { //检测登录状态
                // When the user is logged out, LoginActivity opens and the page gets no reply;
                // when logged in, the current user is serialized to JSON by Gson and returned.
                if (!AccountManager.getInstance().getLoginStatus()) {
                    //跳转登录页
                    Intent targetIntent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(targetIntent);

                } else {
                    if (mcallback != null) {
                        mcallback.onCallback(new Gson().toJson(AccountManager.getInstance().getCurrentUser()));
                    }
                }
            } else if (type.equals("get_barstatus")) { //获取是否全屏
                if (mcallback != null) {
                    // Replies with whatever QMUIStatusBarHelper.isFullScreen reports for this
                    // activity.
                    mcallback.onCallback(QMUIStatusBarHelper.isFullScreen(activity));
                }
            } else if (type.equals("barstatus")) { //设置状态栏
                //是原生全屏还是除状态栏和工具栏剩下的全屏
                boolean status = inData.optBoolean("status", false);
                int statusH = QMUIStatusBarHelper.getStatusbarHeight(activity);
                System.out.println(">>>>barstatus:" + status + "| statusH:" + statusH);
                // When status is true, the bar turns transparent and content is laid out under it;
                // when false, the bar gets colorStatusBarBlue and the layout becomes stable.
                // statusH is only logged.
                if (status) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        //设置状态栏颜色
                        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                    }
                    //内容延伸到状态栏下方
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        //设置状态栏颜色
                        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorStatusBarBlue));
                    }
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }

            } else if (type.equals("stop_gps")) { //停止定位,回调零坐标
                // Stops any running client and replies with zero coordinates at once, without
                // waiting for a location event.
                WebViewDetailActivity webViewDetailActivity = (WebViewDetailActivity)activity;
                if (mLocationClient != null) {
                    mLocationClient.stop();
                }
                if (mcallback != null) {
                    mcallback.onCallback("{\"latitude\":0,\"longitude\":0}");
                }
            } else if (type.equals("get_gps")) { //获取gps地理位置(启动定位)
                // Stored first so that the result, which arrives later through onEvent, goes to
                // this request's callback; get_gps itself never replies.
                this.mcallback = mcallback;
                if (!checkGPS()) {
                    return;
                }
                WebViewDetailActivity webViewDetailActivity = (WebViewDetailActivity)activity;
                //检查定位权限是否被授权
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    webViewDetailActivity.checkPermissions(needPermissions2);
                } else {
                    webViewDetailActivity.checkPermissions(needPermissions);
                }
                if (mLocationClient == null) {
                    return;
                }
                // A running client is restarted rather than started again, and requestLocation
                // then asks for a fresh fix.
                if (mLocationClient.isStarted()) {
                    mLocationClient.restart();
                } else {
                    mLocationClient.start();
                }
                //开始定位
                mLocationClient.requestLocation();

            } else if (type.equals("get_env")) { //获取用户设备硬件参数
                // The device info string is turned into bytes with the platform default charset
                // and Base64 encoded without line breaks; for example, the text "ab" becomes
                // "YWI=".
                String env = PhoneInfo.getInstance().getPhoneInfo(activity);
                String s = Base64.encodeToString(env.getBytes(), Base64.NO_WRAP);

                if (mcallback != null) {
                    mcallback.onCallback(s);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * On first use it finds and caches the first child of the content view, then sets whether that
     * child fits system windows.
     */
    protected void setFitSystemWindow(boolean fitSystemWindow) {
        if (contentViewGroup == null) {
            contentViewGroup = ((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(0);
        }
        contentViewGroup.setFitsSystemWindows(fitSystemWindow);
    }

    //----------------定位消息-------------------------------------

    //声明订阅者响应方法
    @Subscribe
    public void onEvent(BaiduBDAbstractLocationListener.BaiduLocalMessageEvent message) {
        // Every event stops the client, so location runs once per get_gps request. Type 1 means a
        // location error and is only logged; any other type sends the message text to the stored
        // callback.
        String text = message.message;
        mLocationClient.stop();
        if (message.type == 1) {
            //定位出错,只记录日志
            Log.d(">>> GPS", text);
        } else {
            if (mcallback != null) {
                mcallback.onCallback(text);
            }
        }
    }
}
