package com.soltador.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备与应用信息
 */
public class PhoneInfo {

    private static PhoneInfo instance;

    private PhoneInfo() {
    }

    public static synchronized PhoneInfo getInstance() {
        if (instance == null) {
            instance = new PhoneInfo();
        }
        return instance;
    }

    /**
     * Device description as a JSON object string: platform, brand, model, system version, app
     * name and version, device id and window size.
     */
    public String getPhoneInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            // The window size is read first; an exception here is not a JSONException and reaches
            // the caller.
            int[] wh = getWindowWidthHeight(context);
            info.put("platform", "android");
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("systemVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("appName", getAppName(context));
            info.put("appVersion", getAppVersionName(context));
            // The deviceId key holds the ANDROID_ID from getIMEI.
            info.put("deviceId", getIMEI(context));
            info.put("screenWidth", wh[0]);
            info.put("screenHeight", wh[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    /**
     * No IMEI is readable by apps on current Android versions, so the ANDROID_ID stands in for it.
     */
    public String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Mapping null to "" keeps the key in the JSON, because org.json's put with a null value
        // removes the key.
        return id == null ? "" : id;
    }

    /**
     * Returns "" if the package cannot be read.
     */
    public String getAppVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null in the package info, so it is mapped to "" like the
            // not-found case.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * {width, height} of the default display in pixels.
     */
    public int[] getWindowWidthHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getMetrics reports the area available to the app, which can be smaller than the physical
        // screen.
        wm.getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Reads the framework's config_showNavigationBar flag; false when it is not defined.
     */
    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the resource is missing, and 0 is never a valid id.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return context.getApplicationInfo().loadLabel(pm).toString();
    }
}
