/*
 * Loads images into ImageViews with Glide, through one shared instance that a holder class creates
 * lazily. Every request caches the source data on disk. Requests that load straight into a view
 * name an error resource: the app logo in setImageWithUrl, and id 0 in the other methods. Two
 * paths use preload() with a listener instead of into() and set the view themselves once the
 * resource is ready: the sharp non-GIF path sets a bitmap processed by BitmapUtils, and the blur
 * path sets a blurred drawable. setImageURLCustomWH also resizes the view through updateLayout
 * after starting the load.
 */
package com.soltador.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltador.android.R;
import com.soltador.android.base.BaseApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.io.File;

/**
 *
 * Glide 封装
 */
public class GlideUtil {


  private GlideUtil() {
  }

  /**
   * 单例
   */
  public static GlideUtil getInstance() {
    // The holder class is initialized only on the first call, and JVM class initialization creates
    // the instance once even with concurrent callers.
    return VariableHolder.instance;
  }

  /**
   * 加载图片
   */
  public void setImageWithUrl(final Context context, final String imageUrl,
      final ImageView imageView, boolean isHighDefinition) {
    // A null or empty URL returns without touching imageView, so any image it already shows stays.
    if (imageUrl == null || "".equals(imageUrl)) {
      return;
    }

    if (isHighDefinition) {
      // The check is case-sensitive and looks only at the end of the string: "a.gif" takes this
      // path, while "a.GIF" or "a.gif?x=1" go to the preload path below.
      if (imageUrl.endsWith("gif")) {
        Glide.with(context).load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .error(R.mipmap.logo_soltador).into(imageView);
      } else {
        // preload() has no view target, so imageView changes only through the listener; on failure
        // nothing is written to it and the error resource does not appear there.
        Glide.with(context).load(imageUrl)
            .error(R.mipmap.logo_soltador)
            .listener(new RequestListener<String, GlideDrawable>() {
              @Override
              public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                  boolean isFirstResource) {
                // Returning false lets Glide carry on with its own failure handling.
                return false;
              }

              @Override
              public boolean onResourceReady(GlideDrawable resource, String model,
                  Target<GlideDrawable> target, boolean isFromMemoryCache,
                  boolean isFirstResource) {
                // The drawable is turned into a Bitmap and passed through BitmapUtils.comp before
                // being set, so the view shows that processed bitmap and not the loaded drawable.
                Bitmap bitmap = BitmapUtils.getInstance().drawableToBitmap(resource);
                Bitmap bitmap2 = BitmapUtils.getInstance().comp(bitmap);
                imageView.setImageBitmap(bitmap2);
                // Returning false also hands the resource on to the preload target, which
                // completes the request normally.
                return false;
              }
            })
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .preload();
      }
    } else {
      // On a background thread, Glide is bound to the application context, so the request is not
      // tied to an activity or fragment lifecycle; into() runs on the main thread.
      if (Util.isOnMainThread()) {
        // Exceptions while building the request are only logged, such as Glide refusing a
        // destroyed activity.
        try {
          Glide.with(context).load(imageUrl)
              .crossFade(500)
              .diskCacheStrategy(DiskCacheStrategy.SOURCE)
              .error(R.mipmap.logo_soltador)
              .into(imageView);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        // post() queues the load on the main thread through the view's handler, because into()
        // must run there.
        imageView.post(() -> {
          try {
            Glide.with(context.getApplicationContext())
                .load(imageUrl)
                .crossFade(500)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.logo_soltador)
                .into(imageView);
          } catch (Exception e) {
            e.printStackTrace();
          }
        });
      }
    }
  }

  /**
   * 加载网络图片
   */
  public void setImageURL(ImageView imageView, String imageUrl) {
    if (imageView == null || CommonUtil.isEmpty(imageUrl)) {
      return;
    }
    try {
      // BaseApp's context is used instead of one from the caller, so the load is not bound to any
      // screen's lifecycle.
      Glide.with(BaseApp.getContext())
          .load(imageUrl)
          .crossFade(500)
          .diskCacheStrategy(DiskCacheStrategy.SOURCE)
          .error(0)
          .into(imageView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 加载本地文件图片
   */
  public void setImageFile(ImageView imageView, File file) {
    if (imageView == null || file == null) {
      return;
    }
    try {
      Glide.with(BaseApp.getContext()).load(file)
          .crossFade(500)
          .diskCacheStrategy(DiskCacheStrategy.SOURCE)
          .error(0)
          .into(imageView);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * 设置模糊图片
   */
  public void setImageBlur(final ImageView imageView, final String imageURL) {
    if (imageView == null || CommonUtil.isEmpty(imageURL)) {
      return;
    }
    Glide.with(BaseApp.getContext()).load(imageURL)
        .listener(new RequestListener<String, GlideDrawable>() {
          @Override
          public boolean onException(Exception e, String model, Target<GlideDrawable> target,
              boolean isFirstResource) {
            return false;
          }

          @Override
          public boolean onResourceReady(GlideDrawable resource, String model,
              Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // The listener does not use the loaded resource. It gets a bitmap from PictureDispose
            // for the same URL and box-blurs it with FuzzyFilter.
            Bitmap bitmap = PictureDispose.getInstance().returnBitmap(imageURL);
            Drawable drawable = FuzzyFilter.BoxBlurFilter(BaseApp.getContext(), bitmap);
            imageView.setImageDrawable(drawable);

            return false;
          }
        }).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
  }

  /**
   * 加载网络图片并设置宽高
   */
  public void setImageURLCustomWH(ImageView imageView, String imageUrl, int width, int height) {
    if (imageView == null || CommonUtil.isEmpty(imageUrl)) {
      return;
    }
    try {
      Glide.with(BaseApp.getContext())
          .load(imageUrl)
          .crossFade(500)
          .diskCacheStrategy(DiskCacheStrategy.SOURCE)
          .error(0)
          .into(imageView);

      // into() only starts an asynchronous load, so this size change takes effect at once, before
      // the image arrives.
      updateLayout(imageView, width, height);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 动态修改布局的宽高，值为 -1 时保持原值
   */
  private void updateLayout(View view, int width, int height) {
    // -1 keeps the current value, so MATCH_PARENT (also -1) cannot be set through this method. For
    // example, params of 100x300 with width 200 and height -1 become 200x300.
    if (view != null) {
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

      // When both values already match, setLayoutParams is skipped, which avoids asking for
      // another layout pass.
      if (layoutParams.width == width && layoutParams.height == height) {
        return;
      }

      if (-1 != width) {
        layoutParams.width = width;
      }

      if (-1 != height) {
        layoutParams.height = height;
      }
      view.setLayoutParams(layoutParams);
    }
  }


  /**
   * Holds the single instance; see getInstance.
   */
  private static class VariableHolder {
    private static final GlideUtil instance = new GlideUtil();
  }

}
