/*
 * Settings screen that shows the app version with a V prefix, for example V1.2.0. It also has a
 * button that empties the upload-picture cache directory, with the toast following the
 * cleanCacheDir call directly.
 */
package com.soltador.android.activity;

import android.view.View;
import android.widget.TextView;

import com.soltador.android.R;
import com.soltador.android.base.BaseActivity;
import com.soltador.android.utils.CommonUtil;
import com.soltador.android.utils.ToastUtil;
import com.soltador.android.utils.UploadPictureUtil;
import com.soltador.android.view.NavigationHeaderView;

/**
 * 设置：当前版本号，清除缓存（上传图片的缓存目录）
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        ((NavigationHeaderView) findViewById(R.id.navigat_header)).setTitleText(getString(R.string.setting_title));
        TextView version = findViewById(R.id.setting_version);
        version.setText("V" + CommonUtil.getAppVersionName());
    }

    @Override
    protected void initData() {
        findViewById(R.id.setting_clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on the main thread inside the click handler.
                UploadPictureUtil.cleanCacheDir();
                ToastUtil.showToast("缓存已清除");
            }
        });
    }
}
