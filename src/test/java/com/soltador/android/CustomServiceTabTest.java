/*
 * Robolectric tests for the customer-service tab. openTab marks the first start as done,
 * initialises the app, opens MainActivity and switches the bottom navigation to the tab, waiting
 * until its hotline list exists. Each test logs in or out first, waits for rows and reads them
 * through the generated view bindings. Two tests edit the server's hotline data under the server
 * lock and put it back in finally, so later tests see the original. After each test the screens
 * are closed and the user logged out.
 */
package com.soltador.android;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.soltador.android.base.App;
import com.soltador.android.databinding.CustomSListChildItemBinding;
import com.soltador.android.databinding.CustomSListItemBinding;
import com.soltador.android.ui.MainActivity;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.AppSPCommonUtil;
import com.soltador.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Customer-service tab of MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CustomServiceTabTest {

    @After
    public void logOut() {
        Screens.closeAll();
        AccountManager.getInstance().loginOut();
    }

    /** Past the agreement, on the Home tab, then a tap on the Customer-service tab. */
    private static MainActivity openTab() {
        TestServer.get();
        // Set before the app is initialised and the activity opens, so both run as on a later
        // start.
        AppSPCommonUtil.setFirstOpenApp(false);
        ((App) RuntimeEnvironment.getApplication()).initialize();
        MainActivity activity = Screens.open(MainActivity.class).get();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_custom_s);
        // The tab's content is built after the selection, so the list is looked up again until it
        // exists.
        TestServer.await(() -> activity.findViewById(R.id.rvCustomS) != null);
        return activity;
    }

    private static RecyclerView hotlines(MainActivity activity) {
        return activity.findViewById(R.id.rvCustomS);
    }

    private static CustomSListItemBinding row(MainActivity activity, int position) {
        // Indexes attached child views, not adapter positions, so it reaches only rows that are
        // laid out.
        return CustomSListItemBinding.bind(hotlines(activity).getChildAt(position));
    }

    /** "label number" of each row of a product list. */
    private static String numbers(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            CustomSListChildItemBinding child = CustomSListChildItemBinding.bind(list.getChildAt(i));
            // Entries are joined with ", ". Example: two air-ticket numbers give "机票 400-800-1235,
            // 机票 010-6000-1235".
            out.append(i > 0 ? ", " : "").append(child.tvName.getText()).append(' ').append(child.tvPhone.getText());
        }
        return out.toString();
    }

    @Test
    public void hotlinesFromTheServerEachProductLabelWithItsListAndATapDials() {
        TestServer.login("39003", "zhangsan", "123456");
        MainActivity activity = openTab();
        // The reply arrives asynchronously, so the test waits for three laid-out rows instead of
        // asserting at once.
        TestServer.await(() -> hotlines(activity).getChildCount() == 3);

        CustomSListItemBinding platform = row(activity, 0);
        assertEquals("平台客服中心", platform.tvTitle.getText().toString());
        // A row with product lists shows cardNotice and hides card2, and each list shows one label
        // and number per entry.
        assertEquals(View.VISIBLE, platform.cardNotice.getVisibility());
        assertEquals(View.GONE, platform.card2.getVisibility());
        assertEquals("总客服热线 400-800-1234", numbers(platform.rvAll));
        assertEquals("机票 400-800-1235, 机票 010-6000-1235", numbers(platform.rvAir));
        assertEquals("酒店 400-800-1236", numbers(platform.rvHotel));
        assertEquals("火车票 400-800-1237", numbers(platform.rvTrain));
        assertEquals("用车 400-800-1238", numbers(platform.rvCar));

        // an entry without product lists is one card with its own number
        CustomSListItemBinding clerk = row(activity, 1);
        // The opposite of the row above: card2 is shown and cardNotice hidden.
        assertEquals(View.VISIBLE, clerk.card2.getVisibility());
        assertEquals(View.GONE, clerk.cardNotice.getVisibility());
        assertEquals("示例科技差旅专员", clerk.tvTitle2.getText().toString());
        assertEquals("010-6000-1001", clerk.tvName2.getText().toString());

        // A tap on the second air-ticket number starts a dial intent for it, which the shadow
        // application records as the next started activity.
        platform.rvAir.getChildAt(1).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-6000-1235", dial.getDataString());
    }

    @Test
    public void aServerReplyReplacesTheCacheWhichShowsOnTheNextOpen() {
        // This account's list has two rows.
        TestServer.login("51200", "wangwu", "wangwu02");
        MainActivity first = openTab();
        TestServer.await(() -> hotlines(first).getChildCount() == 2);
        // an empty product list takes no space
        assertEquals(View.GONE, row(first, 1).rvTrain.getVisibility());
        // Opening the tab a second time, after a successful reply, shows the same two rows.
        MainActivity second = openTab();
        TestServer.await(() -> hotlines(second).getChildCount() == 2);

        // logged out the server refuses: what shows is the cache, holding the last reply once
        AccountManager.getInstance().loginOut();
        MainActivity next = openTab();
        TestServer.await(() -> hotlines(next).getChildCount() > 0);
        // getItemCount is checked rather than the child count, so rows not laid out are counted
        // too.
        assertEquals(2, hotlines(next).getAdapter().getItemCount());
        assertEquals("远航差旅热线", row(next, 1).tvTitle.getText().toString());
    }

    @Test
    public void aRowReboundWithoutAProductListHidesIt() {
        TestServer.login("39003", "zhangsan", "123456");
        MainActivity first = openTab();
        TestServer.await(() -> hotlines(first).getChildCount() == 3);
        StubServer server = TestServer.get();
        // The first hotline's proxyItem is edited in place, and the old train list is kept to
        // restore it.
        JsonObject proxy = server.data().getAsJsonArray("hotlines").get(0).getAsJsonObject().getAsJsonObject("proxyItem");
        JsonElement train = proxy.get("train");
        try {
            MainActivity next;
            // Holding the lock keeps the server from answering the tab's request until the block
            // ends. Inside it only the cached rows, which still have a train list, can show.
            synchronized (server) { // the cached rows show first; the server's reply then rebinds them
                proxy.remove("train");
                proxy.getAsJsonArray("all").set(0, new JsonPrimitive("400-800-9999"));
                next = openTab();
                TestServer.await(() -> hotlines(next).getChildCount() == 3);
                assertEquals(View.VISIBLE, row(next, 0).rvTrain.getVisibility());
            }
            // Once the lock is released the reply arrives. The changed first number shows the row
            // was rebound, and the train list, now absent, is hidden.
            TestServer.await(() -> numbers(row(next, 0).rvAll).equals("总客服热线 400-800-9999"));
            assertEquals(View.GONE, row(next, 0).rvTrain.getVisibility());
        } finally {
            synchronized (server) {
                proxy.add("train", train);
                proxy.getAsJsonArray("all").set(0, new JsonPrimitive("400-800-1234"));
            }
        }
    }

    @Test
    public void anEmptyReplyShowsTheEmptyCard() {
        StubServer server = TestServer.get();
        JsonArray hotlines;
        synchronized (server) {
            // The original array is kept, and an empty one is put under the same key.
            hotlines = server.data().getAsJsonArray("hotlines");
            server.data().add("hotlines", new JsonArray());
        }
        try {
            TestServer.login("39003", "zhangsan", "123456");
            MainActivity activity = openTab();
            // No rows ever appear here, so the test waits for the empty card instead of a row
            // count.
            TestServer.await(() -> activity.findViewById(R.id.lcard).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.rl).getVisibility());
        } finally {
            synchronized (server) {
                server.data().add("hotlines", hotlines);
            }
        }
    }
}
