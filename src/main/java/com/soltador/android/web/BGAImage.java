/*
 * Runs PictureDispose's blocking download on a new thread per call and reports to the delegate on
 * the main thread, so delegate code may touch views.
 */
package com.soltador.android.web;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.soltador.android.utils.PictureDispose;

/**
 * 下载图片：在后台线程下载，在主线程回调
 */
public class BGAImage {

    /**
     * Bound to the main looper, so posts from the worker thread run on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void download(final String url, final BGAImageLoader.DownloadDelegate delegate) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = PictureDispose.getInstance().returnBitmap(url);
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap stands for any download or decode failure.
                        if (bitmap != null) {
                            delegate.onSuccess(url, bitmap);
                        } else {
                            delegate.onFailed(url);
                        }
                    }
                });
            }
        }).start();
    }
}
