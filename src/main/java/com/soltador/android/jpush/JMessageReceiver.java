/*
 * Handles JPush broadcasts by action string: registration stores the id in regId, custom messages
 * are saved without navigation, opened notifications are saved and then open a screen, and other
 * actions are only logged. Saving builds a JSON record of content and extras, writes it through
 * BaseApp.mPushDBUtil and posts an EventBus event tagged EventBusSign.
 */
package com.soltador.android.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.soltador.android.activity.LoginActivity;
import com.soltador.android.web.WebViewDetailActivity;
import com.soltador.android.base.BaseApp;
import com.soltador.android.bean.PushBean;
import com.soltador.android.helper.EventBusHelper;
import com.soltador.android.http.APIService;
import com.soltador.android.utils.AccountManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class JMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG";

    /**
     * Tag of the EventBus event posted after each stored push; PushUtil posts the same tag, so
     * both push paths raise one event.
     */
    public static String EventBusSign = "NewPushMsg";
    /**
     * Registration id from the most recent REGISTRATION broadcast, null until one arrives in this
     * process.
     */
    public static String regId;
    /**
     * Assigned at the start of onReceive and used by insertToUserMsgList to start activities, so
     * it must be set before that call.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, such as a null bundle when the intent has no extras, is caught and
        // printed so the receiver does not crash.
        try {
            mContext = context;
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "JPush用户注册成功 Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG,
                        "[MyReceiver] 接收到推送下来的自定义消息(内容为): " + bundle.getString("cn.jpush.android.EXTRA"));
                insertToUserMsgList(bundle, false);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // 消息附加字段
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                if (!TextUtils.isEmpty(extra)) {
                    Log.d(TAG, "[MyReceiver] 接收到推送下来的通知附加字段" + extra);
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                insertToUserMsgList(bundle, true);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void insertToUserMsgList(Bundle bundle, boolean openApp) {
        String title = bundle.getString("cn.jpush.android.MESSAGE");
        String content = bundle.getString("cn.jpush.android.ALERT");
        // Prefers the custom-message text and falls back to the alert: MESSAGE empty and ALERT
        // "Hi" gives "Hi"; both absent gives null and nothing is stored.
        String message = TextUtils.isEmpty(title) ? content : title;
        String extraStr = bundle.getString("cn.jpush.android.EXTRA");
        if (message == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("content", message);
            // An EXTRA that does not parse as a JSON object throws here, before addPush, so the
            // push is neither saved nor announced.
            json.put("extras", new JSONObject(extraStr));
            BaseApp.mPushDBUtil.addPush(json, true);
            //通知推送
            EventBus.getDefault().post(EventBusHelper.getInstance(EventBusSign, null));
            if (openApp) {//点开推送 跳转
                //判断登录，跳转内容
                if (!AccountManager.getInstance().getLoginStatus()) {
                    // NEW_TASK is required to start an activity from a receiver context;
                    // logged-out users only reach login and the push stays unread.
                    Intent i = new Intent(mContext, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                    return;
                }
                PushBean pushBean = new PushBean();
                // Rebuilds a PushBean from the JSON just stored, marks it read and asks APIService
                // for its web URL; an empty URL opens nothing.
                BaseApp.mPushDBUtil.convertJsonToPushBean(pushBean, json);
                BaseApp.mPushDBUtil.upPushModelRead(pushBean);
                String pushUrl = APIService.getInstance().KPushMessageWebUrl(pushBean);
                if (!TextUtils.isEmpty(pushUrl)) {
                    Log.e(TAG, "insertToUserMsgList: url=" + pushUrl);
                    Intent intent = new Intent(mContext, WebViewDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", pushUrl);
                    mContext.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
