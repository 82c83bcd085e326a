/*
 * Downloads an image over a URL connection and decodes it into a Bitmap, through a lazily created
 * singleton. The call blocks, so BGAImage.download runs it on a worker thread.
 */
package com.soltador.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片下载
 */
public class PictureDispose {

    private static PictureDispose instance;

    private PictureDispose() {
    }

    public static synchronized PictureDispose getInstance() {
        if (instance == null) {
            instance = new PictureDispose();
        }
        return instance;
    }

    /**
     * Downloads and decodes the image on the calling thread. Returns null on any failure.
     */
    public Bitmap returnBitmap(String url) {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            // A malformed URL, or a scheme whose connection is not an HttpURLConnection, throws
            // here and ends in the catch below, returning null.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            // decodeStream gives null for bytes it cannot decode, so null covers both network and
            // decode failures.
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after the return value is computed, so the stream and connection are released
            // on success and on failure.
            CloseUtil.closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
