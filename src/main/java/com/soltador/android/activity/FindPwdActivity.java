/*
 * Password-reset screen: reads customer number and username, calls APIService.resetPass and toasts
 * the outcome. A code of 200 counts as success and closes the screen. In both cases a non-empty
 * server message is shown in place of the local text.
 */
package com.soltador.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soltador.android.R;
import com.soltador.android.base.BaseActivity;
import com.soltador.android.bean.BaseBean;
import com.soltador.android.http.APIService;
import com.soltador.android.http.IRequestListener;
import com.soltador.android.utils.ToastUtil;
import com.soltador.android.view.NavigationHeaderView;

/**
 * 找回密码：按客户编号和账号重置密码，显示服务器返回的信息，成功后关闭
 */
public class FindPwdActivity extends BaseActivity {

    private EditText mCid;
    private EditText mUsername;
    private Button mSubmitBtn;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    protected void initViews() {
        ((NavigationHeaderView) findViewById(R.id.navigat_header)).setTitleText(getString(R.string.find_pwd_title));
        mCid = findViewById(R.id.find_pwd_cid);
        mUsername = findViewById(R.id.find_pwd_username);
        mSubmitBtn = findViewById(R.id.find_pwd_submit);
    }

    @Override
    protected void initData() {
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPass();
            }
        });
    }

    void resetPass() {
        final String cid = mCid.getText().toString().trim();
        final String uname = mUsername.getText().toString().trim();
        // Only the username is required; an empty customer number is sent as it is.
        if (uname.isEmpty()) {
            ToastUtil.showToast("请输入用户名/手机号/邮箱/员工编号");
            return;
        }
        // The button stays disabled until a callback returns, so a second tap cannot start a
        // parallel reset.
        mSubmitBtn.setEnabled(false);
        APIService.getInstance().resetPass(cid, uname, new IRequestListener<BaseBean<Boolean>>() {
            @Override
            public void onSuccess(BaseBean<Boolean> datas) {
                mSubmitBtn.setEnabled(true);
                boolean success = datas.code == 200;
                // The server message wins even on success: code 200 with a message shows that
                // message instead of 密码已重置, and the screen still closes.
                if (datas.message != null && !datas.message.isEmpty()) {
                    ToastUtil.showToast(datas.message);
                } else {
                    ToastUtil.showToast(success ? "密码已重置" : "重置失败");
                }
                if (success) {
                    finish();
                }
            }

            @Override
            public void onFail(Object errorCode) {
                // A transport failure leaves the screen open with the inputs intact, so the user
                // can try again.
                mSubmitBtn.setEnabled(true);
                ToastUtil.showToast("未知异常");
            }
        });
    }
}
