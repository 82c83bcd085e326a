/*
 * Checks the stored-push list against the home screen's unread dot. Pushes are written the way
 * JMessageReceiver writes them, and the list shows them under a day header. A tap opens the order
 * page and marks the push read, and a long-press menu deletes one.
 * BaseApp.mPushDBUtil.msgUnReadCount is followed through each step.
 */
package com.soltador.android;

import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.soltador.android.activity.HomeActivity;
import com.soltador.android.activity.PushMessageListActivity;
import com.soltador.android.base.BaseApp;
import com.soltador.android.helper.EventBusHelper;
import com.soltador.android.jpush.JMessageReceiver;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.MenuCacheUtil;
import com.soltador.android.utils.SharedPreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.List;

import static com.soltador.android.Screens.started;
import static com.soltador.android.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageListActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
        AccountManager.getInstance().loginOut();
    }

    /** A push as JMessageReceiver stores it and announces it. */
    private static void push(String type, String orderNo, String content) throws Exception {
        // Stores the push in the same JSON shape as a received one, then posts the receiver's
        // event, which is what updates the unread dot.
        BaseApp.mPushDBUtil.addPush(new JSONObject().put("content", content)
                .put("extras", new JSONObject().put("type", type).put("orderNo", orderNo).put("isapprove", false)), true);
        EventBus.getDefault().post(EventBusHelper.getInstance(JMessageReceiver.EventBusSign, null));
    }

    @Test
    public void storedPushesAreListedByDayTapMarksReadAndOpensTheOrderLongPressDeletes() throws Exception {
        TestServer.login("39003", "zhangsan", "123456");
        SharedPreferenceUtil.putBoolean(HomeActivity.MAIN_AGREEMENT, false);
        HomeActivity home = Screens.open(HomeActivity.class).get();
        // The order pages opened later are built from the menu that the home screen loads.
        TestServer.await(() -> BaseApp.mAPIMenuBean != null);
        View dot = home.findViewById(R.id.msg_number);
        assertEquals(View.GONE, dot.getVisibility());
        push("airplan", "AIR001", "您的机票已出票");
        push("hotel", "HTL002", "您的酒店已确认");
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(2, BaseApp.mPushDBUtil.msgUnReadCount);

        PushMessageListActivity activity = Screens.open(PushMessageListActivity.class).get();
        RecyclerView list = activity.findViewById(R.id.push_message_recyclerview);
        // Three rows: one day header and the two pushes, the newer one first.
        assertEquals(3, list.getAdapter().getItemCount());
        List<String> shown = texts(list);
        assertTrue(shown.get(0).endsWith("日"));
        assertEquals(List.of("您的酒店已确认", "您的机票已出票"), shown.subList(shown.size() - 2, shown.size()));

        // Row 2 is the older flight push; opening it marks it read and drops the unread count from
        // 2 to 1.
        list.getChildAt(2).performClick();
        assertTrue(started(activity).contains(TestServer.get().baseUrl() + "/h5-phone/order/air/AIR001?session_id="));
        assertEquals(1, BaseApp.mPushDBUtil.msgUnReadCount);
        // The badge update is posted, so the looper runs for a moment first.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.msgitem_badge).getVisibility());
        // opening a read message again leaves the count as it is
        list.getChildAt(2).performClick();
        assertEquals(1, BaseApp.mPushDBUtil.msgUnReadCount);

        // Row 1 is the unread hotel push; the first menu item deletes it.
        list.getChildAt(1).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(0, BaseApp.mPushDBUtil.msgUnReadCount); // the deleted push was unread
        assertEquals(List.of("您的机票已出票"), texts(list).subList(texts(list).size() - 1, texts(list).size()));
    }
}
