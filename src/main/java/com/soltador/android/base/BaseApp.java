/*
 * Application subclass that keeps process-wide state in static fields and acts as its own
 * ViewModelStoreOwner. Because of that, view models from getAppViewModelProvider live as long as
 * the process. onCreate saves the application context first, because initRealm builds the push
 * store from it, and then starts push.
 */
package com.soltador.android.base;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.soltador.android.bean.APIMenuBean;
import com.soltador.android.jpush.PushInitUtil;
import com.soltador.android.utils.PushDBUtil;
import com.soltador.android.utils.UserSession;

/**
 * Application 基类：全局 Context、推送库、菜单和会话，以及应用级 ViewModel 的存储
 */
public class BaseApp extends Application implements ViewModelStoreOwner {

    private static Context context;
    public static PushDBUtil mPushDBUtil;
    public static APIMenuBean mAPIMenuBean;
    public static UserSession mUserSession = new UserSession();
    public static String DEVICE_BRAND = Constants.PhoneCode.code_jiguang.code;
    public static String pushTokenSentToServer;

    private final ViewModelStore viewModelStore = new ViewModelStore();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initRealm, which builds PushDBUtil from this static context.
        context = getApplicationContext();
        initRealm();
        PushInitUtil.initPush(this);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 推送消息库按账号分库，登录状态变化后重建
     */
    public static void initRealm() {
        mPushDBUtil = new PushDBUtil(context);
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    public ViewModelProvider getAppViewModelProvider() {
        // Each call creates a new provider, but all of them share this one store, so asking twice
        // for the same class returns the same instance.
        return new ViewModelProvider(this);
    }
}
