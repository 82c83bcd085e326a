/*
 * Screen shown after a QQ or WeChat sign-in to link that identity to an existing account. It
 * collects customer number, username and password and sends them, with the third-party identity
 * from the intent, to the third-party login API. On code 200 the returned user is logged in
 * through AccountManager, the login-success result code is set and the screen closes. Otherwise
 * the server message, or a fallback text, is toasted. The intent extras are read once and reused
 * on every attempt.
 */
package com.soltador.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltador.android.R;
import com.soltador.android.base.BaseActivity;
import com.soltador.android.bean.BaseBean;
import com.soltador.android.bean.UserInfo;
import com.soltador.android.fragment.LoginByUserFragment;
import com.soltador.android.http.APIService;
import com.soltador.android.http.IRequestListener;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.ToastUtil;
import com.soltador.android.view.NavigationHeaderView;

/**
 * 第三方账号（QQ/微信）绑定已有账号：输入客户编号、账号和密码后绑定并登录，成功返回 200。
 * Extras: openid, userName, userIcon, loginType ("qq" / "webchat").
 */
public class BindAccountActivity extends BaseActivity {

    private EditText mCid;
    private EditText mUsername;
    private EditText mUpwd;
    private Button mBindBtn;

    private String openid;
    private String userName;
    private String userIcon;
    private String loginType;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void initViews() {
        // Any extra may be null if the caller omits it; userName is the only one guarded before
        // use, in the tip text.
        openid = getIntent().getStringExtra("openid");
        userName = getIntent().getStringExtra("userName");
        userIcon = getIntent().getStringExtra("userIcon");
        loginType = getIntent().getStringExtra("loginType");

        ((NavigationHeaderView) findViewById(R.id.navigat_header)).setTitleText(getString(R.string.bind_account_title));
        TextView tip = findViewById(R.id.bind_account_tip);
        // Any loginType other than "qq" is shown as 微信, including a missing one.
        tip.setText(getString(R.string.bind_account_tip, "qq".equals(loginType) ? "QQ" : "微信", userName == null ? "" : userName));
        mCid = findViewById(R.id.bind_account_cid);
        mUsername = findViewById(R.id.bind_account_username);
        mUpwd = findViewById(R.id.bind_account_upwd);
        mBindBtn = findViewById(R.id.bind_account_submit);
    }

    @Override
    protected void initData() {
        mBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    void bind() {
        // Inputs are trimmed, so a password of only spaces counts as empty. cid is never checked
        // and may be sent empty.
        final String cid = mCid.getText().toString().trim();
        final String uname = mUsername.getText().toString().trim();
        final String upwd = mUpwd.getText().toString().trim();
        if (uname.isEmpty()) {
            ToastUtil.showToast("请输入用户名/手机号/邮箱/员工编号");
            return;
        }
        if (upwd.isEmpty()) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        // Both callbacks re-enable the button, so every outcome frees it again and a second tap
        // cannot start a parallel bind meanwhile.
        mBindBtn.setEnabled(false);
        APIService.getInstance().requestTheThirdLogin(loginType, cid, uname, upwd, openid, userName, userIcon, new IRequestListener<BaseBean<UserInfo>>() {
            @Override
            public void onSuccess(BaseBean<UserInfo> datas) {
                mBindBtn.setEnabled(true);
                // A delivered response is a success only when code is 200. Any other code, for
                // example 401 with a message, only shows that message and keeps the screen open.
                if (datas.code == 200) {
                    AccountManager.getInstance().login(datas.data, 0);
                    // The caller that started this screen for a result receives this code as the
                    // signal that login completed.
                    setResult(LoginByUserFragment.resultCode_Login_success);
                    finish();
                } else if (datas.message != null && !datas.message.isEmpty()) {
                    ToastUtil.showToast(datas.message);
                } else {
                    ToastUtil.showToast("绑定失败");
                }
            }

            @Override
            public void onFail(Object errorCode) {
                mBindBtn.setEnabled(true);
                ToastUtil.showToast("未知异常");
            }
        });
    }
}
