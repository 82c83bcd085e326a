/*
 * Update prompt built on BaseDialog's template: the layout id, view lookup and button wiring are
 * supplied here as hooks. The update button opens the update_download_url string in any app that
 * handles ACTION_VIEW, with a toast when none does. setMustUpdate stores a flag the update click
 * reads, so in forced mode the dialog stays open after the download page is launched.
 */
package com.soltador.android.view.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soltador.android.R;
import com.soltador.android.base.BaseDialog;
import com.soltador.android.utils.ToastUtil;

/**
 * 版本升级提示框：更新按钮打开下载页；强制升级时没有取消按钮且不能关闭。
 * The views exist once show() has run (BaseDialog.onCreate), so the setters are called after show().
 */
public class UpdateVersionDialog extends BaseDialog {
    private TextView mVersionTv;
    private TextView mDescribeTv;
    private Button mCancelBtn;
    private Button mUpdateBtn;
    private boolean mustUpdate;

    public UpdateVersionDialog(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_update_version;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        mVersionTv = findViewById(R.id.tv_update_version);
        mDescribeTv = findViewById(R.id.tv_update_describe);
        mCancelBtn = findViewById(R.id.btn_update_cancel);
        mUpdateBtn = findViewById(R.id.btn_update_confirm);
    }

    @Override
    protected void initListener() {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开下载页
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getString(R.string.update_download_url)));
                // Needed because mContext may not be an Activity, and starting an activity from
                // another context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("无法打开下载页");
                }
                // With the cancel button hidden and cancelable off, a forced dialog stays up and
                // the user cannot leave it.
                if (!mustUpdate)
                    dismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }

    public void setUpdateDescribe(String describe) {
        mDescribeTv.setText(describe);
    }

    public void setUpdateVersion(String version) {
        // The prefix is added here, so pass the bare version: "2.3.1" shows as "V2.3.1".
        mVersionTv.setText("V" + version);
    }

    /**
     * 强制升级：隐藏取消按钮，返回键和点击外部都不能关闭
     */
    public void setMustUpdate(boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
        mCancelBtn.setVisibility(mustUpdate ? View.GONE : View.VISIBLE);
        // Calling with false restores the cancel button and cancelability, so the mode can be
        // switched either way.
        setCancelable(!mustUpdate);
    }
}
