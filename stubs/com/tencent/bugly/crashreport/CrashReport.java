/*
 * Stand-in for Tencent Bugly crash reporting (a native library plus an upload service, not
 * runnable here): initialisation only records that reporting was set up; nothing is uploaded.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting set up for " + appId + " (stand-in, no upload)");
    }
}
