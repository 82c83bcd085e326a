/*
 * Creates the bridge handlers for one Activity and registers each on the given
 * WebViewJavascriptBridge under its NAME. It then subscribes the payment and shell handlers to the
 * default EventBus, so that results arriving later can reach them. install must run before
 * uninstall, because uninstall unregisters the static instances that install last assigned.
 */
package com.soltador.android.bridge;

import android.app.Activity;

import com.soltador.android.web.bridge.PushWithDetailsHandler;
import com.soltador.android.web.bridge.ShowBigImageHandler;
import com.soltador.android.web.bridge.UserShowAlertHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 对应HTML的具体业务JSBrige处理
 * 这里可以安装多个Handler, 对应多个功能不同的责任链
 */
public class LogicHandlers {
    public static final String TAG = "LogicHandlers";

    /**
     * Static so that uninstall can reach the same instances; a second install overwrites them with
     * handlers bound to the newer Activity.
     */
    public static OrderPayHandler orderPayHandler;
    public static PushWithDetailsHandler pushWithDetailsHandler; //业务交互通道
    public static OpenNativeMapHandler openNativeMapHandler; //唤起原生地图


    public static void install(WebViewJavascriptBridge bridge, Activity activity) {
        pushWithDetailsHandler = new PushWithDetailsHandler(activity);
        bridge.registerHandler(PushWithDetailsHandler.NAME, pushWithDetailsHandler);
        bridge.registerHandler(ShowBigImageHandler.NAME, new ShowBigImageHandler(activity));
        bridge.registerHandler(PushUrlHandler.NAME, new PushUrlHandler(activity));
        bridge.registerHandler(UserShowAlertHandler.NAME, new UserShowAlertHandler(activity));
        orderPayHandler = new OrderPayHandler(activity);
        bridge.registerHandler(orderPayHandler.NAME,orderPayHandler);
        openNativeMapHandler = new OpenNativeMapHandler(activity);
        bridge.registerHandler(openNativeMapHandler.NAME,openNativeMapHandler);
        // EventBus registration comes last because it uses the static fields assigned just above.
        registerEventBus();
    }

    static void registerEventBus() {
        EventBus.getDefault().register(orderPayHandler);
        EventBus.getDefault().register(pushWithDetailsHandler);
    }

    public static void uninstall() {
        EventBus.getDefault().unregister(orderPayHandler);
        EventBus.getDefault().unregister(pushWithDetailsHandler);
    }

}
