/*
 * Reads and writes values in one private preferences file, soltador_config, fetched from BaseApp's
 * context on each call, so that context must be set first. put methods and removeKey use apply,
 * which returns before the disk write; putStringCommit blocks until the write ends.
 */
package com.soltador.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltador.android.base.BaseApp;

/**
 * 应用配置缓存（登录信息、菜单、开关），使用之前需要先在Application中获取上下文
 */
public class SharedPreferenceUtil {

    private static final String SP_NAME = "soltador_config";

    private static SharedPreferences getSp() {
        return BaseApp.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates the in-memory copy at once, so a get right after this call already sees
        // the new value before it reaches disk.
        getSp().edit().putBoolean(key, value).apply();
    }

    /**
     * Returns "" when the key is absent.
     */
    public static String getString(String key) {
        return getSp().getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    /**
     * Writes synchronously, so the value is on disk when this returns.
     */
    public static void putStringCommit(String key, String value) {
        getSp().edit().putString(key, value).commit();
    }

    public static void removeKey(String key) {
        getSp().edit().remove(key).apply();
    }
}
