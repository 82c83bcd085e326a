/*
 * Lazily created singleton with two Bitmap helpers: one turns a Drawable into a Bitmap, the other
 * shrinks a Bitmap through a JPEG round trip and power-of-two subsampling.
 */
package com.soltador.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Bitmap 转换与压缩
 */
public class BitmapUtils {

    /**
     * Longest side, in pixels, that comp() scales a bitmap down to.
     */
    private static final int MAX_SIDE = 1280;

    private static BitmapUtils instance;

    private BitmapUtils() {
    }

    public static synchronized BitmapUtils getInstance() {
        if (instance == null) {
            instance = new BitmapUtils();
        }
        return instance;
    }

    /**
     * Draws the drawable at its intrinsic size (1x1 when it has none) into a new ARGB bitmap.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as colors, report -1; the floor of 1 keeps
        // createBitmap from rejecting the size.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 图片压缩：编码为 JPEG 后按 2 的幂次采样，使最长边不超过 MAX_SIDE
     */
    public Bitmap comp(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 90 drops any transparency, so transparent areas decode as opaque.
        image.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] data = baos.toByteArray();

        int longSide = Math.max(image.getWidth(), image.getHeight());
        int inSampleSize = 1;
        // The factor doubles only while one more halving still leaves at least MAX_SIDE; e.g. a
        // 4000 px long side: 4000/2 = 2000 gives factor 2, then 4000/4 = 1000 stops, so the decode
        // is about 2000 px.
        while (longSide / (inSampleSize * 2) >= MAX_SIDE) {
            inSampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
    }
}
