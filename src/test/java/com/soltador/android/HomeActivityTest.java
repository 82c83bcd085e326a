package com.soltador.android;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.soltador.android.activity.HomeActivity;
import com.soltador.android.activity.LoginActivity;
import com.soltador.android.activity.PersonalActivity;
import com.soltador.android.activity.PushMessageListActivity;
import com.soltador.android.base.BaseApp;
import com.soltador.android.helper.ConnectionHelper;
import com.soltador.android.helper.EventBusHelper;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.SharedPreferenceUtil;
import com.soltador.android.view.cards.ShareCardView;
import com.soltador.android.web.WebViewDetailActivity;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.soltador.android.bean.AppVersionBean;
import com.soltador.android.http.APIService;
import com.soltador.android.http.IRequestListener;

import android.net.NetworkInfo;
import android.os.Bundle;

import com.soltador.android.bean.UserInfo;
import com.soltador.android.common.MMKVManager;
import com.soltador.android.utils.UserSession;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity activity;

    @After
    public void tearDown() {
        AccountManager.getInstance().loginOut();
    }

    /** Opens home past the privacy dialog; logged in, waits for the menu, orders and ads. */
    private HomeActivity open(boolean loggedIn) {
        SharedPreferenceUtil.putBoolean(HomeActivity.MAIN_AGREEMENT, false);
        if (loggedIn) {
            TestServer.login("39003", "zhangsan", "123456");
        }
        TestServer.get();
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        if (loggedIn) {
            TestServer.await(() -> BaseApp.mAPIMenuBean != null && cards().getChildCount() > 3
                    && ((Banner) activity.findViewById(R.id.banner)).getRealCount() > 1);
        }
        return activity;
    }

    private ShareCardView cards() {
        return activity.findViewById(R.id.share_cardview_order);
    }

    private String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName() + (intent.hasExtra("url") ? " " + intent.getStringExtra("url") : "");
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private Dialog updateDialog() {
        return dialogWith(R.id.btn_update_cancel);
    }

    /** The showing dialog of this screen that has the view id. */
    private Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && context != activity) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == activity && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void firstEntryAsksForThePrivacyAgreement() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = dialogWith(R.id.tv_agree);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("《隐私声明》"));
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(activity.isFirstEnterApp());
        assertFalse(activity.isFinishing());

        SharedPreferenceUtil.putBoolean(HomeActivity.MAIN_AGREEMENT, true);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        dialogWith(R.id.tv_agree).findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(activity.isFirstEnterApp());
    }

    @Test
    public void loggedInHomeShowsTheUsersDataAndOpensItsPages() {
        open(true);
        assertEquals("示例科技有限公司", ((TextView) activity.findViewById(R.id.nav_titile)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.home_recyclerview)).getAdapter().getItemCount());
        assertTrue(texts(cards(), new ArrayList<>()).contains("北京-上海"));
        Dialog update = updateDialog();
        assertTrue(texts(update.getWindow().getDecorView(), new ArrayList<>()).contains("V2.6.0"));
        assertEquals(View.VISIBLE, update.findViewById(R.id.btn_update_cancel).getVisibility());
        String host = TestServer.get().baseUrl();

        Banner banner = activity.findViewById(R.id.banner);
        RecyclerView pager = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pager.findViewHolderForAdapterPosition(banner.getViewPager2().getCurrentItem()).itemView.performClick();
        assertEquals(WebViewDetailActivity.class.getName() + " " + host + "/h5-phone/activity/hotel-season", started());
        activity.findViewById(R.id.bt1).performClick();
        assertTrue(started().startsWith(WebViewDetailActivity.class.getName() + " " + host + "/h5-phone/air/index?session_id=SID"));
        cards().getChildAt(0).performClick();
        assertTrue(started().matches(".*WebViewDetailActivity " + host + "/h5-phone/order/\\w+/\\w+\\?session_id=SID.*"));
        activity.findViewById(R.id.avatar).performClick();
        assertEquals(PersonalActivity.class.getName(), started());
        activity.findViewById(R.id.kefu).performClick();
        assertTrue(started().contains(host + "/h5-phone/personal/problem?session_id="));
        activity.findViewById(R.id.home_msg).performClick();
        assertEquals(PushMessageListActivity.class.getName(), started());
    }

    @Test
    public void loggedOutHomeSendsEveryActionToLogin() {
        open(false);
        assertEquals("用户未登录", ((TextView) activity.findViewById(R.id.nav_titile)).getText().toString());
        assertEquals(List.of("暂无行程", "暂无行程", "暂无行程"), texts(cards(), new ArrayList<>()));
        for (int id : new int[]{R.id.bt1, R.id.avatar, R.id.kefu, R.id.home_msg}) {
            activity.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), started());
        }
    }

    @Test
    public void fewerThanThreeOrdersArePaddedToThreeCards() {
        JsonArray orders = TestServer.get().data().getAsJsonArray("orders");
        JsonArray kept = orders.deepCopy();
        synchronized (TestServer.get()) {
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (orders.get(i).getAsJsonObject().get("aid").getAsString().equals("1001") && i != firstOf(orders, "1001")) {
                    orders.remove(i);
                }
            }
        }
        try {
            SharedPreferenceUtil.putBoolean(HomeActivity.MAIN_AGREEMENT, false);
            TestServer.login("39003", "zhangsan", "123456");
            activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            TestServer.await(() -> !texts(cards().getChildAt(0), new ArrayList<>()).contains("暂无行程"));
            List<String> shown = texts(cards(), new ArrayList<>());
            assertEquals(3, cards().getChildCount());
            assertEquals(List.of("暂无行程", "暂无行程"), shown.subList(shown.size() - 2, shown.size()));
        } finally {
            synchronized (TestServer.get()) {
                TestServer.get().data().add("orders", kept);
            }
        }
    }

    private static int firstOf(JsonArray orders, String aid) {
        for (int i = 0; ; i++) {
            if (orders.get(i).getAsJsonObject().get("aid").getAsString().equals(aid)) {
                return i;
            }
        }
    }

    @Test
    public void updateDialogOnlyForANewerVersionAndForcedWhenTheServerSaysSo() {
        JsonObject android = TestServer.get().data().getAsJsonObject("version").getAsJsonObject("android");
        JsonObject kept = android.deepCopy();
        try {
            android.addProperty("version_code", "1.0.0");
            open(false);
            // a reply to a later request of the same kind comes after the screen's own
            AtomicBoolean replied = new AtomicBoolean();
            APIService.getInstance().getVersion(new IRequestListener<AppVersionBean>() {
                public void onSuccess(AppVersionBean bean) { replied.set(true); }
                public void onFail(Object error) { }
            });
            TestServer.await(replied::get);
            assertNull(updateDialog());

            android.addProperty("version_code", "1.0.1");
            android.addProperty("upload_status", "1");
            open(false);
            TestServer.await(() -> updateDialog() != null);
            assertEquals(View.GONE, updateDialog().findViewById(R.id.btn_update_cancel).getVisibility());
            assertFalse(shadowOf(updateDialog()).isCancelable());
        } finally {
            TestServer.get().data().getAsJsonObject("version").add("android", kept);
        }
    }
    @Test
    public void resumeLogsInAgainByTokenAndCachesTheMenu() throws Exception {
        TestServer.login("39003", "zhangsan", "123456");
        // as in a new process: only the stored user is left
        Field current = AccountManager.class.getDeclaredField("currentUser");
        current.setAccessible(true);
        current.set(AccountManager.getInstance(), null);
        UserSession.setAppToken("");
        UserSession.setAppSessionID("");
        BaseApp.mAPIMenuBean = null;
        UserInfo stored = AccountManager.getInstance().getCurrentUser();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = home.get();
        TestServer.await(() -> AccountManager.getInstance().getCurrentUser() != stored && BaseApp.mAPIMenuBean != null);
        assertEquals("1001", AccountManager.getInstance().getCurrentUser().getUser_info().getAid());
        assertTrue(SharedPreferenceUtil.getString("KCACHEMENUS").contains("/h5-phone/air/index"));

        UserSession.setAppToken("revoked");
        home.pause().resume();
        TestServer.await(() -> !AccountManager.getInstance().getLoginStatus());
        assertFalse(MMKVManager.isLoggedIn());
    }

    @Test
    public void connectivityChangesArePostedThroughEventBus() {
        open(false);
        Connects subscriber = new Connects();
        List<Bundle> events = subscriber.events;
        EventBus.getDefault().register(subscriber);
        try {
            ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
            NetworkInfo network = manager.getActiveNetworkInfo();
            shadowOf(manager).setActiveNetworkInfo(null);
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(events.get(events.size() - 1).getBoolean(ConnectionHelper.IS_CONNECT));
            shadowOf(manager).setActiveNetworkInfo(network);
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(events.get(events.size() - 1).getBoolean(ConnectionHelper.IS_CONNECT));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void backTwiceLeaves() {
        open(false);
        back();
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    public static class Connects {
        final List<Bundle> events = new ArrayList<>();

        @Subscribe
        public void on(EventBusHelper event) {
            if (ConnectionHelper.IS_CONNECT.equals(event.getSign())) {
                events.add(event.getBundle());
            }
        }
    }

    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
