/*
 * Robolectric tests of WebViewJavascriptBridge inside WebViewDetailActivity, each sending one
 * bridge message and checking its answer or side effect. open() launches the screen on an app page
 * and calls onPageFinished by hand so the bridge script is injected. send() records the last
 * evaluated script, builds the {handlerName, data, callbackId} JSON, passes it straight to the
 * JavaScript interface, idles the main looper, and lets reply() decode the newest
 * _handleMessageFromAndroid call. Because reply() compares against that recorded script, send()
 * must be called after open() on the same WebView, and an answer that arrives later is read with a
 * separate reply() call.
 */
package com.soltador.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.example.projecttest.net.IpManager;
import com.soltador.android.activity.LoginActivity;
import com.soltador.android.bean.UserInfo;
import com.soltador.android.bridge.WebViewJavascriptBridge;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.LiveDataBus;
import com.soltador.android.utils.PhoneInfo;
import com.soltador.android.web.PhotoGalleryActivity;
import com.soltador.android.web.SuperWebView;
import com.soltador.android.web.WebViewDetailActivity;
import com.soltador.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page's JavaScript bridge: each message is sent as the page's script sends it (a JSON
 * {handlerName, data, callbackId} to the bridge's JavaScript interface) inside a launched web page
 * screen, and the reply is read from the script the bridge evaluates on the WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * An address on the app's own data host; the first test shows that only such pages get the
     * bridge interface.
     */
    private static final String PAGE = IpManager.getDataInteractiveIP() + "/h5-html/#/order";

    private ActivityController<WebViewDetailActivity> controller;
    private WebViewDetailActivity activity;
    private WebView web;
    /**
     * The callback id of the latest send; reply() requires the answer to carry it as responseId.
     */
    private String callbackId;
    /**
     * The script last evaluated before the latest send; reply() compares against this reference to
     * tell whether a new answer came.
     */
    private String lastJs;
    /**
     * Counter that makes each callback id unique within a test: js_cb_1, js_cb_2, and so on.
     */
    private int ids;

    @Before
    public void setUp() {
        TestServer.get();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        if (AccountManager.getInstance().getLoginStatus()) {
            AccountManager.getInstance().loginOut();
        }
        // Clears the AMap test location so a location set by one test does not leak into the next.
        AMapLocationClient.setTestLocation(null);
    }

    /** Opens one of the app's own pages in the web page screen; the page finishes loading. */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewDetailActivity.class).putExtra("url", PAGE);
        controller = Screens.open(WebViewDetailActivity.class, intent);
        activity = controller.get();
        web = activity.findViewById(R.id.webview);
        // The page is never really loaded, so the client's page-finished step, which evaluates the
        // bridge script, is called directly.
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
    }

    /** Sends a message as the page does; returns the page's answer (see reply()). */
    private Object send(String handler, String data) throws Exception {
        // Taken before the message is sent, so a script evaluated by its handler is a different
        // reference.
        callbackId = "js_cb_" + (++ids);
        lastJs = shadowOf(web).getLastEvaluatedJavascript();
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(web).getJavascriptInterface("NativeJavascriptBridge");
        // data goes in as raw JSON text, so null becomes "data":null; for example send("x", "{}")
        // as the first send gives {"handlerName":"x","data":{},"callbackId":"js_cb_1"}.
        bridge.handleMessage("{\"handlerName\":\"" + handler + "\",\"data\":" + data + ",\"callbackId\":\"" + callbackId + "\"}");
        // Handlers that post work to the main thread run here, before the answer is read.
        idle();
        return reply();
    }

    private Object type(String type) throws Exception {
        return send("PushWithDetails", "{\"type\":\"" + type + "\"}");
    }

    /** responseData of the answer evaluated on the page since the last send, which must carry its callbackId; null if none. */
    private Object reply() throws Exception {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromAndroid('";
        // Returns null when nothing new was evaluated (same reference) or when the newest script
        // is not a bridge answer.
        if (js == lastJs || !js.startsWith(prefix)) {
            return null;
        }
        StringBuilder json = new StringBuilder();
        // Reads up to the first unescaped single quote; each backslash is dropped and the
        // character after it kept, so \" becomes " and \' becomes '.
        for (int i = prefix.length(); js.charAt(i) != '\''; i++) {
            json.append(js.charAt(i) == '\\' ? js.charAt(++i) : js.charAt(i));
        }
        JSONObject message = new JSONObject(json.toString());
        assertEquals(callbackId, message.getString("responseId"));
        // Null when responseData is absent; otherwise a JSONObject, String, Boolean or Number
        // depending on the handler.
        return message.opt("responseData");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String toastText() {
        // The app's toasts use a custom view whose text sits in textView1.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void serverPagesGetTheBridgeScriptAndOtherHostsNoInterface() throws Exception {
        open();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The injected script carries this asset Base64-encoded and decodes it with window.atob,
        // so the encoded asset must appear in it.
        try (InputStream in = activity.getAssets().open("WebViewJavascriptBridge.js")) {
            byte[] script = new byte[in.available()];
            in.read(script);
            assertTrue(js.contains("window.atob('" + Base64.encodeToString(script, Base64.NO_WRAP) + "')"));
        }
        ((SuperWebView) web).loadSuperUrl("http://elsewhere.example/page");
        assertNull(shadowOf(web).getJavascriptInterface("NativeJavascriptBridge"));
    }

    @Test
    public void unknownHandlerGetsTheNoHandlerAnswer() throws Exception {
        open();
        JSONObject answer = (JSONObject) send("noSuchHandler", "{}");
        assertEquals(1, answer.getInt("errCode"));
        assertEquals("no handler implementation for noSuchHandler", answer.getString("message"));
        // a console log without data is logged and answered the same way
        answer = (JSONObject) send("Console.Log", null);
        assertEquals("no handler implementation for Console.Log", answer.getString("message"));
    }

    @Test
    public void homeClosesThePageAndResumesTheApp() throws Exception {
        open();
        // Cleared first, so the "onResume" value read afterwards can only come from the home
        // handler.
        LiveDataBus.get().with("APP_RESUME").setValue(null);
        type("home");
        assertTrue(activity.isFinishing());
        assertEquals("onResume", LiveDataBus.get().with("APP_RESUME").getValue());
    }

    @Test
    public void backpageGoesBackInTheWebViewElseClosesThePage() throws Exception {
        open();
        shadowOf(web).setCanGoBack(true);
        type("backpage");
        // When the WebView can go back, backpage steps back once and leaves the screen open;
        // otherwise it finishes the screen.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        type("backpage");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void delCookieClearsTheCookiesAndAnswers() throws Exception {
        open();
        CookieManager.getInstance().setCookie(PAGE, "JSESSIONID=abc");
        // del_cookie answers an empty string and clears the page's cookies.
        assertEquals("", type("del_cookie"));
        assertNull(CookieManager.getInstance().getCookie(PAGE));
    }

    @Test
    public void loginOpensTheLoginScreenWhenLoggedOutAndAnswersTheUserWhenLoggedIn() throws Exception {
        open();
        // Logged out: no answer, and the login screen is started; this screen is destroyed before
        // the login and reopened after it.
        assertNull(type("login"));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        controller.pause().stop().destroy();

        UserInfo user = TestServer.login("39003", "zhangsan", "123456");
        open();
        // Logged in: the answer is the current user as a JSON string.
        JSONObject answer = new JSONObject((String) type("login"));
        assertEquals(user.getApp_token(), answer.getString("app_token"));
        assertEquals("张三", answer.getJSONObject("user_info").getString("name"));
        assertNull(started());
    }

    @Test
    public void loginoutLogsOutWithAToast() throws Exception {
        TestServer.login("39003", "zhangsan", "123456");
        open();
        type("loginout");
        assertFalse(AccountManager.getInstance().getLoginStatus());
        assertEquals("退出成功", toastText());
    }

    @Test
    public void autologinRenewsTheLoginWithTheServer() throws Exception {
        UserInfo user = TestServer.login("39003", "zhangsan", "123456");
        open();
        type("autologin");
        // autologin gets a new session id from the server while keeping the same app token.
        TestServer.await(() -> !user.getSession_id().equals(AccountManager.getInstance().getCurrentUser().getSession_id()));
        UserInfo renewed = AccountManager.getInstance().getCurrentUser();
        assertEquals(user.getApp_token(), renewed.getApp_token());
        assertEquals("张三", renewed.getUser_info().getName());
    }

    @Test
    public void barstatusDrawsUnderTheStatusBarAndGetBarstatusTellsFullScreen() throws Exception {
        open();
        // barstatus with status true makes the status bar transparent and lays the content out
        // under it.
        send("PushWithDetails", "{\"type\":\"barstatus\",\"status\":true}");
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, activity.getWindow().getDecorView().getSystemUiVisibility());
        // get_barstatus reports only FLAG_FULLSCREEN on the window, so it stays false until that
        // flag is added.
        assertEquals(false, type("get_barstatus"));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(true, type("get_barstatus"));
    }

    @Test
    public void getGpsAnswersTheLocationAndStopGpsZero() throws Exception {
        TestServer.login("39003", "zhangsan", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        open();
        AMapLocation here = new AMapLocation("lbs");
        here.setLatitude(39.9042);
        here.setLongitude(116.4074);
        here.setCity("北京市");
        // The location client returns this fix instead of a real one.
        AMapLocationClient.setTestLocation(here);
        JSONObject answer = new JSONObject((String) type("get_gps"));
        assertEquals(39.9042, answer.getDouble("latitude"), 1e-9);
        assertEquals(116.4074, answer.getDouble("longitude"), 1e-9);
        assertEquals("北京市", answer.getString("city"));

        // stop_gps answers zero for both coordinates.
        JSONObject zero = new JSONObject((String) type("stop_gps"));
        assertEquals(0, zero.getDouble("latitude"), 0);
        assertEquals(0, zero.getDouble("longitude"), 0);
    }

    @Test
    public void getCurrentLocationAnswersTheDevicesFixInMapCoordinates() throws Exception {
        open();
        // Without the location permission the answer carries an error.
        assertFalse(new JSONObject((String) type("getCurrentLocation")).isNull("error"));
        controller.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A recent last-known GPS fix, read once the permission is granted and the screen is
        // reopened.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        open();
        JSONObject answer = new JSONObject((String) type("getCurrentLocation"));
        assertTrue(answer.isNull("error"));
        // GCJ-02 shifts points in China by a few hundred metres
        assertEquals(31.2304, answer.getDouble("latitude"), 0.01);
        // Within 0.01 degrees of the device fix, but the longitude must differ by more than 1e-4,
        // showing the coordinates were converted.
        assertEquals(121.4737, answer.getDouble("longitude"), 0.01);
        assertNotEquals(121.4737, answer.getDouble("longitude"), 1e-4);
    }

    @Test
    public void getAzimuthAnswersTheHeadingFromTheRotationSensor() throws Exception {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sm).addSensor(rotation);
        open();
        // turned 90 degrees clockwise about the vertical axis: facing east
        float half = (float) Math.sin(Math.toRadians(-45));
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, new float[]{0, 0, half, (float) Math.cos(Math.toRadians(-45))}).build());
        assertEquals(90.0, ((Number) type("getAzimuth")).doubleValue(), 0.01);
    }

    @Test
    public void makePhoneCallOpensTheDialer() throws Exception {
        open();
        send("PushWithDetails", "{\"type\":\"makePhoneCall\",\"number\":\"4006001234\"}");
        Intent dial = started();
        // makePhoneCall opens the dialer with the number but does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4006001234", dial.getDataString());
    }

    @Test
    public void setClipboardCopiesTheText() throws Exception {
        open();
        send("PushWithDetails", "{\"type\":\"setClipboard\",\"text\":\"订单 A123\"}");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("订单 A123", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void getSystemInfoAndGetEnvDescribeTheDevice() throws Exception {
        open();
        JSONObject info = new JSONObject((String) type("getSystemInfo"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.VERSION.RELEASE, info.getString("systemVersion"));
        PackageInfo pkg = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        assertEquals(pkg.versionName, info.getString("appVersion"));
        // The key is spelled "deviceld"; without READ_PHONE_STATE it holds an empty string.
        assertEquals("", info.getString("deviceld"));
        // Android 10+ refuses the IMEI to an app that holds READ_PHONE_STATE
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // The TelephonyManager is set to refuse the phone state permission even though the app
        // holds it, and deviceld stays empty.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertEquals("", new JSONObject((String) type("getSystemInfo")).getString("deviceld"));

        // get_env answers PhoneInfo's description of the device, Base64-encoded.
        String env = new String(Base64.decode((String) type("get_env"), Base64.NO_WRAP));
        assertEquals(PhoneInfo.getInstance().getPhoneInfo(activity), env);
    }

    @Test
    public void showBigImageOpensTheGallery() throws Exception {
        open();
        send("ShowBigImage", "{\"idx\":1,\"images\":[\"http://127.0.0.1/a.png\",\"http://127.0.0.1/b.png\"]}");
        Intent gallery = started();
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // idx 1 selects the second image, passed as the gallery's start position along with the
        // full list.
        assertEquals(1, gallery.getIntExtra("currentPosition", -1));
        assertEquals("http://127.0.0.1/b.png", gallery.getStringArrayListExtra("pictureLinkList").get(1));
    }

    @Test
    public void pushUrlOpensANewWebPage() throws Exception {
        open();
        String url = IpManager.getDataInteractiveIP() + "/h5-hotel/#/detail";
        send("pushUrl", "{\"url\":\"" + url + "\"}");
        Intent page = started();
        assertEquals(WebViewDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));
    }

    @Test
    public void userShowAlertShowsAToast() throws Exception {
        open();
        send("userShowAlert", "{\"message\":\"请先选择乘机人\"}");
        assertEquals("请先选择乘机人", toastText());
    }

    @Test
    public void wxpaySendsThePayRequestAndWeChatsResultGoesBackToThePage() throws Exception {
        open();
        // orderPay for wxpay gives no immediate answer; the result comes back only through the
        // payment entry screen.
        assertNull(send("orderPay", "{\"type\":\"wxpay\",\"pay_info\":{\"appid\":\"wx5a1b2c3d\",\"partnerid\":\"1900000109\","
                + "\"prepayid\":\"wx201410272009395522657a690389285100\",\"package\":\"Sign=WXPay\",\"noncestr\":\"5K8264ILTKCH16CQ\","
                + "\"timestamp\":\"1412000000\",\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\"}}"));
        // WeChat is not installed here: the SDK refuses the request and the page hears nothing
        TestServer.await(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.contains("sendReq failed")));
        // The SDK logs the appid taken from pay_info.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.PaySdk.WXFactory").stream().anyMatch(l -> l.msg.contains("appId = wx5a1b2c3d")));
        assertNull(reply());

        // WeChat answers the payment (user cancelled) by opening the app's WXPayEntryActivity
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = "wx201410272009395522657a690389285100";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(activity, args);
        // The token extra is added to that intent before the entry screen is opened with it.
        Intent fromWeChat = started().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Activity entry = Screens.open(WXPayEntryActivity.class, fromWeChat).get();
        // The entry screen finishes itself after handing the result on, and the page then gets the
        // errCode.
        assertTrue(entry.isFinishing());
        JSONObject answer = new JSONObject((String) reply());
        assertEquals(PayResp.ErrCode.ERR_USER_CANCEL, answer.getInt("errCode"));
    }

    @Test
    public void alipayThatCannotReachItsServiceAnswersUnpaid() throws Exception {
        open();
        // the SDK refuses a payment in the first seconds after boot as a repeated one
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        send("orderPay", "{\"type\":\"alipay\",\"orderSn\":\"app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22A123%22%7D&sign=x\"}");
        // Reference comparison: waits until a script other than the one before the send has been
        // evaluated.
        TestServer.await(() -> shadowOf(web).getLastEvaluatedJavascript() != lastJs);
        JSONObject answer = new JSONObject((String) reply());
        // Any four-digit status other than 9000 is accepted as unpaid.
        assertNotEquals("9000", answer.getString("resultStatus"));
        assertTrue(answer.getString("resultStatus").matches("\\d{4}"));
    }

    @Test
    public void openNativeMapShowsTheChooserAndOpensTheChosenMapApp() throws Exception {
        open();
        // For each map app: the chooser button id, the package installed for it, and the expected
        // URI scheme.
        Object[][] maps = {
                {R.id.btn_baidu, "com.baidu.BaiduMap", "baidumap"},
                {R.id.btn_gaode, "com.autonavi.minimap", "androidamap"},
                {R.id.btn_tengxun, "com.tencent.map", "qqmap"}};
        for (Object[] map : maps) {
            PackageInfo app = new PackageInfo();
            app.packageName = (String) map[1];
            // Each app is installed before its turn, so the later turns run with the earlier apps
            // still installed.
            shadowOf(activity.getPackageManager()).installPackage(app);
            send("openNativeMap", "{\"coortitle\":\"首都机场\",\"latitude\":40.0799,\"longitude\":116.6031}");
            Dialog chooser = ShadowDialog.getLatestDialog();
            assertTrue(chooser.isShowing());
            chooser.findViewById((Integer) map[0]).performClick();
            // Clicking a choice closes the chooser and starts that app with a URI carrying the
            // coordinates and the place name.
            assertFalse(chooser.isShowing());
            Intent open = started();
            assertEquals(map[2], open.getData().getScheme());
            assertTrue(open.getDataString().contains("40.0799") && open.getDataString().contains("116.6031")
                    && open.getDataString().contains("首都机场"));
        }
    }
}
