/*
 * Shows toasts through BaseApp.getContext, so that context must be ready first. showToast reuses
 * one shared Toast, so a new message replaces the text of the toast on screen, while
 * showShortToast and showLongToast build a new toast per call.
 */
package com.soltador.android.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.soltador.android.R;
import com.soltador.android.base.BaseApp;

/**
 * 自定义Toast，使用之前需要先在Application中获取上下文*
 * 使用 showToast 来显示Toast，参数可用String，也可用int
 */
public class ToastUtil {

    private static Toast toast;

    public static void showToast(Object message) {
        if (toast == null) {
            toast = Toast.makeText(BaseApp.getContext(),
                    String.valueOf(message), Toast.LENGTH_SHORT);
        } else {
            toast.setText(String.valueOf(message));
        }

        // 设置toast显示的位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showShortToast(Object message) {
        Toast.makeText(BaseApp.getContext(), String.valueOf(message),
                Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Object message) {
        Toast.makeText(BaseApp.getContext(), String.valueOf(message),
                Toast.LENGTH_LONG).show();
    }

    /**
     * 自定义View
     * 显示位置：页面上方水平居中
     * 显示时长：Toast.LENGTH_SHORT
     */
    private static Toast mViewToast;
    /**
     * Time of the first showToastCustom call and of the latest later call, used for the two-second
     * rule below.
     */
    private static long oneTime = 0;
    private static long twoTime = 0;

    public static void showToastCustom(int content_stringId) {
        /*------------------创建-----------------------*/
        if (content_stringId > 0) {
            if (mViewToast == null) {
                mViewToast = new Toast(BaseApp.getContext());
                oneTime = System.currentTimeMillis();
            } else {
                twoTime = System.currentTimeMillis();
            }

            // 超过2秒，取消提示
            if ((twoTime - oneTime) > 2000) {
                mViewToast.cancel();
                oneTime = twoTime;
            }

            TextView textView = new TextView(BaseApp.getContext());
            textView.setText(content_stringId);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(40, 30, 40, 30);
            textView.setBackgroundResource(R.drawable.app_toast_bg);
            // Centred horizontally, 540 px below the top edge.
            mViewToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 540);
            mViewToast.setDuration(Toast.LENGTH_SHORT);
            mViewToast.setView(textView);
            mViewToast.show();
        }
    }

}
