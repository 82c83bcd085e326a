package com.soltador.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片模糊（盒式模糊）
 */
public class FuzzyFilter {

    /**
     * Blur radius in pixels; each pixel becomes the mean of a (2 * RADIUS + 1) square around it.
     */
    private static final int RADIUS = 10;

    /**
     * Returns a blurred copy of the bitmap as a drawable, or null for a null bitmap. The box blur
     * runs horizontally and then vertically, with edge pixels repeated past the borders.
     */
    public static Drawable BoxBlurFilter(Context context, Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Both buffers hold one int per pixel, so a 1000 x 1000 bitmap needs two 4 MB arrays.
        int[] inPixels = new int[width * height];
        int[] outPixels = new int[width * height];
        bmp.getPixels(inPixels, 0, width, 0, 0, width, height);
        blur(inPixels, outPixels, width, height);
        // Width and height are swapped because the first pass wrote its result transposed.
        blur(outPixels, inPixels, height, width);
        // inPixels now holds the result of both passes.
        Bitmap blurred = Bitmap.createBitmap(inPixels, width, height, Bitmap.Config.ARGB_8888);
        return new BitmapDrawable(context.getResources(), blurred);
    }

    /**
     * Blurs each row of in and writes the result transposed into out, so two calls blur both
     * directions and restore the original orientation.
     */
    private static void blur(int[] in, int[] out, int width, int height) {
        // With RADIUS 10 the window is 21 pixels, so a channel sum is at most 21 * 255 = 5355, and
        // the division truncates.
        int window = RADIUS * 2 + 1;
        for (int y = 0; y < height; y++) {
            int rowStart = y * width;
            int ta = 0, tr = 0, tg = 0, tb = 0;
            for (int i = -RADIUS; i <= RADIUS; i++) {
                // At the row start, indices below 0 clamp to pixel 0, so the first pixel counts 11
                // times in the first window.
                int rgb = in[rowStart + clamp(i, 0, width - 1)];
                ta += (rgb >>> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Each channel mean is at most 255, so the four shifted values never overlap.
                out[x * height + y] = ((ta / window) << 24) | ((tr / window) << 16)
                        | ((tg / window) << 8) | (tb / window);
                // Moving the window one step adds the pixel entering on the right and drops the
                // one leaving on the left, so the cost per pixel does not grow with RADIUS.
                int rgbIn = in[rowStart + clamp(x + RADIUS + 1, 0, width - 1)];
                int rgbOut = in[rowStart + clamp(x - RADIUS, 0, width - 1)];
                ta += ((rgbIn >>> 24) & 0xff) - ((rgbOut >>> 24) & 0xff);
                tr += ((rgbIn >> 16) & 0xff) - ((rgbOut >> 16) & 0xff);
                tg += ((rgbIn >> 8) & 0xff) - ((rgbOut >> 8) & 0xff);
                tb += (rgbIn & 0xff) - (rgbOut & 0xff);
            }
        }
    }

    private static int clamp(int x, int min, int max) {
        return x < min ? min : (x > max ? max : x);
    }
}
