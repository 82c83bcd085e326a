/*
 * Loads banner images with Glide, posting each load through a Handler on the calling thread's
 * looper and binding to the application context instead of the given one.
 */
package com.soltador.android.helper;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.soltador.android.base.BaseApp;
import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class ImageLoaderHelper extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Glide.with(BaseApp.getContext()).load(path).into(imageView);
            }
        });
    }
}
