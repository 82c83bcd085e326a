/*
 * Each call fetches the preferences through BaseApp's context; the first-open flag reads true
 * until written, and setFirstOpenApp writes with apply(), which updates memory at once and disk in
 * the background.
 */
package com.soltador.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltador.android.base.BaseApp;

/**
 * 应用级标记（首次打开等），存放在独立的 SharedPreferences 文件里
 */
public class AppSPCommonUtil {

    private static final String SP_NAME = "app_common_sp";
    private static final String KEY_FIRST_OPEN_APP = "first_open_app";

    private static SharedPreferences getSp() {
        return BaseApp.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * true until the first open has been recorded with setFirstOpenApp(false).
     */
    public static boolean isFirstOpenApp() {
        return getSp().getBoolean(KEY_FIRST_OPEN_APP, true);
    }

    public static void setFirstOpenApp(boolean isFirstOpenApp) {
        getSp().edit().putBoolean(KEY_FIRST_OPEN_APP, isFirstOpenApp).apply();
    }
}
