/*
 * Shows a notice sent by the web page as a toast and sends no reply through the callback.
 */
package com.soltador.android.web.bridge;

import com.soltador.android.bridge.WebViewJavascriptBridge;
import android.app.Activity;

import com.soltador.android.base.App;
import com.soltador.android.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS调用原生提示，以 Toast 显示 data.message
 */
public class UserShowAlertHandler extends WebViewJavascriptBridge.BaseHandler{

    public static final String NAME = "userShowAlert";

    private Activity activity;
    public UserShowAlertHandler(Activity activity) {
        this.name = NAME;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Object data, final WebViewJavascriptBridge.ResponseCallback callback) {
        if (data == null ) {
            return;
        }

        try {
            JSONObject tar = new JSONObject(data.toString());
            JSONObject jo = tar.getJSONObject("data");

            // A missing message is passed on as an empty string.
            String msg = jo.optString("message","");

            // The application context is used, so the toast does not depend on this handler's
            // activity.
            ToastHelper.showToast(App.getAppContext(), msg);
        } catch (JSONException e) {
            // Malformed input or a missing data object is only printed, and no toast appears.
            e.printStackTrace();
        }
    }
}
