package com.soltador.android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * 状态栏相关的查询
 */
public class QMUIStatusBarHelper {

    /**
     * True when the window has FLAG_FULLSCREEN set.
     */
    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * Status bar height in pixels; an Activity also allows the window-frame fallback of
     * StatusBarUtils.
     */
    public static int getStatusbarHeight(Context context) {
        // Other contexts, such as the application, can only use the resource value.
        if (context instanceof Activity) {
            return StatusBarUtils.getStatusBarHeight((Activity) context);
        }
        return StatusBarUtils.getStatusBarHeightFromResources(context);
    }
}
