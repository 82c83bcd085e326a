/*
 * Drives LoginActivity under Robolectric against the test server, covering the account and SMS
 * tabs, third-party sign-in followed by account binding, and password recovery. Each test starts
 * through open(), which picks a tab, lets the main looper run so that tab's fragment exists, and
 * sets the agreement checkbox. login() then fills the form and clicks submit, and next() waits for
 * the asynchronous answer before reporting which screen was started. tearDown closes the screens,
 * logs out and resets the sign-in SDK's test state, so no user or stubbed sign-in leaks into the
 * next test.
 */
package com.soltador.android;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.soltador.android.activity.BindAccountActivity;
import com.soltador.android.activity.FindPwdActivity;
import com.soltador.android.activity.HomeActivity;
import com.soltador.android.activity.LoginActivity;
import com.soltador.android.bean.UserInfo;
import com.soltador.android.common.MMKVManager;
import com.soltador.android.utils.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import static com.soltador.android.Screens.started;
import static com.soltador.android.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The screen from the latest open() call. next() and the assertions read started intents from
     * it, so open() must run first in every test.
     */
    private LoginActivity activity;

    @After
    public void tearDown() {
        // Screens are closed before logging out, and the SDK's stubbed sign-in result is cleared
        // last.
        Screens.closeAll();
        AccountManager.getInstance().loginOut();
        ShareSDK.resetTest();
    }

    /** The login form of the tab (0 account, 1 SMS), the agreement ticked or not. */
    private View open(int tab, boolean agree) {
        // The test server is fetched before the activity is created, ahead of any request the
        // screen makes.
        TestServer.get();
        activity = Screens.open(LoginActivity.class).get();
        // Tab 0 clicks m_rl_new and any other value clicks m_rl_follow, so tab 1 shows the SMS
        // form.
        activity.findViewById(tab == 0 ? R.id.m_rl_new : R.id.m_rl_follow).performClick();
        // Idling the main looper lets the click's fragment transaction run; without it
        // getFragments() may not yet hold the tab's form.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Taking the fragment at index tab assumes the fragment list is in tab order (account
        // first, SMS second).
        View form = activity.getSupportFragmentManager().getFragments().get(tab).getView();
        ((CheckBox) form.findViewById(R.id.cb_enroll_agreement)).setChecked(agree);
        return form;
    }

    /**
     * The text is set directly on the view, so no key events or input filters take part.
     */
    private static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** The screen opened next, once the server has answered. */
    private String next() {
        // The login answer arrives off the main thread, so this polls until an activity start has
        // been recorded; started() then names that screen.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return started(activity);
    }

    /**
     * Both tabs use the same ids: on the SMS tab, username holds the phone number and upwd holds
     * the code. An empty cid leaves the company id out.
     */
    private void login(View form, String cid, String user, String pwd) {
        type(form, R.id.cid, cid);
        type(form, R.id.username, user);
        type(form, R.id.upwd, pwd);
        form.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void accountLoginStoresUserAndOpensHome() {
        // an earlier user, still held in memory, is replaced
        UserInfo earlier = TestServer.login("39003", "lisi", "lisi2026");
        // Reading the current user loads the earlier login into AccountManager's memory, so the
        // new login has to replace an existing user rather than fill an empty slot.
        AccountManager.getInstance().getCurrentUser();
        View form = open(0, true);
        // No company id is given, because this account resolves without one.
        login(form, "", "zhangsan", "123456");

        assertEquals(HomeActivity.class.getName(), next());
        UserInfo user = AccountManager.getInstance().getCurrentUser();
        assertEquals("1001", user.getUser_info().getAid());
        // Both the in-memory user and the persisted MMKV flag must show the login.
        assertTrue(MMKVManager.isLoggedIn());

        // the account's log lines hold no token or session id, logging out too
        AccountManager.getInstance().loginOut();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("POST_API")) {
            // Every POST_API message is checked against the app token and session id of both
            // users. String.valueOf turns a null message into "null" instead of throwing.
            for (String secret : new String[]{earlier.getApp_token(), earlier.getSession_id(), user.getApp_token(), user.getSession_id()}) {
                assertFalse(item.msg, String.valueOf(item.msg).contains(secret));
            }
        }
    }

    @Test
    public void userInSeveralCompaniesIsAskedForTheCompanyId() {
        View form = open(0, true);
        // The company-id row stays hidden until the server reports that the user belongs to
        // several companies.
        assertEquals(View.GONE, form.findViewById(R.id.cidLine).getVisibility());
        login(form, "", "wangwu", "wangwu02");
        // The server's answer makes the row visible; the test waits for that, then checks the
        // toast.
        TestServer.await(() -> form.findViewById(R.id.cidLine).getVisibility() == View.VISIBLE);
        assertEquals("请输入客户编号", toast());

        // The retry includes a company id and lands on a different account (aid 2002) than the
        // default user (aid 1001).
        login(form, "51200", "wangwu", "wangwu02");
        next();
        assertEquals("2002", AccountManager.getInstance().getCurrentUser().getUser_info().getAid());
    }

    @Test
    public void emptyFieldsUntickedAgreementAndWrongPasswordAreRefused() {
        // The agreement is left unticked, so the first attempt is refused locally with the
        // agreement toast.
        View form = open(0, false);
        login(form, "", "zhangsan", "123456");
        assertEquals(activity.getString(R.string.user_enroll_agreement_approve), toast());
        ((CheckBox) form.findViewById(R.id.cb_enroll_agreement)).setChecked(true);
        // A username of one space is refused like an empty one, so the check ignores surrounding
        // whitespace.
        login(form, "", " ", "123456");
        assertEquals("用户名/手机号/邮箱/员工编号", toast());
        login(form, "", "zhangsan", "");
        assertEquals("请输入密码", toast());

        // Only a wrong password reaches the server. Afterwards the login status stays false and no
        // screen is started.
        login(form, "39003", "zhangsan", "654321");
        TestServer.await(() -> "账号或密码错误".equals(toast()));
        assertFalse(AccountManager.getInstance().getLoginStatus());
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
    }

    @Test
    public void smsLoginSendsCodeCountsDownAndOpensHome() throws Exception {
        View form = open(1, true);
        // The same TextView sends the code and later shows the countdown.
        TextView send = form.findViewById(R.id.sendandcheck);
        // Ten digits, one short of the number used later, are refused before any request is sent.
        type(form, R.id.username, "1380000000");
        send.performClick();
        assertEquals("手机号输入错误请重新输入", toast());
        login(form, "", "", "");
        assertEquals("请输入手机号", toast());
        // a wrong code, with no countdown running, gives the send button back
        login(form, "", "13800000001", "000000");
        TestServer.await(() -> "验证码错误或已失效!".equals(toast()));
        // No countdown started, so the send button is still clickable after the failed code.
        assertTrue(send.isClickable());

        type(form, R.id.username, "13800000001");
        send.performClick();
        // Waits for the first countdown text ending in "s": it must read 60s, and the button is
        // disabled while it runs.
        TestServer.await(() -> send.getText().toString().endsWith("s"));
        assertEquals("60s", send.getText().toString());
        assertFalse(send.isClickable());
        // A real pause of just over a second lets the countdown advance exactly one step, to 59s.
        Thread.sleep(1100);
        TestServer.await(() -> "59s".equals(send.getText().toString()));

        // The code is the one the server recorded for this number, read back from the server.
        type(form, R.id.upwd, TestServer.get().lastSmsCode("13800000001"));
        form.findViewById(R.id.login_btn).performClick();
        assertEquals(HomeActivity.class.getName(), next());
        assertEquals("1001", AccountManager.getInstance().getCurrentUser().getUser_info().getAid());
    }

    @Test
    public void unboundQqSignInBindsTheAccountThenOpensHome() {
        // Stubs the SDK's sign-in result for the QQ platform with a user id that is bound to no
        // account, so the flow must go through binding.
        ShareSDK.setTestSignIn(QQ.NAME, Map.of("userID", "qq-new-1", "nickname", "小张", "icon", "http://x/icon.png"));
        View form = open(0, true);
        form.findViewById(R.id.third_login_btn).performClick();

        // An unbound sign-in starts the binding screen, with loginType "qq" in the intent.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("qq", bind.getStringExtra("loginType"));
        // The binding screen is created from that same intent, so it receives the extras the login
        // screen put there.
        BindAccountActivity bindActivity = Screens.open(BindAccountActivity.class, bind).get();
        type(bindActivity.getWindow().getDecorView(), R.id.bind_account_username, "lisi");
        type(bindActivity.getWindow().getDecorView(), R.id.bind_account_upwd, "lisi2026");
        bindActivity.findViewById(R.id.bind_account_submit).performClick();
        // Submitting with valid credentials finishes the binding screen with result code 200.
        TestServer.await(bindActivity::isFinishing);
        assertEquals(200, shadowOf(bindActivity).getResultCode());

        // The result is handed back to the login screen by hand. The login screen then continues
        // to Home as the account just bound (aid 1002).
        shadowOf(activity).receiveResult(bind, shadowOf(bindActivity).getResultCode(), null);
        assertEquals(HomeActivity.class.getName(), next());
        assertEquals("1002", AccountManager.getInstance().getCurrentUser().getUser_info().getAid());
    }

    @Test
    public void forgotPasswordResetsThroughTheServer() {
        // The password-recovery link works with the agreement unticked.
        View form = open(0, false);
        form.findViewById(R.id.find_pwd).performClick();
        Intent find = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindPwdActivity.class.getName(), find.getComponent().getClassName());
        FindPwdActivity findActivity = Screens.open(FindPwdActivity.class, find).get();
        type(findActivity.getWindow().getDecorView(), R.id.find_pwd_cid, "39003");
        type(findActivity.getWindow().getDecorView(), R.id.find_pwd_username, "13900000003");
        findActivity.findViewById(R.id.find_pwd_submit).performClick();
        TestServer.await(findActivity::isFinishing);
        // The test reads the third user in the server's data directly. Its password must differ
        // from the old value after the reset.
        com.google.gson.JsonObject user = TestServer.get().data().getAsJsonArray("users").get(2).getAsJsonObject();
        assertFalse("wangwu01".equals(user.get("password").getAsString()));
        // The old password is written back so later tests can still log in as this user.
        user.addProperty("password", "wangwu01");
    }
}
