package com.soltador.android.web.bridge;

import com.soltador.android.bridge.WebViewJavascriptBridge;
import android.app.Activity;
import android.content.Intent;

import com.soltador.android.web.PhotoGalleryActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS调用原生查看大图
 */
public class ShowBigImageHandler extends WebViewJavascriptBridge.BaseHandler{

    public static final String NAME = "ShowBigImage";

    private Activity activity;
    public ShowBigImageHandler(Activity activity) {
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
            int idx = jo.optInt("idx",0);
            ArrayList<String> imgs = new ArrayList<>();
            JSONArray jim = jo.optJSONArray("images");
            if (jim!=null) {
                for (int i= 0;i<jim.length();i++){
                    imgs.add(""+jim.getString(i));
                }
            }
            Intent intent1 = new Intent(activity, PhotoGalleryActivity.class);
            int currentPosition = idx;
            intent1.putExtra("currentPosition", currentPosition);
            intent1.putExtra("pictureLinkList", imgs);

            activity.startActivity(intent1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
