/*
 * Logs every uncaught exception with the thread name, then hands it to the default handler that
 * was in place before init, through one lazily created instance from the synchronized getInstance.
 * init must run before a crash for any of this to happen.
 */
package com.soltador.android.utils;

import android.content.Context;
import android.util.Log;

/**
 * 全局未捕获异常处理：记录日志后交给原来的处理器（系统默认会结束进程）
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Installs this handler once; calling init again keeps the first saved previous handler.
     */
    public void init(Context context) {
        mContext = context;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        // Null when no default handler existed at install time; the exception is then only logged
        // and not passed on.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
