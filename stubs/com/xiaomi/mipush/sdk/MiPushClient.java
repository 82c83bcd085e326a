/*
 * Stand-in for the Xiaomi Mi Push SDK (not served): there is no Mi push service here, so
 * registerPush only records the app id and key, and turnOnPush/turnOffPush only record whether
 * push is on. Tests read that state with the getters marked "for tests".
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    /** Told the push state after turnOnPush / turnOffPush. */
    public interface TurnCallback {
        void onResult(boolean pushOn);
    }

    private static volatile String appId;
    private static volatile String appKey;
    private static volatile boolean pushOn;

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
        MiPushClient.appKey = appKey;
        // This also turns push on, and no registration result reaches a PushMessageReceiver,
        // unlike the Mi Push SDK.
        pushOn = true;
    }

    public static void turnOnPush(Context context, TurnCallback callback) {
        setPushOn(true, callback);
    }

    public static void turnOffPush(Context context, TurnCallback callback) {
        setPushOn(false, callback);
    }

    private static void setPushOn(boolean on, TurnCallback callback) {
        pushOn = on;
        if (callback != null) {
            callback.onResult(on);
        }
    }

    /** For tests: the app id given to registerPush, or null. */
    public static String getRegisteredAppId() {
        return appId;
    }

    /** For tests: the app key given to registerPush, or null. */
    public static String getRegisteredAppKey() {
        return appKey;
    }

    /** For tests: whether push is on after the last registerPush / turnOnPush / turnOffPush. */
    public static boolean isPushOn() {
        return pushOn;
    }

    /** For tests: forgets registration and push state. */
    public static void reset() {
        appId = null;
        appKey = null;
        pushOn = false;
    }
}
