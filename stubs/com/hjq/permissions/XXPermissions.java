/*
 * Stand-in for XXPermissions (com.hjq.permissions, not served): checks permissions with
 * ContextCompat.checkSelfPermission and asks for the missing ones with the platform's runtime
 * permission request, through a headless fragment that receives the answer (PermissionFragment).
 * Permissions newer than the running Android (POST_NOTIFICATIONS before 13, background location
 * before 10) are judged the way that Android does: notifications enabled / fine location granted.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final Fragment fragment;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context, null);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(null, fragment);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    /** Calls back at once when all are granted, otherwise after the user has answered the request. */
    public void request(OnPermissionCallback callback) {
        if (permissions.isEmpty()) {
            throw new IllegalArgumentException("no permission to request");
        }
        Activity activity = fragment != null ? fragment.requireActivity() : findActivity(context);
        if (activity == null) {
            throw new IllegalArgumentException("XXPermissions needs an Activity or a Fragment");
        }
        if (isGranted(activity, permissions.toArray(new String[0]))) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment.request(activity, new ArrayList<>(permissions), callback);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Opens the system settings page of this app, where the user can grant permissions by hand. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    static boolean isGranted(Context context, String permission) {
        if (!isRuntimePermission(permission)) {
            if (Permission.POST_NOTIFICATIONS.equals(permission)) {
                return NotificationManagerCompat.from(context).areNotificationsEnabled();
            }
            // ACCESS_BACKGROUND_LOCATION before Android 10 comes with fine location.
            return isGranted(context, Permission.ACCESS_FINE_LOCATION);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** False for a permission that the running Android does not know, so it cannot be requested. */
    static boolean isRuntimePermission(String permission) {
        if (Permission.POST_NOTIFICATIONS.equals(permission)) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        }
        if (Permission.ACCESS_BACKGROUND_LOCATION.equals(permission)) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
