/* Stand-in for ShareSDK (cn.sharesdk, not served): the signed-in user's data of a platform; name, icon and gender are the keys "nickname", "icon" and "gender". */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final Map<String, String> values = new HashMap<>();

    PlatformDb() {
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getUserGender() {
        return values.get("gender");
    }

    void putAll(Map<String, String> data) {
        values.putAll(data);
    }
}
