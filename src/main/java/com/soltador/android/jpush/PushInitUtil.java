/*
 * Picks one push provider from the device ROM, records it in BaseApp.DEVICE_BRAND and starts it;
 * PushUtil later reads DEVICE_BRAND to choose how to upload or withdraw the push identity. Huawei
 * fetches a token on a background thread, Xiaomi registers with MiPushClient and installs a
 * logger, and other devices initialise JPush in debug mode.
 */
package com.soltador.android.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.soltador.android.base.BaseApp;
import com.soltador.android.base.Constants;
import com.soltador.android.utils.LogUtil;
import com.soltador.android.utils.Sp;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import razerdp.util.RomUtils;

public class PushInitUtil {
    /**
     * App id and key passed to MiPushClient.registerPush; both are public and mutable, so any
     * change has to happen before initPush runs.
     */
    public static String MI_PUSH_ID = "YOUR_MI_PUSH_APP_ID";
    public static String MI_PUSH_KEY = "YOUR_MI_PUSH_APP_KEY";

    /**
     * init push
     */
    public static void initPush(Context context) {
        // Huawei devices use HMS push, Xiaomi devices Mi push, every other device JPush.
        if (RomUtils.isHuawei()) {
            BaseApp.DEVICE_BRAND = Constants.PhoneCode.code_huawei.code;
            PushUtil.registerHuaweiToken();
        } else if (RomUtils.isXiaomi()) {
            BaseApp.DEVICE_BRAND = Constants.PhoneCode.code_xiaomi.code;
            initXiaoMiPush();
        } else {
            BaseApp.DEVICE_BRAND = Constants.PhoneCode.code_jiguang.code;
            initJPush(context);
        }
    }


    private static void initXiaoMiPush() {
        MiPushClient.registerPush(BaseApp.getContext(), MI_PUSH_ID, MI_PUSH_KEY);
        //logcat
        LogUtil.e("Push手机===小米");
        // Installed through Logger.setLogger below: plain logs go to logcat, while the error
        // variant also shows a long toast and stores the latest error text in Sp under
        // mi_push_error, each write replacing the previous one.
        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                // t may be null; the SDK logs from its own threads, so the toast is posted to the
                // main thread.
                String message = t == null ? "" : t.getMessage();
                LogUtil.e(content, message);
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(BaseApp.getContext(), "小米推送报错===" + content + message, Toast.LENGTH_LONG)
                        .show());
                Sp.saveValue("mi_push_error", content + message, true);
            }

            @Override
            public void log(String content) {
                LogUtil.e(content);
            }
        };
        Logger.setLogger(BaseApp.getContext(), newLogger);


    }


    private static void initJPush(Context context) {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
        LogUtil.e("Push手机===机光");
    }
}
