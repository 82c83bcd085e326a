/*
 * Reads a destination from a bridge message and shows a popup where the user picks which map app
 * opens it. The title and coordinates come from the nested data object; a missing title becomes an
 * empty string and missing coordinates become 0.0. The chosen index is passed to MapUtils, and the
 * callback is never answered.
 */
package com.soltador.android.bridge;

import android.app.Activity;

import com.soltador.android.utils.MapUtils;
import com.soltador.android.ui.pop.SelectMapTypeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 唤起原生地图
 */
class OpenNativeMapHandler extends WebViewJavascriptBridge.BaseHandler {
    private Activity activity;
    public static final String NAME = "openNativeMap";

    public OpenNativeMapHandler(Activity activity) {
        this.name = NAME;
        this.activity = activity;
    }


    @Override
    public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback mcallback) {
        if (data == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            JSONObject inData = jsonObject.optJSONObject("data");
            String address = inData.optString("coortitle", "");
            double latitude = inData.optDouble("latitude", 0.00);
            double longitude = inData.optDouble("longitude", 0.00);
            // The listener captures the parsed values: index 1 calls openBaiduMap, 2 calls
            // openGaoDeMap and 3 calls openTencent, while any other index does nothing.
            SelectMapTypeView mapTypePopup =  SelectMapTypeView.create(activity, new SelectMapTypeView.OnSelectListener() {
                @Override
                public void onSelect(int index) {
                    if (index == 1)
                        new MapUtils().openBaiduMap(activity, latitude, longitude, address);
                    else if (index == 2)
                        new MapUtils().openGaoDeMap(activity, latitude, longitude, address);
                    else if (index == 3)
                        new MapUtils().openTencent(activity, latitude, longitude, address);
                }
            });
            // The popup is shown only when it is not already visible, so a repeated message does
            // not show it twice.
            if (! mapTypePopup.isShow()) {
                mapTypePopup.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
