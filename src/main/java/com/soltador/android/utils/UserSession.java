/*
 * Holds the login token and session id in static volatile fields that start as empty strings, so a
 * value set on one thread is seen by later reads on any other.
 */
package com.soltador.android.utils;

/**
 * 保存登录后的用户信息
 */
public class UserSession {

    private static volatile String appToken;
    private static volatile String appSessionID;

    static
    {
        appToken = "";
        appSessionID = "";
    }

    public static String getAppToken() {
        return appToken;
    }

    public static void setAppToken(String appToken) {
        UserSession.appToken = appToken;
    }

    public static String getAppSessionID() {
        return appSessionID;
    }

    public static void setAppSessionID(String appSessionID) {
        UserSession.appSessionID = appSessionID;
    }

}
