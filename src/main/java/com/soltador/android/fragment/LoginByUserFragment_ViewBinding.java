/*
 * Connects the login fragment's view fields to views in the inflated layout, and later disconnects
 * them. The constructor looks up each id under the given root view, and Butter Knife's
 * findRequired helpers throw if an id is missing or has the wrong type. unbind sets every field
 * back to null and drops the target.
 */
package com.soltador.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltador.android.R;

public class LoginByUserFragment_ViewBinding implements Unbinder {
    /**
     * The target is set to null by unbind, which marks the bindings as already cleared.
     */
    private LoginByUserFragment target;

    public LoginByUserFragment_ViewBinding(LoginByUserFragment target, View source) {
        this.target = target;

        //标准登陆
        target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'mLoginBtn'", Button.class);
        //QQ登陆
        target.mThirdLoginBtn = Utils.findRequiredViewAsType(source, R.id.third_login_btn, "field 'mThirdLoginBtn'", Button.class);
        //微信登陆
        target.mThirdLoginBtn2 = Utils.findRequiredViewAsType(source, R.id.third_login_btn2, "field 'mThirdLoginBtn2'", Button.class);
        //更改客户编号
        target.mChangeCidStatus = Utils.findRequiredViewAsType(source, R.id.change_cid_status, "field 'mChangeCidStatus'", TextView.class);
        //查找密码
        target.mFindPwd = Utils.findRequiredViewAsType(source, R.id.find_pwd, "field 'mFindPwd'", TextView.class);
        target.mCidDividerLine = Utils.findRequiredViewAsType(source, R.id.cid_divider_line, "field 'mCidDividerLine'", ImageView.class);
        // The form and the spinner are bound as plain View because showProgress only changes their
        // visibility and animates them.
        target.mLoginFormView = Utils.findRequiredView(source, R.id.login_form, "field 'mLoginFormView'");
        target.mProgressView = Utils.findRequiredView(source, R.id.loading_progress, "field 'mProgressView'");
        target.mCidLineLayout = Utils.findRequiredViewAsType(source, R.id.cidLine, "field 'mCidLineLayout'", LinearLayout.class);
        //客户编号
        target.mCid = Utils.findRequiredViewAsType(source, R.id.cid, "field 'mCid'", EditText.class);
        //用户名
        target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", EditText.class);
        //密码
        target.mUpwd = Utils.findRequiredViewAsType(source, R.id.upwd, "field 'mUpwd'", EditText.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.PrivateTextView, "field 'tv_tip'", TextView.class);
        //复选框
        target.cbEnrollAgreement = Utils.findRequiredViewAsType(source, R.id.cb_enroll_agreement, "field 'cbEnrollAgreement'", CheckBox.class);
    }

    @Override
    public void unbind() {
        LoginByUserFragment target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's view fields are null, so any later listener or callback that
        // touches them will fail.
        target.mLoginBtn = null;
        target.mThirdLoginBtn = null;
        target.mThirdLoginBtn2 = null;
        target.mChangeCidStatus = null;
        target.mFindPwd = null;

        target.mCidDividerLine = null;
        target.mLoginFormView = null;
        target.mProgressView = null;
        target.mCidLineLayout = null;
        target.mCid = null;
        target.mUsername = null;
        target.mUpwd = null;
        target.tv_tip = null;
        target.cbEnrollAgreement = null;
    }
}
