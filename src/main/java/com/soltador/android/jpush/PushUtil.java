/*
 * Helpers behind the push receivers: saving an incoming vendor push locally and optionally opening
 * it, fetching and storing the Huawei token, and syncing the push identity with the server at
 * login and logout. Tokens are kept in Sp under push_token and read back by sendPushTokenToServer.
 * The branch taken in each sync method depends on BaseApp.DEVICE_BRAND, which
 * PushInitUtil.initPush must have set first.
 */
package com.soltador.android.jpush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.soltador.android.activity.LoginActivity;
import com.soltador.android.web.WebViewDetailActivity;
import com.soltador.android.base.BaseApp;
import com.soltador.android.base.Constants;
import com.soltador.android.bean.BaseBean;
import com.soltador.android.bean.OEMPushBean;
import com.soltador.android.bean.PushBean;
import com.soltador.android.helper.EventBusHelper;
import com.soltador.android.http.APIService;
import com.soltador.android.http.IRequestListener;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.LogUtil;
import com.soltador.android.utils.Sp;
import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PushUtil {

    /**
     * Posts the work to the main thread, so SDK threads such as the HMS service can call it
     * directly; the steps match JMessageReceiver.insertToUserMsgList: store the push, post the
     * EventBusSign event, and when openApp is true open login or the push's web page.
     */
    public static void insertToUserMsgList(Context mContext, OEMPushBean bean, boolean openApp) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String message = bean.message;
                String extraStr = bean.extra;
                if (message == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("content", message);
                    // extra must parse as a JSON object; otherwise the exception is caught and
                    // nothing is stored or posted.
                    json.put("extras", new JSONObject(extraStr));
                    BaseApp.mPushDBUtil.addPush(json, true);
                    //通知推送
                    EventBus.getDefault().post(EventBusHelper.getInstance(JMessageReceiver.EventBusSign, null));
                    if (openApp) {//点开推送 跳转
                        //判断登录，跳转内容
                        if (!AccountManager.getInstance().getLoginStatus()) {
                            // Logged-out users only get the login screen; the push is stored but
                            // not marked read.
                            Intent i = new Intent(mContext, LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(i);
                            return;
                        }
                        PushBean pushBean = new PushBean();
                        BaseApp.mPushDBUtil.convertJsonToPushBean(pushBean, json);
                        BaseApp.mPushDBUtil.upPushModelRead(pushBean);
                        String pushUrl = APIService.getInstance().KPushMessageWebUrl(pushBean);
                        if (!pushUrl.isEmpty()) {
                            LogUtil.e("insertToUserMsgList: url=" + pushUrl);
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
        });
    }

    /**
     * 华为 token获取
     */
    public static void registerHuaweiToken() {
        LogUtil.e("Push手机===华为");
        // HmsInstanceId.getToken blocks, so it runs on a new thread; only a non-empty token is
        // saved, and any failure is only logged.
        new Thread() {
            @Override
            public void run() {
                try {
                    // client/app_id from the AGConnect options, together with the scope HCM,
                    // selects which token is requested.
                    String appId =
                            new AGConnectOptionsBuilder().build(BaseApp.getContext()).getString(
                                    "client/app_id");
                    // 输入token标识"HCM"
                    String tokenScope = "HCM";
                    String token = HmsInstanceId.getInstance(BaseApp.getContext()).getToken(appId, tokenScope);
                    // token显示在logcat里
                    if (!TextUtils.isEmpty(token)) {
                        LogUtil.e("Haiwei token ==" + token);
                        PushUtil.savePushToken(token);
                    }
                } catch (Exception e) {
                    LogUtil.e("Haiwei token filed==" + e.toString());
                }
            }
        }.start();
    }

    /**
     * :android:scheme="pushscheme"
     * :android:host="com.huawei.codelabpush"
     * :android:path="/deeplink"
     */
    public static void getHuaWeiScheme() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("pushscheme://com.huawei.codelabpush/deeplink?");
        intent.setData(uri);
        intent.putExtra("msg", "value");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.toUri(Intent.URI_INTENT_SCHEME);
    }

    /**
     * Logs the token even when empty but stores only non-empty values, so an empty token never
     * overwrites a saved one.
     */
    public static void savePushToken(String token) {
        LogUtil.e("保存sp的推送令牌=" + token);
        if (!TextUtils.isEmpty(token)) {
            Sp.saveValue("push_token", token);
        }
    }

    /**
     * Does nothing while logged out. JPush devices set the user's aid as alias and store it as the
     * token; other devices call MiPushClient.turnOnPush and upload the saved token, skipping both
     * when none is saved.
     */
    public static void sendPushTokenToServer() {
        String pushToken = Sp.getValue("push_token", String.class);
        if (AccountManager.getInstance().getLoginStatus()) {
            try {
                if (BaseApp.DEVICE_BRAND.equals(Constants.PhoneCode.code_jiguang.code)) {
                    // A null user or user_info throws here and is caught below, so no alias is
                    // set.
                    String alias = AccountManager.getInstance().getCurrentUser().getUser_info().getAid();
                    JPushInterface.setAlias(BaseApp.getContext(), 0, alias);
                    LogUtil.e("极光推送别名", alias);
                    savePushToken(alias);
                } else {
                    if (!TextUtils.isEmpty(pushToken)) {
                        MiPushClient.turnOnPush(BaseApp.getContext(), null);
                        sendToServer(pushToken);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //清空服务端的推送token
    public static void clearPushTokenToServer() {
        // On success sendToServer also sets BaseApp.pushTokenSentToServer to the empty string.
        sendToServer("");
    }

    /**
     * Uploads through APIService.sendPushConfig and, only on success, records the sent value in
     * BaseApp.pushTokenSentToServer; failures are only logged, with no retry.
     */
    private static void sendToServer(String pushToken) {
        APIService.getInstance().sendPushConfig(new IRequestListener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> rsp) {
                LogUtil.e("sendPushTokenToServer==success==" + rsp.data);
                BaseApp.pushTokenSentToServer = pushToken;
            }

            @Override
            public void onFail(Object error) {
                LogUtil.e("errorerrorerrorerror" + error.toString());
            }
        }, pushToken);
    }

    //退出登录
    public static void closePush() {
        // Follows initPush's provider choice: Huawei clears the server token, Xiaomi turns Mi push
        // off, and JPush deletes the alias with sequence 0.
        if (TextUtils.equals(BaseApp.DEVICE_BRAND, Constants.PhoneCode.code_huawei.code)) {
            clearPushTokenToServer();
        } else if (TextUtils.equals(BaseApp.DEVICE_BRAND, Constants.PhoneCode.code_xiaomi.code)) {
            MiPushClient.turnOffPush(BaseApp.getContext(), null);
        } else {
            JPushInterface.deleteAlias(BaseApp.getContext(), 0);
        }
    }

    /**
     * Deletes the HCM token for the configured app id on a background thread; only ApiException is
     * caught inside it.
     */
    private static void deleteToken() {
        new Thread() {
            @Override
            public void run() {
                try {
                    String appId =
                            new AGConnectOptionsBuilder().build(BaseApp.getContext()).getString(
                                    "client/app_id");
                    // 输入token标识"HCM"
                    String tokenScope = "HCM";
                    HmsInstanceId.getInstance(BaseApp.getContext()).deleteToken(appId, tokenScope);
                } catch (ApiException e) {
                    LogUtil.e("deleteToken failed." + e);
                }
            }
        }.start();
    }
}
