package com.soltador.android.web;

import android.graphics.Bitmap;

/**
 * Holder of the picture-download callback used by BGAImage.download.
 */
public class BGAImageLoader {

    /**
     * BGAImage.download calls both methods on the main thread.
     */
    public interface DownloadDelegate {
        void onSuccess(String url, Bitmap bitmap);

        void onFailed(String url);
    }
}
