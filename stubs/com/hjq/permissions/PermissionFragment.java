/*
 * Stand-in for XXPermissions (com.hjq.permissions, not served): a headless fragment that asks the
 * platform for the missing permissions and hands the answer to the OnPermissionCallback (the app's
 * screens are all FragmentActivities).
 */
package com.hjq.permissions;

import android.app.Activity;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final String TAG = "com.hjq.permissions.PermissionFragment";
    // androidx fragments only accept request codes in the lower 16 bits.
    private static final int REQUEST_CODE = 0x4850;

    private List<String> permissions;
    private OnPermissionCallback callback;
    private boolean requested;

    public PermissionFragment() {
    }

    static void request(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callback == null) {
            // Recreated by the system after the request was made: nobody waits for this answer.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        } else if (!requested) {
            requested = true;
            String[] ask = requestable(permissions);
            if (ask.length == 0) {
                onRequestPermissionsResult(REQUEST_CODE, ask, new int[0]);
            } else {
                requestPermissions(ask, REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Activity activity = requireActivity();
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        OnPermissionCallback cb = callback;
        callback = null;
        deliver(activity, permissions, cb);
    }

    /** The permissions still missing that the running Android can ask the user for. */
    static String[] requestable(List<String> permissions) {
        List<String> ask = new ArrayList<>();
        for (String permission : permissions) {
            if (XXPermissions.isRuntimePermission(permission)) {
                ask.add(permission);
            }
        }
        return ask.toArray(new String[0]);
    }

    /** Reads the state after the request and reports granted and denied permissions. */
    static void deliver(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            if (XXPermissions.isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (!XXPermissions.isRuntimePermission(permission)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    never = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }
}
