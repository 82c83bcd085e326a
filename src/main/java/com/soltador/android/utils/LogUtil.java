/*
 * Logs under one shared tag; d output can be switched off through isDebug, while e always prints.
 */
package com.soltador.android.utils;

import android.util.Log;

/**
 * 日志工具：debug 关闭时不输出 d 级日志
 */
public class LogUtil {
    private static final String TAG = "soltador";
    private static boolean debug = true;

    public static void isDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf makes a null msg print as the text "null".
        Log.e(tag, String.valueOf(msg));
    }
}
