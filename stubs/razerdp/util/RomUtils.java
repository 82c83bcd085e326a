/* Stand-in for razerdp.util.RomUtils (BasePopup, not served): tells a Huawei or Xiaomi device from Build.MANUFACTURER and Build.BRAND. */
package razerdp.util;

import android.os.Build;

import java.util.Locale;

public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isHuawei() {
        return is("huawei");
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    private static boolean is(String name) {
        return name.equals(lower(Build.MANUFACTURER)) || name.equals(lower(Build.BRAND));
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
