/*
 * Covers push set-up and delivery. PushInitUtil chooses Huawei HMS, Xiaomi MiPush or JPush from
 * the device manufacturer and brand, and records the choice in BaseApp.DEVICE_BRAND. Pushes arrive
 * through the JPush broadcast receiver, the HMS messaging service or the Huawei click screen, and
 * are stored in the current account's Realm and counted as unread. An opened push shows the order
 * page when a user is logged in, else the login screen. Login sends the push token to the server
 * or sets the JPush alias, and logout undoes it.
 */
package com.soltador.android;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.RemoteMessage;
import com.soltador.android.activity.HuaWeiIntentActivity;
import com.soltador.android.activity.LoginActivity;
import com.soltador.android.base.App;
import com.soltador.android.base.BaseApp;
import com.soltador.android.bean.PushBean;
import com.soltador.android.helper.EventBusHelper;
import com.soltador.android.jpush.HuaweiPushReceiver;
import com.soltador.android.jpush.JMessageReceiver;
import com.soltador.android.jpush.PushInitUtil;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.Sp;
import com.soltador.android.web.WebViewDetailActivity;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import cn.jpush.android.api.JPushInterface;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push start-up per brand, the JPush receiver, the HMS service, the Huawei click screen, token binding. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Subscriber that remembers the sign of the last EventBusHelper event it received.
     */
    public static class Unread {
        String sign;

        @Subscribe
        public void on(EventBusHelper event) {
            sign = event.getSign();
        }
    }

    @After
    public void logOut() {
        Screens.closeAll();
        AccountManager.getInstance().loginOut();
        // Clears the HMS test token so no later test picks it up.
        HmsInstanceId.setTestToken(null);
    }

    /**
     * Sends an intent shaped like a JPush SDK broadcast, addressed to this app, and runs the main
     * looper so the receiver handles it; the same text fills the registration id and the message,
     * carried as the alert for opened-notification actions.
     */
    private void jpush(String action, String message, String extra) {
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.REGISTRATION_ID", message)
                .putExtra(action.endsWith("OPENED") ? "cn.jpush.android.ALERT" : "cn.jpush.android.MESSAGE", message)
                .putExtra("cn.jpush.android.EXTRA", extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The push stored in the current account's Realm (PushDBUtil's default configuration). */
    private static PushBean stored(String orderNo) {
        // Returns the first push with that order number, or null.
        return Realm.getDefaultInstance().where(PushBean.class).equalTo("orderNo", orderNo).findFirst();
    }

    /**
     * Asserts which screen was started next and returns its url extra.
     */
    private String openedUrl(Class<?> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    /** Logged in, in a process where HomeActivity never ran: the app loads the menu as it initializes. */
    private void logInWithMenu() {
        // Cleared first so the wait sees the menu that initialize loads.
        BaseApp.mAPIMenuBean = null;
        TestServer.login("39003", "zhangsan", "123456");
        ((App) app).initialize();
        TestServer.await(() -> BaseApp.mAPIMenuBean != null);
    }

    /** Read while the server holds its data (it answers other requests at the same time). */
    private static boolean bound(JsonObject bindings, String aid) {
        synchronized (TestServer.get()) {
            return bindings.has(aid);
        }
    }

    /**
     * initPush chooses the push service from the manufacturer and brand set here.
     */
    private void startOn(String manufacturer) {
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setBrand(manufacturer);
        PushInitUtil.initPush(app);
    }

    @Test
    public void startUpRegistersWithThePushServiceOfTheBrand() throws Exception {
        HmsInstanceId.setTestToken("hms-1");
        startOn("HUAWEI");
        assertEquals("hw", BaseApp.DEVICE_BRAND);
        // The HMS token is fetched asynchronously, so the wait is on it appearing in Sp.
        TestServer.await(() -> "hms-1".equals(Sp.getValue("push_token", String.class)));

        // Reset so the registered app id reflects only this start-up.
        MiPushClient.reset();
        startOn("Xiaomi");
        assertEquals("mi", BaseApp.DEVICE_BRAND);
        assertEquals(PushInitUtil.MI_PUSH_ID, MiPushClient.getRegisteredAppId());
        // the SDK logs an error from its own thread, without a throwable: it is kept
        Thread worker = new Thread(() -> Logger.getLogger().log("register failed", null));
        worker.start();
        worker.join();
        assertEquals("register failed", Sp.getValue("mi_push_error", String.class));

        MiPushClient.reset();
        JPushInterface.reset();
        startOn("samsung");
        assertEquals("jg", BaseApp.DEVICE_BRAND);
        assertTrue(JPushInterface.isInitialized());
        // Other brands start JPush only; MiPush stays unregistered.
        assertNull(MiPushClient.getRegisteredAppId());
    }

    @Test
    public void jpushRegistrationStoresTheId() {
        jpush("cn.jpush.android.intent.REGISTRATION", "reg-77", null);
        // The registration id is kept in a static field of the receiver.
        assertEquals("reg-77", JMessageReceiver.regId);
    }

    @Test
    public void jpushMessageIsStoredAndAnnouncedButOpensNothing() {
        Unread unread = new Unread();
        EventBus.getDefault().register(unread);
        // The unread count carries over within the process, so the checks are relative to this
        // starting value.
        int before = BaseApp.mPushDBUtil.msgUnReadCount;
        jpush("cn.jpush.android.intent.MESSAGE_RECEIVED", "机票已出票", "{\"type\":\"airplan\",\"orderNo\":\"JM-1\"}");
        // Unregistered after the first broadcast, so the sign checked below came from it.
        EventBus.getDefault().unregister(unread);

        assertEquals("机票已出票", stored("JM-1").getMessage());
        assertEquals(before + 1, BaseApp.mPushDBUtil.msgUnReadCount);
        // the same push again is not counted twice
        jpush("cn.jpush.android.intent.MESSAGE_RECEIVED", "机票已出票", "{\"type\":\"airplan\",\"orderNo\":\"JM-1\"}");
        assertEquals(before + 1, BaseApp.mPushDBUtil.msgUnReadCount);
        assertEquals(JMessageReceiver.EventBusSign, unread.sign);
        // Receiving a message starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // an extra that is not JSON: neither stored nor announced
        jpush("cn.jpush.android.intent.MESSAGE_RECEIVED", "坏消息", "JM-2");
        assertEquals(before + 1, BaseApp.mPushDBUtil.msgUnReadCount);
    }

    @Test
    public void openedNotificationShowsLoginOrTheOrderPage() {
        jpush("cn.jpush.android.intent.NOTIFICATION_OPENED", "酒店已确认", "{\"type\":\"hotel\",\"orderNo\":\"JO-1\"}");
        // Nobody is logged in yet, so the login screen opens.
        openedUrl(LoginActivity.class);

        logInWithMenu();
        jpush("cn.jpush.android.intent.NOTIFICATION_OPENED", "酒店已确认", "{\"type\":\"hotel\",\"orderNo\":\"JO-2\"}");
        String url = openedUrl(WebViewDetailActivity.class);
        assertTrue(url, url.startsWith(TestServer.get().baseUrl() + "/h5-phone/order/hotel/JO-2"));
        // The push is stored and marked read once opened.
        assertTrue(stored("JO-2").isRead());
    }

    @Test
    public void huaweiServiceStoresNewTokenAndMessage() {
        Intent event = new Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The manifest must route the HMS messaging action to this service.
        assertEquals(HuaweiPushReceiver.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        HuaweiPushReceiver service = Robolectric.buildService(HuaweiPushReceiver.class, event).create().get();

        service.onNewToken("hms-new");
        assertEquals("hms-new", Sp.getValue("push_token", String.class));

        service.onMessageReceived(new RemoteMessage("hms",
                "{\"message\":\"火车票已出票\",\"extra\":{\"type\":\"train\",\"orderNo\":\"HW-1\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        // A received message is stored unread and opens nothing.
        assertFalse(stored("HW-1").isRead());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void huaweiNotificationClickStoresAndOpensThePage() {
        logInWithMenu();
        Intent click = new Intent(Intent.ACTION_VIEW, Uri.parse("pushscheme://com.huawei.codelabpush/deeplink?"))
                .setPackage(app.getPackageName())
                .putExtra("msg", "{\"message\":\"行程待审批\",\"extra\":{\"type\":\"travel\",\"orderNo\":\"HW-2\"}}");
        assertEquals(HuaWeiIntentActivity.class.getName(),
                app.getPackageManager().resolveActivity(click, 0).activityInfo.name);

        HuaWeiIntentActivity screen = Screens.open(HuaWeiIntentActivity.class, click).get();
        shadowOf(Looper.getMainLooper()).idle();

        // The click screen hands off to the order page and finishes.
        assertTrue(screen.isFinishing());
        assertTrue(stored("HW-2").isRead());
        assertTrue(openedUrl(WebViewDetailActivity.class).contains("/h5-phone/order/travel/HW-2"));
    }

    @Test
    public void loginSendsThePushTokenAndLogoutClearsIt() {
        HmsInstanceId.setTestToken("hms-bind");
        startOn("HUAWEI");
        TestServer.await(() -> Sp.getValue("push_token", String.class) != null);
        String aid = TestServer.login("39003", "zhangsan", "123456").getUser_info().getAid();
        // The server keeps bindings keyed by aid, each with the device model and token.
        JsonObject bindings = TestServer.get().data().getAsJsonObject("pushBindings");
        TestServer.await(() -> bound(bindings, aid));
        assertEquals("hw", bindings.getAsJsonObject(aid).get("model").getAsString());
        assertEquals("hms-bind", bindings.getAsJsonObject(aid).get("token").getAsString());

        AccountManager.getInstance().loginOut();
        // Logout asks the server to drop the binding, again asynchronously.
        TestServer.await(() -> !bound(bindings, aid));

        // JPush devices bind the user's aid as the alias instead
        startOn("samsung");
        TestServer.login("39003", "zhangsan", "123456");
        // Login sets the alias, and logout clears it back to null.
        assertEquals(aid, JPushInterface.getAlias());
        AccountManager.getInstance().loginOut();
        assertNull(JPushInterface.getAlias());
    }
}
