package com.soltador.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltador.android.base.BaseApp;

/**
 * 推送相关的键值存储（push_token 等），值按字符串保存
 */
public class Sp {

    private static final String SP_NAME = "soltador_sp";

    private static SharedPreferences getSp() {
        return BaseApp.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveValue(String key, Object value) {
        saveValue(key, value, false);
    }

    /**
     * commit true writes synchronously; otherwise the write is applied in the background.
     */
    public static void saveValue(String key, Object value, boolean commit) {
        // A null value removes the key; other values are stored through String.valueOf, so 5 is
        // saved as "5".
        SharedPreferences.Editor editor = getSp().edit().putString(key, value == null ? null : String.valueOf(value));
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Returns null when the key is absent. Values are stored as strings, so clazz must be String.
     */
    public static <T> T getValue(String key, Class<T> clazz) {
        // A present value cast to a type other than String throws ClassCastException; null casts
        // to any type.
        return clazz.cast(getSp().getString(key, null));
    }
}
