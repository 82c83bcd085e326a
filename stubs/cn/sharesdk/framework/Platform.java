/*
 * Stand-in for ShareSDK (cn.sharesdk, not served): a sign-in platform (QQ, WeChat). No QQ or WeChat
 * client exists here, so by default isClientValid() is false and authorize() answers onCancel. A
 * test makes it answer onComplete (filling getDb() with the user data it gave) or onError through
 * the ShareSDK.setTest... methods. Without the privacy grant (MobSDK) authorize() answers onError.
 */
package cn.sharesdk.framework;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Web-only or client sign-in makes no difference here: the outcome is the one a test set. */
    public void SSOSetting(boolean disable) {
    }

    public boolean isClientValid() {
        return ShareSDK.isTestClientInstalled(name);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once from the test settings; ShareSDK opens the QQ or WeChat sign-in instead.
     */
    public void authorize() {
        if (listener == null) {
            return;
        }
        if (!MobSDK.isPolicyGranted()) {
            listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException("privacy policy not granted"));
            return;
        }
        Throwable error = ShareSDK.testError(name);
        Map<String, String> user = ShareSDK.testUser(name);
        if (error != null) {
            listener.onError(this, ACTION_AUTHORIZING, error);
        } else if (user != null) {
            db.putAll(user);
            listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>(user));
        } else {
            listener.onCancel(this, ACTION_AUTHORIZING);
        }
    }
}
