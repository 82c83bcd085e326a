/*
 * Robolectric tests that drive HomeActivity against TestServer and check the text it shows, the
 * dialogs it opens, the toasts, and the screens it starts. open() marks the privacy agreement as
 * handled, logs in when given a user, and opens the screen into the shared activity field, which
 * dialogWith() needs to match dialogs. Tests that change server data do so inside
 * synchronized(TestServer.get()) and put the saved copy back in a finally block. tearDown closes
 * the screens and logs out, because the login, the cached menu and the preferences are global and
 * would otherwise carry into the next test.
 */
package com.soltador.android;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soltador.android.activity.HomeActivity;
import com.soltador.android.activity.LoginActivity;
import com.soltador.android.activity.PersonalActivity;
import com.soltador.android.activity.PushMessageListActivity;
import com.soltador.android.base.BaseApp;
import com.soltador.android.bean.AppVersionBean;
import com.soltador.android.bean.UserInfo;
import com.soltador.android.common.MMKVManager;
import com.soltador.android.helper.ConnectionHelper;
import com.soltador.android.helper.EventBusHelper;
import com.soltador.android.http.APIService;
import com.soltador.android.http.IRequestListener;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.SharedPreferenceUtil;
import com.soltador.android.utils.UserSession;
import com.soltador.android.view.cards.ShareCardView;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.soltador.android.Screens.started;
import static com.soltador.android.Screens.texts;
import static com.soltador.android.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The screen under test, set by open() or by a test directly; dialogWith() only accepts
     * dialogs whose context unwraps to this object, so it must be assigned before that helper is
     * called.
     */
    private HomeActivity activity;

    @After
    public void tearDown() {
        // Each test starts with no open screens and no logged-in user.
        Screens.closeAll();
        AccountManager.getInstance().loginOut();
    }

    /** Home past the privacy dialog, as the user given (cid, account, password) or logged out. */
    private HomeActivity open(String... user) {
        // With the flag false the privacy dialog is not shown; the first test sets it to true to
        // make the dialog appear again.
        SharedPreferenceUtil.putBoolean(HomeActivity.MAIN_AGREEMENT, false);
        TestServer.get();
        // No arguments opens the screen logged out; otherwise exactly three values are expected
        // (cid, account, password), and fewer than three would throw
        // ArrayIndexOutOfBoundsException.
        if (user.length > 0) {
            TestServer.login(user[0], user[1], user[2]);
        }
        activity = Screens.open(HomeActivity.class).get();
        return activity;
    }

    private ShareCardView cards() {
        return activity.findViewById(R.id.share_cardview_order);
    }

    /** The showing dialog of this screen that has the view id. */
    private Dialog dialogWith(int id) {
        // Searches every dialog shown so far, including closed ones, so the isShowing check below
        // is what limits the result to live dialogs.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // A dialog's context is usually a wrapper such as a themed context around the
            // activity, so it is unwrapped one level at a time until it reaches this activity or a
            // context that is not a wrapper; for example ContextThemeWrapper(activity) reaches the
            // activity after one step.
            while (context instanceof ContextWrapper && context != activity) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == activity && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        // Callers chain calls on the result without a check, so a missing dialog ends the test
        // with a NullPointerException.
        return null;
    }

    @Test
    public void firstEntryAsksForThePrivacyAgreement() {
        // The agreement flag is left as earlier tests or the default set it, and the dialog is
        // expected to show.
        activity = Screens.open(HomeActivity.class).get();
        assertTrue(texts(dialogWith(R.id.tv_agree).getWindow().getDecorView()).toString().contains("《隐私声明》"));
        dialogWith(R.id.tv_agree).findViewById(R.id.tv_agree).performClick();
        assertFalse(activity.isFirstEnterApp());
        assertFalse(activity.isFinishing());

        // Setting the flag to true brings the dialog back on the next open, this time to test the
        // cancel path, which finishes the screen and keeps the first-entry state.
        SharedPreferenceUtil.putBoolean(HomeActivity.MAIN_AGREEMENT, true);
        activity = Screens.open(HomeActivity.class).get();
        dialogWith(R.id.tv_agree).findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(activity.isFirstEnterApp());
    }

    @Test
    public void loggedInHomeShowsTheUsersDataAndOpensItsPages() {
        open("39003", "zhangsan", "123456");
        Banner banner = activity.findViewById(R.id.banner);
        // Waits for four separate asynchronous results: the menu stored in BaseApp, more than
        // three order cards, more than one banner page, and the update dialog.
        TestServer.await(() -> BaseApp.mAPIMenuBean != null && cards().getChildCount() > 3 && banner.getRealCount() > 1
                && dialogWith(R.id.btn_update_cancel) != null);
        assertEquals("示例科技有限公司", ((TextView) activity.findViewById(R.id.nav_titile)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.home_recyclerview)).getAdapter().getItemCount());
        assertTrue(texts(cards()).contains("北京-上海"));
        assertTrue(texts(dialogWith(R.id.btn_update_cancel).getWindow().getDecorView()).contains("V2.6.0"));
        // For a web page, started() yields the web screen's class name, a space, then the URL; for
        // other screens it yields the class name alone.
        String web = "com.soltador.android.web.WebViewDetailActivity " + TestServer.get().baseUrl();

        // The first child of a ViewPager2 is its internal RecyclerView, and the holder at the
        // pager's current item is the banner page that is visible.
        RecyclerView pager = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pager.findViewHolderForAdapterPosition(banner.getViewPager2().getCurrentItem()).itemView.performClick();
        assertEquals(web + "/h5-phone/activity/hotel-season", started(activity));
        activity.findViewById(R.id.bt1).performClick();
        assertEquals(web + "/h5-phone/air/index?session_id=" + UserSession.getAppSessionID(), started(activity));
        cards().getChildAt(0).performClick();
        // The order URL carries two path segments and a session id that starts with SID.
        assertTrue(started(activity).matches(web + "/h5-phone/order/\\w+/\\w+\\?session_id=SID\\w+"));
        activity.findViewById(R.id.avatar).performClick();
        assertEquals(PersonalActivity.class.getName(), started(activity));
        activity.findViewById(R.id.kefu).performClick();
        assertTrue(started(activity).startsWith(web + "/h5-phone/personal/problem?session_id="));
        activity.findViewById(R.id.home_msg).performClick();
        assertEquals(PushMessageListActivity.class.getName(), started(activity));
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp") // a phone: the news reach below the first screen
    public void everyNewsItemIsLaidOut() {
        // Entry 0 of the companies array is company 39003.
        JsonObject company = TestServer.get().data().getAsJsonArray("companies").get(0).getAsJsonObject(); // 39003
        // Deep copy of the news list so the server data can be put back exactly once the login
        // reply has been built.
        JsonArray kept = company.getAsJsonArray("news").deepCopy();
        JsonObject third = new JsonObject();
        third.addProperty("title", "差旅提醒");
        third.addProperty("des", "出差前请提交出差申请");
        // The changes are made while holding the server's monitor, so no request in progress can
        // read the list halfway through a change.
        synchronized (TestServer.get()) {
            company.getAsJsonArray("news").add(third);
        }
        // The extra news item only needs to be present for this login reply; the finally block
        // restores the list even if the login fails.
        try {
            TestServer.login("39003", "zhangsan", "123456");
        } finally {
            synchronized (TestServer.get()) {
                company.add("news", kept);
            }
        }
        RecyclerView list;
        synchronized (TestServer.get()) { // no reply while the test holds the server: the order cards stay short
            // open() is called with no user, so it keeps the login made above, and the screen
            // shows the three news items cached from that login.
            list = open().findViewById(R.id.home_recyclerview);
            // While the lock is held the server cannot answer, so three adapter items and three
            // laid-out children show that every news item was laid out, even on a screen too short
            // to display them all.
            assertEquals(3, list.getAdapter().getItemCount());
            assertEquals(3, list.getChildCount());
        }
        // After the lock is released, the test waits for the pending order reply so it finishes
        // before tearDown logs out.
        TestServer.await(() -> cards().getChildCount() > 3);
    }

    @Test
    public void loggedOutHomeSendsEveryActionToLoginAndBackTwiceLeaves() {
        open();
        assertEquals("用户未登录", ((TextView) activity.findViewById(R.id.nav_titile)).getText().toString());
        // When logged out, the order area shows three placeholder cards.
        assertEquals(List.of("暂无行程", "暂无行程", "暂无行程"), texts(cards()));
        // Each of these buttons should send a logged-out user to the login screen, one started
        // activity per click.
        for (int id : new int[]{R.id.bt1, R.id.avatar, R.id.kefu, R.id.home_msg}) {
            activity.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), started(activity));
        }

        // The screen must still be open before each of the two presses, and both presses show the
        // same toast; only after the second press is the screen finishing.
        for (int press = 0; press < 2; press++) {
            assertFalse(activity.isFinishing());
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals("再按一次返回键退出应用", toast());
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneOrderIsPaddedToThreeCardsAndAProductNotOpenedIsRefused() {
        // Only the first order whose aid is 2002 is kept, so that user has a single order.
        JsonArray orders = TestServer.get().data().getAsJsonArray("orders");
        JsonArray all = orders.deepCopy();
        synchronized (TestServer.get()) {
            int seen = 0;
            for (int i = 0; i < orders.size(); i++) {
                // seen++ > 0 is false for the first match and true for every later one; i-- checks
                // the index again after a removal shifts the array. With matches at 1, 3 and 4,
                // index 1 is kept, 3 is removed, and the old 4 (now at 3) is removed.
                if (orders.get(i).getAsJsonObject().get("aid").getAsString().equals("2002") && seen++ > 0) {
                    orders.remove(i--);
                }
            }
        }
        try {
            // Opened inside the try block so the full order list is put back even if an assertion
            // fails.
            open("51200", "wangwu", "wangwu02");
            TestServer.await(() -> !texts(cards().getChildAt(0)).contains("暂无行程"));
            assertEquals(3, cards().getChildCount());
            // The single order fills the first card, and the second and third cards stay as
            // placeholders.
            assertEquals(List.of("暂无行程"), texts(cards().getChildAt(1)));
            assertEquals(List.of("暂无行程"), texts(cards().getChildAt(2)));
        } finally {
            synchronized (TestServer.get()) {
                TestServer.get().data().add("orders", all);
            }
        }
        // Runs after the orders are restored; the bt4 product is not enabled for company 51200, so
        // the screen shows a toast and starts nothing.
        activity.findViewById(R.id.bt4).performClick();
        assertEquals("尚未开通该产品", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void updateDialogOnlyForANewerVersionAndForcedWhenTheServerSaysSo() {
        JsonObject android = TestServer.get().data().getAsJsonObject("version").getAsJsonObject("android");
        // Saved so the finally block can put back the original android version entry.
        JsonObject kept = android.deepCopy();
        try {
            android.addProperty("version_code", "1.0.0");
            open();
            // the reply to a later request of the same kind comes after the screen's own
            AtomicBoolean replied = new AtomicBoolean();
            // A second version request made after open(); once its reply arrives, the screen's
            // earlier reply has already been handled, so the missing dialog is not just a reply
            // that has not arrived yet.
            APIService.getInstance().getVersion(new IRequestListener<AppVersionBean>() {
                public void onSuccess(AppVersionBean bean) { replied.set(true); }
                public void onFail(Object error) { }
            });
            TestServer.await(replied::get);
            assertNull(dialogWith(R.id.btn_update_cancel));

            android.addProperty("version_code", "1.0.1");
            // An upload_status of "1" makes the update mandatory: the cancel button is hidden and
            // the dialog cannot be dismissed.
            android.addProperty("upload_status", "1");
            open();
            TestServer.await(() -> dialogWith(R.id.btn_update_cancel) != null);
            assertEquals(View.GONE, dialogWith(R.id.btn_update_cancel).findViewById(R.id.btn_update_cancel).getVisibility());
            assertFalse(shadowOf(dialogWith(R.id.btn_update_cancel)).isCancelable());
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
        // Reads the saved user so the wait below can spot, by object identity, when a fresh login
        // replaces it.
        UserInfo stored = AccountManager.getInstance().getCurrentUser();
        SharedPreferenceUtil.putBoolean(HomeActivity.MAIN_AGREEMENT, false);
        ActivityController<HomeActivity> home = Screens.open(HomeActivity.class);
        // Uses != on references: the wait ends only when the token login installs a new UserInfo
        // object and the menu has loaded again.
        TestServer.await(() -> AccountManager.getInstance().getCurrentUser() != stored && BaseApp.mAPIMenuBean != null);
        assertEquals("1001", AccountManager.getInstance().getCurrentUser().getUser_info().getAid());
        // The KCACHEMENUS preference holds the menu data, which includes the air booking page
        // address.
        assertTrue(SharedPreferenceUtil.getString("KCACHEMENUS").contains("/h5-phone/air/index"));

        // With a token the server will not accept, the login attempt triggered by pause and resume
        // fails, and both the account state and the MMKV flag end up logged out.
        UserSession.setAppToken("revoked");
        home.pause().resume();
        TestServer.await(() -> !AccountManager.getInstance().getLoginStatus());
        assertFalse(MMKVManager.isLoggedIn());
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

    @Test
    public void aLostConnectionIsPostedThroughEventBus() {
        open();
        Connects connects = new Connects();
        EventBus.getDefault().register(connects);
        // A null active network reads as disconnected; the connectivity broadcast is then
        // delivered and its handler's post runs when the main looper is idled.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Unregistered before the assertions so later events cannot change the count.
        EventBus.getDefault().unregister(connects);
        assertEquals(1, connects.events.size());
        assertFalse(connects.events.get(0).getBoolean(ConnectionHelper.IS_CONNECT));
    }
}
