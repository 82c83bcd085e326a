/*
 * Drives the personal screen of a logged-in user: its header, the list of H5 pages from the loaded
 * menu, the settings screen, the helpline popup and logout. logIn reloads the menu and waits for
 * it, because the list is built from BaseApp.mAPIMenuBean when the screen opens. open then shows
 * the screen and hands back its list. tearDown closes all screens before logging out.
 */
package com.soltador.android;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltador.android.activity.PersonalActivity;
import com.soltador.android.activity.SettingActivity;
import com.soltador.android.base.BaseApp;
import com.soltador.android.common.MMKVManager;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.MenuCacheUtil;
import com.soltador.android.utils.SharedPreferenceUtil;
import com.soltador.android.utils.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static com.soltador.android.Screens.started;
import static com.soltador.android.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    /**
     * Set by each test when it opens the screen; the started() checks read from it.
     */
    private PersonalActivity activity;

    @After
    public void tearDown() {
        Screens.closeAll();
        AccountManager.getInstance().loginOut();
    }

    /** Logged in with the H5 menu loaded, as the home screen leaves it. */
    private static void logIn() {
        TestServer.login("39003", "zhangsan", "123456");
        // Dropping the old menu first lets the wait detect the reload.
        BaseApp.mAPIMenuBean = null;
        MenuCacheUtil.initAPIMenu();
        TestServer.await(() -> BaseApp.mAPIMenuBean != null);
    }

    private RecyclerView open() {
        logIn();
        activity = Screens.open(PersonalActivity.class).get();
        return activity.findViewById(R.id.personal_recyclerview);
    }

    @Test
    public void showsTheUserAndOpensTheConfiguredPagesAndSettings() {
        RecyclerView list = open();
        assertEquals("张三", ((TextView) activity.findViewById(R.id.username)).getText().toString());
        assertEquals("市场部", ((TextView) activity.findViewById(R.id.user_dept)).getText().toString());
        // Five configured pages plus the footer, which stays alone when no pages are configured,
        // as the last-but-one test shows.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("个人资料", texts(list.getChildAt(0)).get(0));
        String host = TestServer.get().baseUrl();

        list.getChildAt(1).performClick();
        // Here started() ends with a space and the page URL: server address, configured path, and
        // the current session id as a query parameter.
        assertTrue(started(activity).endsWith(" " + host + "/h5-phone/personal/often-passenger?session_id=" + UserSession.getAppSessionID()));
        activity.findViewById(R.id.login_header).performClick();
        assertTrue(started(activity).contains(host + "/h5-phone/personal/data?session_id="));
        activity.findViewById(R.id.set7).performClick();
        // Settings starts a native screen with no URL, so only its class name is reported.
        assertEquals(SettingActivity.class.getName(), started(activity));
        SettingActivity setting = Screens.open(SettingActivity.class).get();
        assertTrue(texts(setting.getWindow().getDecorView()).contains("V1.0.0"));
    }

    @Test
    public void helplinePopupDialsTheChosenNumber() {
        open();
        activity.findViewById(R.id.set6).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView numbers = popup.getContentView().findViewById(R.id.data_list);
        // Row 0 is a group title only; row 1 pairs a service with its number.
        assertEquals(List.of("差旅服务中心"), texts(numbers.getAdapter().getView(0, null, numbers)));
        assertEquals(List.of("机票", "400-800-1235"), texts(numbers.getAdapter().getView(1, null, numbers)));

        // Tapping a number row opens the dialer with that number rather than placing a call.
        numbers.performItemClick(numbers.getAdapter().getView(1, null, numbers), 1, 1);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1235", dial.getDataString());
    }

    @Test
    public void withNoConfiguredPagesTheListIsTheFooterAlone() {
        logIn();
        // Emptied after the menu loads and before the screen opens, since the list is built from
        // it at that point.
        BaseApp.mAPIMenuBean.getResult().setPersonalConfig("[]");
        activity = Screens.open(PersonalActivity.class).get();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.personal_recyclerview)).getAdapter().getItemCount());
        activity.findViewById(R.id.login_btn).performClick();
        // login_btn finishes the screen here too.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutClearsTheUserForBothGenerationsThePushAliasAndCookies() {
        open();
        // A cookie for the server, so its removal by logout can be checked.
        android.webkit.CookieManager.getInstance().setCookie(TestServer.get().baseUrl(), "sid=1");
        // Login set the push alias to the user's aid.
        assertEquals("1001", JPushInterface.getAlias());
        activity.findViewById(R.id.login_btn).performClick();

        assertTrue(activity.isFinishing());
        assertFalse(AccountManager.getInstance().getLoginStatus());
        assertFalse(MMKVManager.isLoggedIn());
        assertNull(MMKVManager.getUserInfo());
        // The older cached user info is emptied along with the MMKV copy and the session token.
        assertEquals("", SharedPreferenceUtil.getString("KCACHE_USERINFO"));
        assertEquals("", UserSession.getAppToken());
        assertNull(JPushInterface.getAlias());
        assertNull(android.webkit.CookieManager.getInstance().getCookie(TestServer.get().baseUrl()));
    }
}
