/*
 * Exercises the network layer through HomeViewModel, MessageViewModel, CSViewModel, Config and the
 * app view model against the shared test server, and checks that one login shows the same way in
 * MMKVManager, AccountManager and BaseApp.mUserSession. A test that needs a user logs in through
 * TestServer.login, starts asynchronous calls, and blocks in TestServer.await until a LiveData
 * value or a callback result appears. Tests change the server's data, such as which messages are
 * read. Each test object therefore snapshots that data when it is built, and tearDown writes it
 * back after logging out.
 */
package com.soltador.android;

import com.google.gson.JsonObject;
import com.soltador.android.base.App;
import com.soltador.android.base.BaseApp;
import com.soltador.android.base.Config;
import com.soltador.android.bean.UserInfo;
import com.soltador.android.common.MMKVManager;
import com.soltador.android.entity.CustomS;
import com.soltador.android.entity.HomeOrder;
import com.soltador.android.entity.MessageList;
import com.soltador.android.entity.ProductPermission;
import com.soltador.android.ui.customservice.CSViewModel;
import com.soltador.android.ui.home.HomeViewModel;
import com.soltador.android.ui.message.MessageViewModel;
import com.soltador.android.utils.AccountManager;
import com.soltador.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The newer stack: NetRepository through the view models and Config that call it; the one logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class NetRepositoryTest {
    /**
     * One server instance is shared by every test; the deep copy taken when the test object is
     * built is the state tearDown restores.
     */
    private final StubServer server = TestServer.get();
    private final JsonObject saved = server.data().deepCopy();

    @After
    public void tearDown() {
        // Logging out first means the next test starts with no user, whatever this one did.
        AccountManager.getInstance().loginOut();
        // The server synchronizes on itself while serving requests, as the gallery test relies on,
        // so holding its lock keeps this restore out of the middle of a request; each top-level
        // key of the snapshot replaces the current entry.
        synchronized (server) {
            for (String key : saved.keySet()) server.data().add(key, saved.get(key));
        }
    }

    @Test
    public void homePermissionsAdsAndOrders() {
        TestServer.login("51200", "wangwu", "wangwu02");
        HomeViewModel vm = new HomeViewModel();
        AtomicReference<ProductPermission> told = new AtomicReference<>();
        // The callback is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        vm.getProductPermission(p -> {
            told.set(p);
            return Unit.INSTANCE;
        });
        vm.getAdvertiseList();
        vm.getAccOrder();
        // The three requests finish on their own in no set order, so the wait ends only once all
        // three LiveData values are set.
        TestServer.await(() -> vm.getPermissionListLiveData().getValue() != null
                && vm.getBannerListLiveData().getValue() != null && vm.getHomeListLiveData().getValue() != null);
        ProductPermission p = vm.getPermissionListLiveData().getValue();
        // The callback receives the very object posted to the permission LiveData.
        assertSame(p, told.get());
        assertTrue(p.getHotel() && p.getCar() && p.getInternationalAir());
        assertFalse(p.getTravel() || p.getExpense());
        assertEquals("远航工程集团用车服务上线", vm.getBannerListLiveData().getValue().get(3).getTitle());
        List<HomeOrder> orders = vm.getHomeListLiveData().getValue();
        assertEquals(5, orders.size());
        assertEquals("/h5-phone/order/inter-air/INT2701200037", orders.get(0).getDirectionalUrl());
    }

    @Test
    public void urlConfigAndSessionId() {
        // Clearing the cached URL config first lets the wait detect a fresh load by initConfig
        // rather than a value left from earlier.
        MMKVManager.INSTANCE.setUrlConfig(null);
        Config.initConfig();
        TestServer.await(() -> MMKVManager.INSTANCE.getUrlConfig() != null);
        assertEquals("/h5-phone/hotel/index", MMKVManager.INSTANCE.getUrlConfig().getMenuHotel());

        UserInfo me = TestServer.login("39003", "zhangsan", "123456");
        AtomicReference<String> sid = new AtomicReference<>();
        App.appViewModel.getSessionId(id -> {
            sid.set(id);
            return Unit.INSTANCE;
        });
        TestServer.await(() -> sid.get() != null);
        assertTrue(sid.get().startsWith("SID"));
        // getSessionId fetches a new session from the server, so it differs from the id returned
        // at login.
        assertNotEquals(me.getSession_id(), sid.get());
    }

    /**
     * Clears the LiveData before asking, so the wait cannot return the previously loaded page.
     */
    private static MessageViewModel.Page page(MessageViewModel vm, int page) {
        vm.getMessageListLiveData().setValue(null);
        vm.messageList(page);
        TestServer.await(() -> vm.getMessageListLiveData().getValue() != null);
        return vm.getMessageListLiveData().getValue();
    }

    /**
     * Marks the given messages read and waits for the completion callback; the ids are handed over
     * as a new ArrayList.
     */
    private static void read(MessageViewModel vm, List<Long> ids, int type) {
        AtomicBoolean done = new AtomicBoolean();
        vm.messageRead(new ArrayList<>(ids), type, () -> {
            done.set(true);
            return Unit.INSTANCE;
        });
        TestServer.await(done::get);
    }

    @Test
    public void messagePagesAndMarkRead() {
        TestServer.login("39003", "zhangsan", "123456");
        MessageViewModel vm = new MessageViewModel();
        List<MessageList> first = page(vm, 1).getItems();
        assertEquals(10, first.size());
        assertEquals(6, page(vm, 3).getItems().size());
        assertEquals(109L, first.get(0).getId());
        assertFalse(first.get(0).getReceived() || first.get(1).getReceived());

        // Type 0 with one id marks just that message: id 109 becomes read while its neighbour
        // stays unread.
        read(vm, List.of(109L), 0);
        first = page(vm, 1).getItems();
        assertTrue(first.get(0).getReceived());
        assertFalse(first.get(1).getReceived());

        // Type 1 with an empty id list marks every message read, as the loop over page 1 checks.
        read(vm, List.of(), 1);
        for (MessageList m : page(vm, 1).getItems()) assertTrue(m.getReceived());
    }

    @Test
    public void hotlinesOnlyWhenLoggedIn() {
        CSViewModel vm = new CSViewModel();
        AtomicReference<List<CustomS>> lines = new AtomicReference<>();
        vm.getServerTel(l -> {
            lines.set(l);
            return Unit.INSTANCE;
        });
        // Logged out, getServerTel shows a toast and never calls back, so the wait is on the toast
        // and lines stays null.
        TestServer.await(() -> ShadowToast.shownToastCount() > 0);
        assertNull(lines.get());

        TestServer.login("39003", "zhangsan", "123456");
        vm.getServerTel(l -> {
            lines.set(l);
            return Unit.INSTANCE;
        });
        TestServer.await(() -> lines.get() != null);
        // Three hotline entries: the first has a proxy item with two air entries, the second has
        // none but a phone number.
        assertEquals(3, lines.get().size());
        assertEquals(2, lines.get().get(0).getProxyItem().getAir().size());
        assertNull(lines.get().get(1).getProxyItem());
        assertEquals("010-6000-1001", lines.get().get(1).getTel());
    }

    @Test
    public void oneLoggedInUser() {
        // One login must be visible through three holders at once: MMKVManager, AccountManager and
        // the static BaseApp.mUserSession.
        UserInfo me = TestServer.login("39003", "lisi", "lisi2026");
        assertTrue(MMKVManager.isLoggedIn());
        assertEquals("1002", MMKVManager.getUserInfo().getUser_info().getAid());
        assertEquals("1002", AccountManager.getInstance().getCurrentUser().getUser_info().getAid());
        assertEquals(me.getApp_token(), BaseApp.mUserSession.getAppToken());
        assertEquals(me.getSession_id(), BaseApp.mUserSession.getAppSessionID());

        // Clearing the MMKV login data resets all three holders; the token then reads as an empty
        // string, not null.
        MMKVManager.clearLoginData();
        assertFalse(MMKVManager.isLoggedIn());
        assertFalse(AccountManager.getInstance().getLoginStatus());
        assertNull(MMKVManager.getUserInfo());
        assertEquals("", BaseApp.mUserSession.getAppToken());
    }
}
