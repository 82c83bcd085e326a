/*
 * Stand-in for the JPush SDK (not served; a native library plus a push service): it keeps the
 * alias the app sets, so a test can read it; no push connection is made. Messages reach the app
 * the way JPush delivers them, as broadcasts to jpush.JMessageReceiver.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** The alias currently set (for tests). */
    public static String getAlias() {
        return alias;
    }
}
