package com.soltador.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

/**
 * 第三方地图
 */
public class MapUtils {
    /**
     * 百度地图
     */
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    /**
     * 腾讯地图
     */
    public static final String PN_TENCENT_MAP = "com.tencent.map";
    /**
     * 高德地图
     */
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";


    /**
     * 打开高德地图应用
     *
     * @param context 上下文
     * @param dlat    终点纬度
     * @param dlon    终点经度
     * @param dname   终点名称
     */
    public void openGaoDeMap(Context context, double dlat, double dlon, String dname) {
        // The route intent is only sent when the app is installed; otherwise nothing happens and
        // there is no feedback.
        if (checkMapAppsIsExist(context, PN_GAODE_MAP)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setPackage(PN_GAODE_MAP);
            intent.addCategory("android.intent.category.DEFAULT");

            // The name and coordinates are joined into the URI unescaped, so a name holding '&' or
            // '#' would break the query.
            Uri uri = Uri.parse("androidamap://route?sourceApplication="
                            + "2131755074"
                            + "&sname=我的位置" + "&dlat=" + dlat
                            + "&dlon=" + dlon + "&dname=" + dname
                            + "&dev=0&m=0&t=1");
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    /**
     * 打开百度地图
     *
     * @param context 上下文
     * @param endLat  终点纬度
     * @param endLon  终点经度
     * @param dname   终点名称
     */
    public void openBaiduMap(Context context, double endLat, double endLon, String dname) {
        if (checkMapAppsIsExist(context, PN_BAIDU_MAP)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // No package is set, so any app that handles the baidumap scheme can take the intent.
            intent.setData(Uri.parse("baidumap://map/direction?" +
                            "origin=我的位置" + "&destination=name:" + dname
                            + "|latlng:" + endLat + "," + endLon +
                            "&mode=transit" +
                            "&sy=3" +
                            "&index=0" +
                            "&target=1"));
            context.startActivity(intent);
        }
    }

    /**
     * 打开腾讯地图
     *
     * @param context 上下文
     * @param endLat  终点纬度
     * @param endLon  终点经度
     * @param dname   终点名称
     */
    public void openTencent(Context context, double endLat, double endLon, String dname) {
        if (checkMapAppsIsExist(context, PN_TENCENT_MAP)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("qqmap://map/routeplan?type=bus"
                            + "&from=" + "我的位置"
                            + "&fromcoord=" + 0 + "," + 0
                            + "&to=" + dname
                            + "&tocoord=" + endLat + "," + endLon
                            + "&policy=1&referer=myapp"));
            context.startActivity(intent);
        }
    }

    /**
     * 判断是否安装目标应用
     *
     * @param context     上下文
     * @param packageName 应用包名
     * @return 是否安装目标应用
     */
    public boolean checkMapAppsIsExist(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws when the package is missing; that case is turned into false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }


    /**
     * 百度地图坐标转为高德地图坐标
     *
     * @param lat 纬度
     * @param lon 经度
     * @return 坐标数组：第一个值是经度，第二个值是纬度
     */
    public static double[] bdToGaoDe(double lat, double lon) {
        // Result order is longitude first, then latitude, which is the reverse of the argument
        // order.
        double[] gps = new double[2];
        double x_pi = Math.PI * 3000.0 / 180.0;
        // Removes the fixed Baidu offset (0.0065 on longitude, 0.006 on latitude) before undoing
        // the small rotation and scaling around x_pi.
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        gps[0] = z * Math.cos(theta);
        gps[1] = z * Math.sin(theta);
        return gps;
    }

    /**
     * 高德地图坐标转为百度地图坐标
     *
     * @param lat 纬度
     * @param lon 经度
     * @return 转换后的坐标数组
     */
    public static double[] gaoDeToBaidu(double lat, double lon) {
        double[] gps = new double[2];
        double x_pi = Math.PI * 3000.0 / 180.0;
        // As in bdToGaoDe, x is longitude and y is latitude, and the result is longitude first,
        // then latitude, so the two methods invert each other.
        double x = lon;
        double y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        gps[0] = z * Math.cos(theta) + 0.0065;
        gps[1] = z * Math.sin(theta) + 0.006;
        return gps;
    }

}
