/*
 * Exercises the Messages tab of MainActivity as the account with aid 1001. The tests cover the
 * first page and its Room cache, pull-to-refresh, load-more, opening and marking a message read, a
 * failed read, clear-all, the reload on app resume, and the empty view. setUp snapshots the
 * server's data and empties the cache; tearDown puts the saved data back and logs out. A test
 * opens the tab, drives it with taps, drags and bus events, and calls settle() after each step. It
 * then compares the adapter's ids from shown() with ids computed from the server data by
 * serverPage() and with the cached ids from cached().
 */
package com.soltador.android;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.projecttest.net.NetRepository;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soltador.android.base.App;
import com.soltador.android.bean.UserInfo;
import com.soltador.android.databinding.MessageListItemBinding;
import com.soltador.android.entity.MessageList;
import com.soltador.android.room.MessageListDatabase;
import com.soltador.android.ui.MainActivity;
import com.soltador.android.ui.message.MessageFragment;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.AppSPCommonUtil;
import com.soltador.android.utils.LiveDataBus;
import com.soltador.android.web.WebViewDetailActivity;
import com.soltador.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Messages tab of MainActivity (MessageFragment) against the stand-in server, as zhangsan (aid 1001). */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    /**
     * Test code changes the server's data inside synchronized (server) blocks, the same lock that
     * stops the server from answering, so edits never overlap a request.
     */
    private final StubServer server = TestServer.get();
    /**
     * A deep copy of the server data taken before each test; tearDown writes each of its top-level
     * entries back.
     */
    private JsonObject savedData;
    private UserInfo user;
    private ActivityController<MainActivity> controller;
    private MessageFragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Marking the app as already opened keeps the agreement dialog away, and App.initialize()
        // is run by hand before any screen opens.
        AppSPCommonUtil.setFirstOpenApp(false);
        ((App) RuntimeEnvironment.getApplication()).initialize();
        synchronized (server) {
            // deepCopy keeps the snapshot unaffected by edits the test makes to the live data.
            savedData = server.data().deepCopy();
        }
        // Logs in the account with aid 1001; its session id is checked later in message URLs.
        user = TestServer.login("39003", "zhangsan", "123456");
        // Empties the Room message table, so cached() sees only what the current test writes.
        MessageListDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getWritableDatabase().execSQL("DELETE FROM message_list_table");
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        synchronized (server) {
            for (Map.Entry<String, JsonElement> e : savedData.entrySet()) server.data().add(e.getKey(), e.getValue());
        }
        AccountManager.getInstance().loginOut();
    }

    @Test
    public void firstPageIsShownAndCached() {
        openMessages();
        settle();
        // The shown ids must match the server's first page, order included.
        assertEquals(serverPage(1), shown());
        // The cache is written asynchronously and has no defined row order, so the test waits and
        // compares sets.
        TestServer.await(() -> cached().equals(new HashSet<>(serverPage(1))));
        // The first row is message 109. Its texts, in view order, are type, time, content and the
        // link label.
        assertEquals(List.of("火车票", "2026-12-12 09:30", "G2 次列车检票口为A12，请提前30分钟到站", "查看详情"), Screens.texts(list.getChildAt(0)));
    }

    @Test
    public void cachedListShowsFirstOnNextOpen() {
        openMessages();
        settle();
        TestServer.await(() -> cached().equals(new HashSet<>(serverPage(1))));
        // Destroys the first screen, so the next open creates a new fragment that starts from the
        // cache.
        controller.pause().stop().destroy();
        synchronized (server) {
            // Changes message 109's content on the server; the new text can only appear after the
            // server answers.
            message(109).addProperty("msgContent", "新的提醒");
            openMessages(); // the server cannot answer while the test holds it
            // Even before any answer, the list already matches the first page, in server order.
            TestServer.await(() -> shown().equals(serverPage(1)));
            assertEquals("G2 次列车检票口为A12，请提前30分钟到站", item(0).getMsgContent());
        }
        // Once the lock is released the held request completes, and the server's new content
        // replaces the cached text.
        settle();
        assertEquals("新的提醒", item(0).getMsgContent());
    }

    @Test
    public void pullToRefreshReloadsFirstPageAndReplacesCache() {
        openMessages();
        settle();
        // Loading a second page first (20 items) shows that refreshing drops the list back to a
        // single page.
        loadMore();
        assertEquals(20, shown().size());
        synchronized (server) {
            // The added message has a later createTime than the others, so it becomes the newest
            // and heads page 1.
            server.data().getAsJsonArray("messages").add(newMessage(199, "2026-12-31 08:00"));
        }
        // Scrolls back to the top before dragging down.
        list.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        // Dragging from y 100 down to 700 is the pull-to-refresh gesture.
        drag(100, 700);
        settle();
        // After the refresh only one page of 10 items is shown, and message 199 heads it.
        assertEquals(serverPage(1), shown());
        assertEquals(199L, (long) shown().get(0));
        TestServer.await(() -> cached().equals(new HashSet<>(serverPage(1))));
    }

    @Test
    public void loadMoreAppendsNextPageWithoutCachingIt() {
        openMessages();
        settle();
        loadMore();
        // Expected order is page 1 followed by page 2, as the adapter appends.
        List<Long> expected = new ArrayList<>(serverPage(1));
        expected.addAll(serverPage(2));
        assertEquals(expected, shown());
        // The cache still holds only the page-1 ids; the second page is not cached.
        TestServer.await(() -> cached().equals(new HashSet<>(serverPage(1))));
    }

    @Test
    public void tapOpensPageWithSessionAndMarksItRead() {
        openMessages();
        settle();
        // viewPoint is the marker shown on an unread item.
        assertEquals(View.VISIBLE, binding(0).viewPoint.getVisibility());
        list.getChildAt(0).performClick();
        settle();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebViewDetailActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("url");
        // The check uses startsWith, so more parameters may follow the two session_id entries.
        assertTrue(url, url.startsWith(server.baseUrl() + "/h5-phone/order/train/TRN2612170003?session_id=" + user.getSession_id() + "&session_id=SID"));
        // Marking read updates both the server's record and the adapter's item, and hides the
        // marker.
        assertTrue(message(109).get("received").getAsBoolean());
        assertTrue(item(0).getReceived());
        assertEquals(View.GONE, binding(0).viewPoint.getVisibility());
    }

    @Test
    public void failedReadLeavesItemUnread() throws Exception {
        openMessages();
        settle();
        new URL(server.baseUrl() + "/reSetPass?username=zhangsan&cid=39003").openStream().close(); // the login expires
        list.getChildAt(0).performClick();
        settle();
        // Once the login has expired, the tap opens no page, and the server flag, the item and the
        // marker all stay unread.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(message(109).get("received").getAsBoolean());
        assertFalse(item(0).getReceived());
        assertEquals(View.VISIBLE, binding(0).viewPoint.getVisibility());
    }

    @Test
    public void clearMarksAllReadAndRefreshes() {
        openMessages();
        settle();
        // The clear button belongs to the activity's layout, not to the list.
        controller.get().findViewById(R.id.ivClear).performClick();
        settle();
        for (JsonElement m : server.data().getAsJsonArray("messages")) {
            JsonObject o = m.getAsJsonObject();
            // Messages of aid 1001 must now be read; any other message must keep its value. For
            // example, an unread message of another aid gives expected false || false = false and
            // must still be false.
            assertEquals(o.toString(), o.get("aid").getAsString().equals("1001") || o.get("received").getAsBoolean(), o.get("received").getAsBoolean());
        }
        assertEquals(serverPage(1), shown());
        // All 10 items of the reloaded first page are read.
        for (int i = 0; i < 10; i++) assertTrue(item(i).getReceived());
        assertEquals(View.GONE, binding(0).viewPoint.getVisibility());
        // The toast uses a custom view, so its text is read from the view's TextViews.
        assertEquals(List.of("消息列表全部已读成功"), Screens.texts(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void appResumeReloads() {
        openMessages();
        settle();
        synchronized (server) {
            // Marks message 109 read on the server behind the app's back; only the posted event
            // can make the list show it.
            message(109).addProperty("received", true);
        }
        LiveDataBus.get().with("APP_RESUME").postValue("onResume"); // as the web page screen does when it comes back
        settle();
        // The resume event reloads the list, so item 0 now shows as read without its marker.
        assertTrue(item(0).getReceived());
        assertEquals(View.GONE, binding(0).viewPoint.getVisibility());
    }

    @Test
    public void emptyListShowsEmptyView() {
        synchronized (server) {
            JsonArray messages = server.data().getAsJsonArray("messages");
            // Walking backwards keeps remove(i) from shifting the indexes still to be visited.
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).getAsJsonObject().get("aid").getAsString().equals("1001")) messages.remove(i);
            }
        }
        openMessages();
        settle();
        assertTrue(fragment.getRvMessageAd().getItems().isEmpty());
        // With no messages, the list holds a single child: the empty view.
        assertEquals(1, list.getChildCount());
        assertEquals(List.of("暂无消息"), Screens.texts(list.getChildAt(0)));
    }

    private void openMessages() {
        // Each call opens a new MainActivity and replaces controller, fragment and list, so later
        // helpers act on the newest screen.
        controller = Screens.open(MainActivity.class);
        ((BottomNavigationView) controller.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_message);
        // Idling lets the navigation's fragment transaction run before findFragmentById looks it
        // up.
        shadowOf(getMainLooper()).idle();
        // The container holds the fragment of the selected tab, here MessageFragment.
        fragment = (MessageFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        list = controller.get().findViewById(R.id.rvMessage);
    }

    /** Scrolls to the end and drags the list up past it. */
    private void loadMore() {
        // Scrolls to the last item shown, so the upward drag can pull past the end.
        list.scrollToPosition(shown().size() - 1);
        shadowOf(getMainLooper()).idle();
        // Dragging from y 700 up to 100 triggers load-more at the end of the list.
        drag(700, 100);
        settle();
    }

    /** A finger drag over the refresh layout. */
    private void drag(float fromY, float toY) {
        View layout = controller.get().findViewById(R.id.SR);
        // All events share one down time t, and move events follow 16 ms apart.
        long t = SystemClock.uptimeMillis();
        // Each event is at the horizontal middle of the refresh layout.
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            // Twenty moves step evenly from fromY to toY. For a drag from 700 to 100, step 10 is
            // at 700 + (100 - 700) * 10 / 20 = 400.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 20, 0));
        }
        // The up event comes at t + 400, after the last move at t + 320.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Runs the main looper (and its clock, for the refresh animations) until no request has been in flight for a while. */
    private static void settle() {
        // The OkHttp dispatcher's count of running calls is the signal for requests in flight.
        okhttp3.Dispatcher calls = NetRepository.INSTANCE.getClient().dispatcher();
        // A ten-second cap: the loop ends then even if calls are still running.
        long end = System.currentTimeMillis() + 10_000;
        // It needs 10 passes in a row with no running call, and any running call resets the count.
        // Each pass advances the looper clock 100 ms and sleeps 30 ms of real time, so network
        // threads can progress.
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            quiet = calls.runningCallsCount() == 0 ? quiet + 1 : 0;
        }
    }

    /** The ids of the server's page (10 per page, newest first) for aid 1001. */
    private List<Long> serverPage(int page) {
        List<JsonObject> mine = new ArrayList<>();
        synchronized (server) {
            for (JsonElement e : server.data().getAsJsonArray("messages")) {
                if (e.getAsJsonObject().get("aid").getAsString().equals("1001")) mine.add(e.getAsJsonObject());
            }
        }
        // Sorts newest first by comparing createTime as text, which orders correctly for the
        // fixed-width date-time strings in the data.
        mine.sort(Comparator.comparing((JsonObject m) -> m.get("createTime").getAsString()).reversed());
        List<Long> ids = new ArrayList<>();
        // Page p covers indexes (p - 1) * 10 up to p * 10, cut at the list size. For example, with
        // 13 messages page 2 gives indexes 10 to 12, three ids. A page starting past the end
        // throws.
        for (JsonObject m : mine.subList((page - 1) * 10, Math.min(mine.size(), page * 10))) ids.add(m.get("id").getAsLong());
        return ids;
    }

    /**
     * Returns the first message with this id and throws AssertionError when there is none. It
     * takes no lock itself; some callers hold the server's lock around it.
     */
    private JsonObject message(long id) {
        for (JsonElement e : server.data().getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("no message " + id);
    }

    /**
     * Builds an unread hotel message for aid 1001, in the same shape as the server's entries.
     */
    private static JsonObject newMessage(long id, String time) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("aid", "1001");
        m.addProperty("msgType", "hotel");
        m.addProperty("orderNo", "HTL2612310199");
        m.addProperty("msgContent", "新的酒店订单已确认");
        m.addProperty("createTime", time);
        m.addProperty("received", false);
        return m;
    }

    private List<Long> shown() {
        List<Long> ids = new ArrayList<>();
        // Ids in adapter order, which serverPage results are compared against.
        for (MessageList m : fragment.getRvMessageAd().getItems()) ids.add(m.getId());
        return ids;
    }

    private MessageList item(int position) {
        return fragment.getRvMessageAd().getItems().get(position);
    }

    private MessageListItemBinding binding(int position) {
        // Only positions currently laid out have a view holder.
        return ((MessageFragment.RvMessageListAdapter.VH) list.findViewHolderForAdapterPosition(position)).getBinding();
    }

    /** The ids in the Room cache. */
    private static Set<Long> cached() {
        Set<Long> ids = new HashSet<>();
        // Queries the table directly through the open helper and collects ids into a set, since
        // row order is not defined.
        try (Cursor c = MessageListDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query("SELECT id FROM message_list_table")) {
            while (c.moveToNext()) ids.add(c.getLong(0));
        }
        return ids;
    }
}
