package com.soltador.android.utils;

import com.soltador.android.base.BaseApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具方法，使用之前需要先在Application中获取上下文
 */
public class CommonUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dipConvertPx(int dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input, e.g.
        // 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
        float scale = BaseApp.getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    public static String getString(int resId) {
        return BaseApp.getContext().getString(resId);
    }

    public static String getAppVersionName() {
        return PhoneInfo.getInstance().getAppVersionName(BaseApp.getContext());
    }

    /**
     * Formats a millisecond time as "yyyy-MM-dd" in the default time zone; MessageAdapter parses
     * this format back.
     */
    public static String getDateToString(long milSecond) {
        // A new SimpleDateFormat is made on every call because the class is not thread-safe; a
        // shared instance would need locking.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(new Date(milSecond));
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
