/*
 * Robolectric tests of the Home tab inside MainActivity: start() marks the app as already opened,
 * runs the App's initialisation, waits for the URL config, opens MainActivity, and waits for the
 * menu list to appear. Helpers read laid-out rows of the menu and recent-order lists through their
 * view bindings, and openedWeb() waits for the next started screen and checks that it is the web
 * page screen. Login state, cached permissions and stored orders persist between start() calls
 * within one test, which several tests use to check cached behaviour. Server data changed by a
 * test is changed under the server's monitor and restored in a finally block.
 */
package com.soltador.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.soltador.android.base.App;
import com.soltador.android.common.MMKVManager;
import com.soltador.android.databinding.HomeMenuListItemBinding;
import com.soltador.android.databinding.HomeOrderListItemBinding;
import com.soltador.android.entity.ProductPermission;
import com.soltador.android.ui.MainActivity;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.AppSPCommonUtil;
import com.soltador.android.utils.LiveDataBus;
import com.soltador.android.web.WebViewDetailActivity;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab of MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Base address that opened web page URLs are expected to begin with, read from the
     * soltador.server system property.
     */
    private static final String HOST = System.getProperty("soltador.server");

    @After
    public void logOut() {
        Screens.closeAll();
        AccountManager.getInstance().loginOut();
    }

    /** Past the agreement, with the URL config loaded, the Home tab shown. */
    private static MainActivity start() {
        TestServer.get();
        AppSPCommonUtil.setFirstOpenApp(false);
        ((App) RuntimeEnvironment.getApplication()).initialize();
        TestServer.await(() -> MMKVManager.INSTANCE.getUrlConfig() != null);
        MainActivity activity = Screens.open(MainActivity.class).get();
        // The menu list exists only once the Home tab's layout is in place, so the activity is
        // returned only after that.
        TestServer.await(() -> activity.findViewById(R.id.rvMenu) != null);
        return activity;
    }

    private static RecyclerView list(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static List<String> menu(MainActivity activity) {
        RecyclerView rv = list(activity, R.id.rvMenu);
        List<String> names = new ArrayList<>();
        // Counts laid-out children only, so the result grows as layout goes on; tests therefore
        // wait for an exact size before comparing names.
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(HomeMenuListItemBinding.bind(rv.getChildAt(i)).tv.getText().toString());
        }
        return names;
    }

    private static HomeOrderListItemBinding order(MainActivity activity, int position) {
        // position is a child index, not an adapter position; the two match only while the list is
        // scrolled to the top.
        return HomeOrderListItemBinding.bind(list(activity, R.id.rvRecentItinerary).getChildAt(position));
    }

    /** The title of the order row at position, or null while that child is none (the empty view or no child). */
    private static String title(MainActivity activity, int position) {
        View row = list(activity, R.id.rvRecentItinerary).getChildAt(position);
        // A child with no tvTitle (the empty view) gives null, just like a missing child.
        TextView title = row == null ? null : row.findViewById(R.id.tvTitle);
        return title == null ? null : title.getText().toString();
    }

    /** The web page the activity opens next (after the fresh session id arrives). */
    private static Intent openedWeb(MainActivity activity) {
        // Peeks first so the wait does not use up the intent; getNextStartedActivity then takes
        // it, so the next call sees the following screen.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Dialog notificationPrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView msg = dialog.findViewById(R.id.tv_Msg);
            if (dialog.isShowing() && msg != null && msg.getText().toString().contains("发送通知")) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void bannerShowsTheServersAdsAndATapOpensItsPage() {
        TestServer.login("39003", "zhangsan", "123456");
        MainActivity activity = start();
        Banner<?, ?> banner = activity.findViewById(R.id.banner);
        TestServer.await(() -> banner.getAdapter() != null);
        // The server's data for this user holds four banner ads.
        assertEquals(4, banner.getRealCount());

        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // The page at the current item may not be bound yet, so the test waits for its view holder
        // before clicking it.
        TestServer.await(() -> pages.findViewHolderForAdapterPosition(banner.getCurrentItem()) != null);
        pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();

        Intent web = openedWeb(activity);
        assertEquals("年末差旅季，酒店预订享会员价", web.getStringExtra("title"));
        // The opened page gets a session id starting with SID added to the ad's address.
        assertTrue(web.getStringExtra("url").startsWith(HOST + "/h5-phone/activity/hotel-season?session_id=SID"));
    }

    @Test
    public void menuIsBuiltFromThePermissionsCachedAndATapOpensItsPage() {
        // company 51200 has air, hotel, train, car and international air: no trip application, no expenses
        TestServer.login("51200", "wangwu", "wangwu02");
        MainActivity activity = start();
        TestServer.await(() -> MMKVManager.INSTANCE.getMenuInfo() != null);
        // Five products give four product items, and approval and orders are always added, for six
        // entries in all.
        TestServer.await(() -> menu(activity).size() == 6);
        assertEquals(Arrays.asList("机票", "酒店", "火车票", "用车", "审批", "订单"), menu(activity));
        assertTrue(MMKVManager.INSTANCE.getMenuInfo().getCar());

        // Child 3 is the car item in the order asserted above.
        list(activity, R.id.rvMenu).getChildAt(3).performClick();
        String url = openedWeb(activity).getStringExtra("url");
        assertTrue(url, url.startsWith(HOST + "/h5-car/index?session_id="));
    }

    @Test
    public void outAirAndHotelAloneGiveTheirMenuItems() {
        // Entry 1 of the companies array is company 51200; its product list is saved to be
        // restored.
        JsonObject company = TestServer.get().data().getAsJsonArray("companies").get(1).getAsJsonObject(); // 51200
        String products = company.get("product").getAsString();
        synchronized (TestServer.get()) {
            // Replacing the product list with "8,9" leaves only the air and hotel items plus the
            // two fixed ones.
            company.addProperty("product", "8,9");
        }
        try {
            TestServer.login("51200", "wangwu", "wangwu02");
            MainActivity activity = start();
            TestServer.await(() -> menu(activity).size() == 4);
            assertEquals(Arrays.asList("机票", "酒店", "审批", "订单"), menu(activity));
        } finally {
            synchronized (TestServer.get()) {
                company.addProperty("product", products);
            }
        }
    }

    @Test
    public void cachedPermissionsBuildTheMenuBeforeAnyReplyAndApprovalAndOrdersAlwaysStay() {
        // trip application needs travel and "4" in the group permissions; nothing else granted
        MMKVManager.INSTANCE.setMenuInfo(new ProductPermission(false, false, false, false, false, false,
                true, false, false, false, "4", "1,2"));
        MainActivity activity = start(); // logged out: the server refuses, the cached set stays
        TestServer.await(() -> menu(activity).size() == 2);
        assertEquals(Arrays.asList("审批", "订单"), menu(activity));
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp") // a phone: the orders reach below the first screen
    public void recentOrdersComeFromTheServerThroughRoomEachTypeLaidOutAsTheAdapterSays() {
        TestServer.login("39003", "zhangsan", "123456");
        MainActivity activity = start();
        // The server holds seven recent orders for this user, one per order type, and the
        // phone-sized screen must lay out all of them.
        TestServer.await(() -> list(activity, R.id.rvRecentItinerary).getChildCount() == 7);

        // newest first (createTime DESC): car, train, hotel, air, trip application, international air, expenses
        HomeOrderListItemBinding car = order(activity, 0);
        assertEquals("专车 京A·12345", car.tvTitle.getText().toString());
        assertEquals("公司总部", car.tvSmNameU.getText().toString());
        assertEquals("首都机场T2", car.tvSettypeU.getText().toString());
        assertEquals(View.VISIBLE, car.cl.getVisibility());
        assertEquals(View.GONE, car.tvSTitle.getVisibility());
        assertEquals(View.GONE, car.tvBtmTx.getVisibility());
        HomeOrderListItemBinding train = order(activity, 1);
        assertEquals("G2 二等座 05车12F", train.tvBtmTx.getText().toString());
        assertEquals(View.GONE, train.cl.getVisibility());
        HomeOrderListItemBinding hotel = order(activity, 2);
        assertEquals("2026-12-15-2026-12-17", hotel.tvTime.getText().toString());
        assertEquals("上海虹桥商务酒店 1间 2晚 ", hotel.tvSTitle.getText().toString());
        HomeOrderListItemBinding air = order(activity, 3);
        assertEquals("2026-12-15 周二 08:00-10:15", air.tvTime.getText().toString());
        assertEquals("首都T2 - 虹桥T2", air.tvSTitle.getText().toString());
        assertEquals("张三,李四", order(activity, 5).tvNames.getText().toString());
        assertEquals("2026-12-01", order(activity, 6).tvTime.getText().toString());

        // Child 2 is the hotel order, whose page address carries the hotel order number.
        list(activity, R.id.rvRecentItinerary).getChildAt(2).performClick();
        assertTrue(openedWeb(activity).getStringExtra("url").startsWith(HOST + "/h5-phone/order/hotel/HTL2612150002?session_id="));

        // read back from Room on the next start, when the server refuses (logged out)
        AccountManager.getInstance().loginOut();
        MainActivity next = start();
        TestServer.await(() -> list(next, R.id.rvRecentItinerary).getChildCount() == 7);
        assertEquals("专车 京A·12345", order(next, 0).tvTitle.getText().toString());
    }

    @Test
    public void ordersAreRequestedAgainOnAppResume() {
        TestServer.login("39003", "zhangsan", "123456");
        MainActivity activity = start();
        TestServer.await(() -> list(activity, R.id.rvRecentItinerary).getChildCount() == 7);

        // Switches to another user of the same company, then posts APP_RESUME; the first row
        // changing to that user's order shows the list was requested again.
        AccountManager.getInstance().loginOut();
        TestServer.login("39003", "lisi", "lisi2026");
        LiveDataBus.get().with("APP_RESUME").postValue("onResume");
        TestServer.await(() -> "上海-新加坡".equals(title(activity, 0)));
    }

    @Test
    public void userNameCompanyNoticeAndTravelStandardNoticeFallsBack() {
        TestServer.login("39003", "zhangsan", "123456");
        MainActivity activity = start();
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("示例科技有限公司", ((TextView) activity.findViewById(R.id.tvBelong)).getText().toString());
        TextView notice = activity.findViewById(R.id.tvNoticeTx);
        assertEquals("元旦假期客服热线正常值班，紧急情况请拨打夜间紧急热线", notice.getText().toString());
        notice.performClick();
        assertTrue(openedWeb(activity).getStringExtra("url").startsWith(HOST + "/h5-phone/notice?session_id="));
        activity.findViewById(R.id.tvCardDStandardTx).performClick();
        assertTrue(openedWeb(activity).getStringExtra("url").startsWith(HOST + "/h5-phone/personal/standard?session_id="));

        // company 51200's notice has no text
        AccountManager.getInstance().loginOut();
        TestServer.login("51200", "wangwu", "wangwu02");
        MainActivity other = start();
        // Company 51200's notice text is empty, so the fallback text is shown.
        assertEquals("暂无公告", ((TextView) other.findViewById(R.id.tvNoticeTx)).getText().toString());
    }

    @Test
    public void notificationPromptAsksForThePermissionAndSkipIsRemembered() {
        TestServer.login("39003", "zhangsan", "123456");
        MainActivity first = start();
        // The confirm button asks for POST_NOTIFICATIONS, and the saved permission flag stays
        // false.
        notificationPrompt().findViewById(R.id.tv_sure).performClick(); // "去开启"
        TestServer.await(() -> shadowOf(first).getLastRequestedPermission() != null);
        assertTrue(Arrays.asList(shadowOf(first).getLastRequestedPermission().requestedPermissions)
                .contains("android.permission.POST_NOTIFICATIONS"));
        assertFalse(MMKVManager.INSTANCE.getPermission());

        // A fresh MainActivity; the prompt is shown again because only skipping is remembered.
        start();
        notificationPrompt().findViewById(R.id.tv_cancel).performClick(); // "跳过"
        // Skipping sets the saved flag to true, and the next start shows no prompt.
        assertTrue(MMKVManager.INSTANCE.getPermission());

        start();
        assertNull(notificationPrompt());
    }
}
