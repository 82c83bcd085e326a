/*
 * Shows the text from data.message as a toast through ToastUtil; a missing message gives an empty
 * toast. A message without a data object is caught and only printed. The callback is never
 * answered.
 */
package com.soltador.android.bridge;

import android.app.Activity;

import com.soltador.android.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小红针提示(H5->原生弹出文字提示信息)
 */
class UserShowAlertHandler extends WebViewJavascriptBridge.BaseHandler {
    private Activity activity;
    public static final String NAME = "userShowAlert";

    public UserShowAlertHandler(Activity activity) {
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
            JSONObject inData = jsonObject.getJSONObject("data");
            String message = inData.optString("message", "");
            ToastUtil.showToast(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
