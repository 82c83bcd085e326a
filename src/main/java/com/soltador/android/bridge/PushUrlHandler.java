/*
 * Opens WebViewDetailActivity on top of the current Activity, passing the url field of the
 * message's data object as the url extra. A missing url becomes an empty string, and malformed
 * JSON is only printed, so nothing opens. The callback is never answered.
 */
package com.soltador.android.bridge;

import android.app.Activity;
import android.content.Intent;

import com.soltador.android.web.WebViewDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调起二级页面
 */
class PushUrlHandler extends WebViewJavascriptBridge.BaseHandler {
    private Activity activity;
    public static final String NAME = "pushUrl";

    public PushUrlHandler(Activity activity) {
        this.name = NAME;
        this.activity = activity;
    }


    @Override
    public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback callback) {
        if (data == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            JSONObject inData = jsonObject.optJSONObject("data");
            String url = inData.optString("url", "");
            Intent targetIntent = new Intent(activity, WebViewDetailActivity.class);
            targetIntent.putExtra("url", url);
            activity.startActivity(targetIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
