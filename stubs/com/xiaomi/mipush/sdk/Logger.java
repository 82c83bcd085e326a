/* Stand-in for the Xiaomi Mi Push SDK (not served): keeps the app's LoggerInterface; a test reads it with getLogger() to send log lines as the SDK would. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {

    private static volatile LoggerInterface logger;

    private Logger() {
    }

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }

    /** For tests: the logger the app set, or null. */
    public static LoggerInterface getLogger() {
        return logger;
    }
}
