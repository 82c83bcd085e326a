/*
 * Controls the status bar on Android M and later: its color, whether content is drawn under it,
 * and whether its icons are dark. Xiaomi and ZUK devices get a translucent flag plus a colored
 * view with id FAKE_STATUS_BAR_VIEW_ID added to the decor view. Other devices use
 * Window.setStatusBarColor, and Xiaomi and Meizu also get vendor dark-icon flags set by
 * reflection. setWindowStyle chains setFitsSystemWindow, setColor and setLightStatusBar. Padding
 * and the colored view take their height from STATUS_BAR_HEIGHT, which this class does not assign,
 * so a caller must store a value, for example from getStatusBarHeight, or they get 0.
 */
package com.soltador.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.soltador.android.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏 工具类
 */
public class StatusBarUtils {

    private static final String ZUK_MANUFACTURER = "zuk";
    private static final String MEIZU_MANUFACTURER = "meizu";
    /**
     * Height in pixels used for content padding and the colored view; it stays 0 until set from
     * outside.
     */
    public static int STATUS_BAR_HEIGHT;
    /**
     * Lets setColor and hideStatusBar find the view added earlier instead of adding a second one.
     */
    public static final int FAKE_STATUS_BAR_VIEW_ID = R.id.statusbarutil_fake_status_bar_view;

    public static void addTranslucentFlag(Activity activity) {
        // addTranslucentFlag, setColor, hideStatusBar, setLightStatusBar and setFitsSystemWindow
        // all return at once below M or for a null activity.
        if (!isAndroidM() || activity == null) {
            //版本号低于android M版本
            return;
        } else if (isMIUI() || isZUK()) {
            //Miui 设置透明状态栏，
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            Window window = activity.getWindow();
            // Elsewhere the window draws the bar background itself, made transparent.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void setWindowStyle(Activity activity, boolean isLightColor) {
        if (activity != null) {
            // isLightColor true lets content run under the bar with zero padding and clears the
            // light-bar flag, giving light icons; false pads the content by STATUS_BAR_HEIGHT and
            // asks for dark icons.
            if (isLightColor) {
                setFitsSystemWindow(activity, false);
            } else {
                setFitsSystemWindow(activity, true);
            }
            setColor(activity, Color.TRANSPARENT);
            setLightStatusBar(activity, !isLightColor);
        }
    }

    public static void setColor(Activity activity, int color) {
        if (!isAndroidM() || activity == null) {
            return;
        }
        if (isMIUI() || isZUK()) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View fakeStatusBarView = decorView.findViewById(FAKE_STATUS_BAR_VIEW_ID);
            if (fakeStatusBarView != null) {
                // Brings back a view that hideStatusBar set to GONE.
                if (fakeStatusBarView.getVisibility() == View.GONE) {
                    fakeStatusBarView.setVisibility(View.VISIBLE);
                }
                // Alpha 0 passes the color through unchanged.
                fakeStatusBarView.setBackgroundColor(calculateStatusColor(color, 0));
            } else {
                decorView.addView(createStatusBarView(activity, color, 0));
            }
        } else {
            Window window = activity.getWindow();
            window.setStatusBarColor(color);
        }
    }

    public static void hideStatusBar(Activity activity) {
        if (!isAndroidM() || activity == null) {
            return;
        } else {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View fakeStatusBarView = decorView.findViewById(FAKE_STATUS_BAR_VIEW_ID);
            if (fakeStatusBarView != null) {
                fakeStatusBarView.setVisibility(View.GONE);
            }
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void setLightStatusBar(Activity activity, boolean flag) {
        if (!isAndroidM() || activity == null) {
            return;
        }
        if (isMIUI()) {
            xiaomiStatusBarLightMode(activity.getWindow(), flag);
            if (flag) {
                activity.getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
                activity.getWindow()
                        .clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
        if (isMeizu()) {
            flymeStatusBarLightMode(activity.getWindow(), flag);
        }
        // flag true replaces the whole visibility value with the light-bar and layout-fullscreen
        // bits, dropping any others; false clears only the light-bar bit and keeps the rest,
        // including layout-fullscreen.
        if (flag) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN));
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    activity.getWindow().getDecorView().getSystemUiVisibility()
                            & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }
    }

    public static boolean isAndroidM() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    public static void setFitsSystemWindow(Activity activity, boolean flag) {
        if (!isAndroidM() || activity == null) {
            //版本号低于android M版本
            return;
        }
        ViewGroup parent = activity.findViewById(android.R.id.content);
        View child = parent.getChildAt(0);
        // Only the first child of the content frame is adjusted, and an empty frame is left alone;
        // with STATUS_BAR_HEIGHT 72 the padding becomes (0, 72, 0, 0).
        if (child != null) {
            child.setFitsSystemWindows(flag);
            if (!flag) {
                // 跟布局不保留空间后，还原 Activity 的 内容 view 的 padding。
                child.setPadding(0, 0, 0, 0);
            } else {
                // 调整 Activity 的 内容 view 的 padding 跟系统状态栏高度一致
                child.setPadding(0, getSetStatusBarHeight(activity), 0, 0);
            }
        }
    }

    private static View createStatusBarView(Activity activity, int color, int alpha) {
        View statusBarView = new View(activity);
        // The view is sized by STATUS_BAR_HEIGHT, so it has zero height while that is unset.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getSetStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(calculateStatusColor(color, alpha));
        statusBarView.setId(FAKE_STATUS_BAR_VIEW_ID);
        return statusBarView;
    }

    /**
     * Ignores the context and returns the stored STATUS_BAR_HEIGHT.
     */
    public static int getSetStatusBarHeight(Context context) {
        return STATUS_BAR_HEIGHT;
    }

    /**
     * Blends the color toward black by alpha and returns it fully opaque: each channel is scaled
     * by 1 - alpha/255 and rounded. For 0x808080 with alpha 128, 128 × 0.498 + 0.5 truncates to
     * 64, giving 0xFF404040. Alpha 0 returns the color as given, keeping its own alpha byte;
     * callers here pass only 0.
     */
    private static int calculateStatusColor(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * 设置 miui 状态栏文字 及图标为深色，需要 miui 6 以上
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回 true
     */
    public static boolean xiaomiStatusBarLightMode(Window window, boolean dark) {
        // Returns false for a null window or when any reflection step throws.
        boolean result = false;
        if (window == null) {
            return result;
        }
        Class clazz = window.getClass();
        try {
            int darkModeFlag;
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlagsMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                setExtraFlagsMethod.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
            } else {
                setExtraFlagsMethod.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置 flyme 状态栏文字 及图标为深色，需要 Flyme4 以上
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回 true
     */
    public static boolean flymeStatusBarLightMode(Window window, boolean dark) {
        // Reads a hidden bit and the meizuFlags field from WindowManager.LayoutParams, sets or
        // clears that bit, and writes the attributes back; any reflection failure is swallowed and
        // gives false.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changing lp alone does not reach the window; setAttributes applies it.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 判断是否是小米手机
     */
    public static boolean isMIUI() {
        String manufacturer = Build.MANUFACTURER;
        // Build.MANUFACTURER is lower-cased first, so "Xiaomi" and "XIAOMI" both match.
        return "xiaomi".equals(manufacturer.toLowerCase());
    }

    /**
     * 判断是否是ZUK手机
     */
    public static boolean isZUK() {
        String manufacturer = Build.MANUFACTURER;
        return ZUK_MANUFACTURER.equals(manufacturer.toLowerCase());
    }

    /**
     * 判断是否是魅族手机
     */
    public static boolean isMeizu() {
        String manufacturer = Build.MANUFACTURER;
        return MEIZU_MANUFACTURER.equals(manufacturer.toLowerCase());
    }

    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = getStatusBarHeightFromResources(activity);
        // A non-zero resource value wins; otherwise the top of the visible display frame is used,
        // which depends on the window having been laid out.
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public static int getStatusBarHeightFromResources(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the dimen is not found, and getDimensionPixelSize then
        // throws instead of returning 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

}
