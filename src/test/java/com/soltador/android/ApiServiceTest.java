/*
 * Robolectric tests that drive APIService against the shared server from TestServer. They check
 * the replies the screens rely on: password, SMS-code, stored-token and third-party logins, then
 * the home order list, adverts, version and menu-built web addresses. Each request runs through
 * call(), which blocks until the listener answers. The server's data is shared, so a copy is taken
 * when the test object is made, and after each test it is written back and the user is logged out.
 */
package com.soltador.android;

import com.example.projecttest.net.IpManager;
import com.google.gson.JsonObject;
import com.soltador.android.base.BaseApp;
import com.soltador.android.bean.BaseBean;
import com.soltador.android.bean.HomeADBean;
import com.soltador.android.bean.UserInfo;
import com.soltador.android.http.APIService;
import com.soltador.android.http.IRequestListener;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.MenuCacheUtil;
import com.soltador.android.view.cards.HomeOrderModel.HomeOrderItem;
import com.soltador.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older stack: APIService over OkMachine against the stand-in server, as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private final StubServer server = TestServer.get();
    /**
     * JUnit makes a new instance for each test, so this copy is taken just before every test.
     */
    private final JsonObject saved = server.data().deepCopy();
    private final APIService api = APIService.getInstance();

    @After
    public void tearDown() {
        AccountManager.getInstance().loginOut();
        // Writes under the server object's lock, the same lock the tests take while editing its
        // data.
        synchronized (server) {
            for (String key : saved.keySet()) server.data().add(key, saved.get(key));
        }
    }

    @SuppressWarnings("unchecked")
    <T> T call(Consumer<IRequestListener<T>> request) {
        AtomicReference<Object> reply = new AtomicReference<>();
        request.accept(new IRequestListener<T>() {
            @Override
            public void onSuccess(T data) {
                reply.set(data);
            }

            @Override
            public void onFail(Object error) {
                // The failure is stored instead of thrown, so call itself rethrows it on the test
                // thread.
                reply.set(new AssertionError("request failed: " + error));
            }
        });
        // Waits until a reply object is stored; a success carrying null data is not told apart
        // from no reply yet.
        TestServer.await(() -> reply.get() != null);
        if (reply.get() instanceof AssertionError) throw (AssertionError) reply.get();
        return (T) reply.get();
    }

    @Test
    public void accountLogin() {
        // The explicit type argument pins T, since it cannot be inferred from the lambda when the
        // result is used directly. This first call uses a password other than the one the other
        // tests use for this account, and it expects code 103.
        assertEquals(103, this.<BaseBean<UserInfo>>call(l -> api.requestLogin("39003", "zhangsan", "654321", l)).code);
        // An empty customer number together with an e-mail style login id is enough to log in, and
        // the reply carries both user and company.
        BaseBean<UserInfo> ok = call(l -> api.requestLogin("", "lisi@shili.example", "lisi2026", l));
        assertEquals(200, ok.code);
        assertEquals("李四", ok.data.getUser_info().getName());
        assertEquals("39003", ok.data.getCompany_info().getCid());
        // a login id in two companies needs the customer number
        assertTrue(this.<BaseBean<Boolean>>call(l -> api.checkUserName("wangwu", l)).data);
        // The same id and password without a customer number get 101; with the customer number,
        // that company's account comes back.
        assertEquals(101, this.<BaseBean<UserInfo>>call(l -> api.requestLogin("", "wangwu", "wangwu02", l)).code);
        assertEquals("2002", this.<BaseBean<UserInfo>>call(l -> api.requestLogin("51200", "wangwu", "wangwu02", l)).data.getUser_info().getAid());
    }

    @Test
    public void smsCodeLogin() {
        String phone = "13800000001";
        // A phone number the server does not hold gets 104 when a code is requested. The known
        // phone returns false from checkUserName and can request a code.
        assertEquals(104, this.<BaseBean<Object>>call(l -> api.sendSmsCode("13811112222", "", l)).code);
        assertFalse(this.<BaseBean<Boolean>>call(l -> api.checkUserName(phone, l)).data);
        assertEquals(200, this.<BaseBean<Object>>call(l -> api.sendSmsCode(phone, "", l)).code);
        // The server keeps the last code it sent, and the wrong code is chosen so it can never
        // equal the real one.
        String code = server.lastSmsCode(phone);
        String wrong = code.equals("000000") ? "111111" : "000000";
        // called as LoginByMobileFragment does: SmsCheck(cid, phone, code)
        assertEquals(105, this.<BaseBean<UserInfo>>call(l -> api.SmsCheck("", phone, wrong, l)).code);
        BaseBean<UserInfo> ok = call(l -> api.SmsCheck("", phone, code, l));
        assertEquals(200, ok.code);
        assertEquals("1001", ok.data.getUser_info().getAid());
        // Reusing an accepted code gets the same 105 as a wrong code, so each code logs in only
        // once.
        assertEquals(105, this.<BaseBean<UserInfo>>call(l -> api.SmsCheck("", phone, code, l)).code);
    }

    @Test
    public void tokenLoginAfterRestartKeepsTheUserAndAForeignTokenLogsOut() throws Exception {
        UserInfo first = TestServer.login("39003", "zhangsan", "123456");
        // a new process: the user only in the stored cache, no session in memory
        Field instance = AccountManager.class.getDeclaredField("accountManager");
        instance.setAccessible(true);
        instance.set(null, null);
        BaseApp.mUserSession.setAppToken("");
        BaseApp.mUserSession.setAppSessionID("");

        AccountManager.getInstance().userAutoLogin();
        // The wait ends once auto-login has set a session id different from the first login's; the
        // token is expected to stay the same.
        TestServer.await(() -> !first.getSession_id().equals(BaseApp.mUserSession.getAppSessionID()));
        assertTrue(AccountManager.getInstance().getLoginStatus());
        assertEquals(first.getApp_token(), BaseApp.mUserSession.getAppToken());
        assertEquals("1001", AccountManager.getInstance().getCurrentUser().getUser_info().getAid());

        // A token the server never issued must make auto-login end logged out.
        BaseApp.mUserSession.setAppToken("not-issued-by-the-server");
        AccountManager.getInstance().userAutoLogin();
        TestServer.await(() -> !AccountManager.getInstance().getLoginStatus());
    }

    @Test
    public void thirdPartyBind() {
        String openid = "qq-openid-new";
        // An unbound openid without account details gets 102, and binding with a wrong password
        // gets 103. The right password binds it with 200, after which the openid alone logs in as
        // the bound account.
        assertEquals(102, this.<BaseBean<UserInfo>>call(l -> api.requestTheThirdLogin("qq", "", "", "", openid, "nick", "", l)).code);
        assertEquals(103, this.<BaseBean<UserInfo>>call(l -> api.requestTheThirdLogin("qq", "39003", "zhangsan", "bad", openid, "nick", "", l)).code);
        assertEquals(200, this.<BaseBean<UserInfo>>call(l -> api.requestTheThirdLogin("qq", "39003", "zhangsan", "123456", openid, "nick", "", l)).code);
        BaseBean<UserInfo> again = call(l -> api.requestTheThirdLogin("qq", "", "", "", openid, "nick", "", l));
        assertEquals(200, again.code);
        assertEquals("1001", again.data.getUser_info().getAid());
    }

    @Test
    public void ordersAdsVersionAndMenuUrls() {
        UserInfo me = TestServer.login("39003", "zhangsan", "123456");
        // The expected addresses are built from the configured host and this login's session id.
        String host = IpManager.getDataInteractiveIP(), session = "?session_id=" + me.getSession_id();

        List<HomeOrderItem> orders = this.<BaseBean<List<HomeOrderItem>>>call(api::getHomeOrderList).data;
        assertEquals(7, orders.size());
        assertEquals("CAR2612150006", orders.get(0).order_no);
        assertEquals(6, orders.get(0).type);

        HomeADBean ads = call(api::getHomeADList);
        assertEquals(4, ads.getResult().size());
        assertEquals("示例科技差旅政策说明", ads.getResult().get(3).getTitle());
        assertEquals(host + "/img/ad_39003.png", ads.getResult().get(3).getImg_url());

        assertEquals("2.6.0", call(api::getVersion).getResult().getVersion_code());

        // The cached menu is cleared, and the test waits until initAPIMenu fills it again, so the
        // URL helpers below use the menu the server sends now.
        BaseApp.mAPIMenuBean = null;
        MenuCacheUtil.initAPIMenu();
        TestServer.await(() -> BaseApp.mAPIMenuBean != null);
        assertEquals(host + "/h5-phone/hotel/index" + session, api.KHomeListWebUrl(6));
        assertEquals(host + "/h5-phone/order/car/CAR2612150006" + session, api.getOrderDetailUrl(orders.get(0)));
    }
}
