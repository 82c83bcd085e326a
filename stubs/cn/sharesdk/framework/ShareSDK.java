/*
 * Stand-in for ShareSDK (cn.sharesdk, not served): hands out Platform objects by name, and holds
 * what tests set: which clients count as installed and how a platform's sign-in ends (user data
 * for success, or an error). Nothing set means "client not installed, sign-in cancelled".
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ShareSDK {

    private static final Set<String> installed = new HashSet<>();
    private static final Map<String, Map<String, String>> users = new HashMap<>();
    private static final Map<String, Throwable> errors = new HashMap<>();

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** For tests: whether the platform's client app counts as installed. */
    public static synchronized void setTestClientInstalled(String platform, boolean isInstalled) {
        if (isInstalled) {
            installed.add(platform);
        } else {
            installed.remove(platform);
        }
    }

    /** For tests: authorize() on this platform succeeds with this user data (keys as in PlatformDb). */
    public static synchronized void setTestSignIn(String platform, Map<String, String> userData) {
        errors.remove(platform);
        users.put(platform, new HashMap<>(userData));
    }

    /** For tests: authorize() on this platform fails with this error. */
    public static synchronized void setTestSignInError(String platform, Throwable error) {
        users.remove(platform);
        errors.put(platform, error);
    }

    /** For tests: back to no client installed and every sign-in cancelled. */
    public static synchronized void resetTest() {
        installed.clear();
        users.clear();
        errors.clear();
    }

    static synchronized boolean isTestClientInstalled(String platform) {
        return installed.contains(platform);
    }

    static synchronized Map<String, String> testUser(String platform) {
        Map<String, String> user = users.get(platform);
        return user == null ? null : new HashMap<>(user);
    }

    static synchronized Throwable testError(String platform) {
        return errors.get(platform);
    }
}
