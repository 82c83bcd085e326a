/*
 * Opens PhotoGalleryActivity from a web request, passing the list of image URLs under
 * "pictureLinkList" and the index to show first under "currentPosition". The callback is never
 * used, so the page gets no reply.
 */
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
            // A missing idx starts at 0; it is passed on without checking it against the list
            // size.
            int idx = jo.optInt("idx",0);
            ArrayList<String> imgs = new ArrayList<>();
            JSONArray imageArray = jo.optJSONArray("images");
            // Without an images array the gallery gets an empty list; each entry is read as a
            // string, in order, so positions match the page's array.
            if (imageArray!=null) {
                for (int i= 0;i<imageArray.length();i++){
                    imgs.add(""+imageArray.getString(i));
                }
            }
            Intent intent = new Intent(activity, PhotoGalleryActivity.class);
            intent.putExtra("currentPosition", idx);
            intent.putExtra("pictureLinkList", imgs);

            activity.startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
