/*
 * Shows short toasts with the application context from any thread, and makes MD5 hex strings.
 * showSafe posts to a main-looper handler when called off the UI thread; show looks up a string
 * resource first.
 */
package com.soltador.android.web;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.soltador.android.base.BaseApp;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 图片浏览页用到的提示与文件名工具
 */
public class BGAPhotoPickerUtil {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows a short toast; safe to call from any thread.
     */
    public static void showSafe(final CharSequence text) {
        // On the main thread the toast shows at once; from other threads it is posted and appears
        // asynchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApp.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApp.getContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void show(int resId) {
        showSafe(BaseApp.getContext().getString(resId));
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, 32 characters.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x restores leading zeros that BigInteger drops: a digest starting with byte 0x0a
            // would otherwise yield only 31 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this path is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
