/* Stand-in for MobSDK (com.mob, not served): records whether the user granted the privacy policy; ShareSDK sign-in refuses to run until it is granted. */
package com.mob;

public final class MobSDK {

    /** Told once the grant result is recorded. */
    public interface GrantCallback {
        void onComplete();
    }

    private static volatile boolean policyGranted;

    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void submitPolicyGrantResult(boolean granted, GrantCallback callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete();
        }
    }

    /** Whether the last submitted result was a grant. */
    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
