/*
 * Static forwards to CommonUtil for the version name and to AccountManager for clearing cookies.
 */
package com.soltador.android.utils;

public class Utils {

    public static String getAppVersionName() {
        return CommonUtil.getAppVersionName();
    }

    public static void clearCookies() {
        AccountManager.clearCookies();
    }
}
