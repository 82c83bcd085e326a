/*
 * Watches connectivity broadcasts and republishes them on the default EventBus as an
 * EventBusHelper event signed IS_CONNECT, for subscribers that filter on getSign(). The single
 * instance from getInstance() owns one receiver. registerReceiver() attaches it to the application
 * context, and unRegisterReceiver() detaches it and resets the broadcast count, so the two calls
 * go in pairs.
 */
package com.soltador.android.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.soltador.android.base.BaseApp;
import com.soltador.android.utils.ToastUtil;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class ConnectionHelper {
    /**
     * Serves both as the event sign and as the Bundle key that carries true when the network is
     * available again.
     */
    public static final String IS_CONNECT = "isConnect";
    // 自增计数器
    private int connectAmount = 0;

    /**
     * 广播接收器  -- 检测网络
     */
    private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Counts every connectivity broadcast since registration. Registering for this
                // sticky action delivers the current state at once, so count 1 is that initial
                // delivery and only later "available" broadcasts are posted.
                connectAmount++;
                Bundle bundle = new Bundle();
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    //首次广播不通知，之后通知网络已连接
                    if ((connectAmount > 1)) {
                        bundle.putBoolean(IS_CONNECT, true);
                        EventBus.getDefault().post(EventBusHelper.getInstance(IS_CONNECT, bundle));
                    }
                } else {
                    // On loss the event is posted on every broadcast, the first included, with an
                    // empty bundle, so getBoolean(IS_CONNECT) reads false for subscribers.
                    Logger.w("The network connection is abnormal.");
                    ToastUtil.showToast("The current network is abnormal.");
                    //网络断开或者不可用
                    EventBus.getDefault().post(EventBusHelper.getInstance(IS_CONNECT, bundle));
                }
            }
        }
    };

    /**
     * 注册网络广播接收器
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        BaseApp.getContext().registerReceiver(mNetReceiver, filter);
    }

    /**
     * 注销网络广播接收器
     */
    public void unRegisterReceiver() {
        if (mNetReceiver != null) {
            BaseApp.getContext().unregisterReceiver(mNetReceiver);
            connectAmount = 0;
        }
    }

    //静态内部类单例模式
    private static class VariableHolder {
        private final static ConnectionHelper instance = new ConnectionHelper();
    }
    public static ConnectionHelper getInstance() {
        return ConnectionHelper.VariableHolder.instance;
    }
    private ConnectionHelper() { }
}
