/*
 * Connects the fragment's annotated view fields to views looked up by ID under a given root view,
 * and clears them again on unbind. The constructor resolves each ID with ButterKnife's
 * Utils.findRequiredView or findRequiredViewAsType. Those calls throw when a view is absent or of
 * the wrong type, and the quoted field name is passed for that error message. unbind sets the same
 * fields back to null.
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

public class LoginByMobileFragment_ViewBinding implements Unbinder {
  private LoginByMobileFragment target;

  /**
   * The source view must already contain every listed ID, since each lookup is required. The click
   * listeners and watcher set up in initData rely on these fields being assigned first.
   */
  public LoginByMobileFragment_ViewBinding(LoginByMobileFragment target, View source) {
    this.target = target;

    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'mLoginBtn'", Button.class);
    target.mThirdLoginBtn = Utils.findRequiredViewAsType(source, R.id.third_login_btn, "field 'mThirdLoginBtn'", Button.class);
    target.mThirdLoginBtn2 = Utils.findRequiredViewAsType(source, R.id.third_login_btn2, "field 'mThirdLoginBtn2'", Button.class);
    target.mChangeCidStatus = Utils.findRequiredViewAsType(source, R.id.change_cid_status, "field 'mChangeCidStatus'", TextView.class);
    target.mFindPwd = Utils.findRequiredViewAsType(source, R.id.find_pwd, "field 'mFindPwd'", TextView.class);
    target.mCidDividerLine = Utils.findRequiredViewAsType(source, R.id.cid_divider_line, "field 'mCidDividerLine'", ImageView.class);
    // login_form and loading_progress are bound as plain View, since showProgress only changes
    // their visibility and alpha.
    target.mLoginFormView = Utils.findRequiredView(source, R.id.login_form, "field 'mLoginFormView'");
    target.mProgressView = Utils.findRequiredView(source, R.id.loading_progress, "field 'mProgressView'");
    target.mCidLineLayout = Utils.findRequiredViewAsType(source, R.id.cidLine, "field 'mCidLineLayout'", LinearLayout.class);
    target.mCid = Utils.findRequiredViewAsType(source, R.id.cid, "field 'mCid'", EditText.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", EditText.class);
    target.mUpwd = Utils.findRequiredViewAsType(source, R.id.upwd, "field 'mUpwd'", EditText.class);
    target.sendandcheck = Utils.findRequiredViewAsType(source, R.id.sendandcheck, "field 'sendandcheck'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.PrivateTextView, "field 'tv_tip'", TextView.class);
    target.cbEnrollAgreement = Utils.findRequiredViewAsType(source, R.id.cb_enroll_agreement, "field 'cbEnrollAgreement'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LoginByMobileFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first call nulled target.
    // Dropping the reference also stops this object from keeping the fragment reachable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.sendandcheck = null;
    target.tv_tip = null;
    target.cbEnrollAgreement = null;
  }
}
