/*
 * Stand-in for the JPush SDK (not served; a native library plus a push service): it keeps the
 * alias the app sets and whether init was called, so a test can read them; no push connection
 * is made. Messages reach the app the way JPush delivers them, as broadcasts to
 * jpush.JMessageReceiver.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;
    private static boolean initialized;

    public static void init(Context context) {
        // Only records the call; the JPush SDK's init also starts its push service.
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** Whether init was called (for tests). */
    public static boolean isInitialized() {
        return initialized;
    }

    /** The alias currently set (for tests). */
    public static String getAlias() {
        return alias;
    }

    /** For tests: forgets init and alias. */
    public static void reset() {
        initialized = false;
        alias = null;
    }
}
