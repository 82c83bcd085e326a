/*
 * Base activity that asks only for those of the given permissions not yet granted, and clears
 * isNeedCheck when any is refused. needPermissions holds a default location and storage set a
 * subclass can pass; isNeedCheck starts from the saved CACHEisNeedCheck flag and, in this class,
 * changes only in memory for this instance.
 */
package com.soltador.android.web;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.soltador.android.base.BaseActivity;
import com.soltador.android.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请基类：requestMissingPermissions() 只申请尚未授予的权限；被拒绝后本页面不再申请（isNeedCheck = false）
 */
public abstract class CheckPermissionsActivity extends BaseActivity {

    /**
     * Request code of requestMissingPermissions; subclasses see the answer under 0.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * 需要进行检测的权限数组（定位、存储）
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * 判断是否需要检测，防止不停的弹框；a refusal stored under "CACHEisNeedCheck" keeps later screens from asking
     */
    public boolean isNeedCheck = SharedPreferenceUtil.getBoolean("CACHEisNeedCheck", true);

    /**
     * Requests those of the given permissions that are not granted yet; does nothing when all are.
     */
    protected void requestMissingPermissions(String[] permissions) {
        // Collects each permission not granted; with none missing no dialog is shown and no result
        // callback arrives.
        List<String> denied = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Lets BaseActivity and its superclasses handle the result before this class reacts.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // One refusal among the answers clears isNeedCheck; an empty grantResults, which
            // Android delivers when the request is interrupted, leaves it unchanged.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isNeedCheck = false;
                    break;
                }
            }
        }
    }
}
