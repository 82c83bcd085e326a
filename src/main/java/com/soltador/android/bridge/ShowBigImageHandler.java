/*
 * Opens PhotoGalleryActivity from a data object that holds an images array of links and an idx
 * starting position. The links are copied into an ArrayList and passed as a Serializable extra
 * together with currentPosition. A missing array opens the gallery with an empty list, and a
 * missing idx gives position 0.
 */
package com.soltador.android.bridge;

import android.app.Activity;
import android.content.Intent;

import com.soltador.android.web.PhotoGalleryActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示大图
 */
class ShowBigImageHandler extends WebViewJavascriptBridge.BaseHandler {
    private Activity activity;
    public static final String NAME = "ShowBigImage";

    public ShowBigImageHandler(Activity activity) {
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
            // A message without a data object throws here, the catch only prints it, and the
            // gallery does not open.
            JSONObject inData = jsonObject.getJSONObject("data");
            int currentPosition = inData.optInt("idx", 0);
            List<String> pictureLinkList = new ArrayList<>();
            JSONArray jsonArray = inData.optJSONArray("images");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    pictureLinkList.add(jsonArray.getString(i));
                }
            }

            Intent targetIntent = new Intent(activity, PhotoGalleryActivity.class);
            // Example: {"data":{"idx":2,"images":["a","b","c"]}} passes currentPosition 2 along
            // with a three-item list.
            targetIntent.putExtra("currentPosition", currentPosition);
            targetIntent.putExtra("pictureLinkList", (java.io.Serializable) pictureLinkList);
            activity.startActivity(targetIntent);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
