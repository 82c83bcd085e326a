/*
 * Runs the login screen, offering sign-in by account and password, by QQ, or by WeChat. For
 * password login with no customer number typed, the username is first checked with the server. If
 * that check returns true, the customer-number row is shown; otherwise the login request is sent,
 * and code 200 stores the user in AccountManager and opens HomeActivity. Third-party login
 * authorizes on the platform and then sends the platform identity to the server; code 102 opens
 * BindAccountActivity, whose result comes back through mOnActivityResult. All three login buttons
 * first require the agreement checkbox, and showProgress swaps the form for a spinner during
 * requests.
 */
package com.soltador.android.fragment;

import com.example.projecttest.net.IpManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.soltador.android.R;
import com.soltador.android.activity.BindAccountActivity;
import com.soltador.android.activity.FindPwdActivity;
import com.soltador.android.activity.HomeActivity;
import com.soltador.android.web.WebViewDetailActivity;
import com.soltador.android.base.BaseTemplateFragment;
import com.soltador.android.bean.BaseBean;
import com.soltador.android.bean.UserInfo;
import com.soltador.android.http.APIService;
import com.soltador.android.http.IRequestListener;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.CommonUtil;
import com.soltador.android.utils.ToastUtil;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/*
 *
 *	用户登录
 */
public class LoginByUserFragment extends BaseTemplateFragment {

    /**
     * These view fields are assigned by LoginByUserFragment_ViewBinding and set back to null by
     * its unbind, so they are only usable between binding and unbinding.
     */
    Button                 mLoginBtn;
    Button                 mThirdLoginBtn;
    Button                 mThirdLoginBtn2;
    TextView               mChangeCidStatus;
    TextView               mFindPwd;
    ImageView              mCidDividerLine;
    View                   mLoginFormView;
    View                   mProgressView;
    LinearLayout           mCidLineLayout;
    EditText mCid;
    EditText mUsername;
    EditText mUpwd;
    TextView               tv_tip;
    CheckBox cbEnrollAgreement;

    /**
     * Request code passed to getActivity().startActivityForResult when opening
     * BindAccountActivity, and matched in mOnActivityResult.
     */
    public static final int requestCode_BindAccountActivity = 0x000B;
    /**
     * Result code treated as a successful bind; any other result code, including a cancelled
     * activity, shows the bind-failure toast.
     */
    public static final int resultCode_Login_success = 200;
    private static final int REQUEST_READ_CONTACTS = 0;

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    @Override
    protected int getViewResourcesId() {
        // Every id that LoginByUserFragment_ViewBinding looks up must exist in this layout, or
        // binding throws.
        return R.layout.frament_login_master;
    }

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void mEventBusDispose(String eventBusType, Bundle eventBusData) {

    }

    @Override
    protected void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    protected void dataLiberation() {

    }

    @Override
    protected SwipeRefreshLayout getSwipeRefreshLayout() {
        return null;
    }

    @Override
    protected void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 on, the two-argument fromHtml with compact mode is used; older versions
            // fall back to the one-argument form. Both links share the
            // IpManager.getDataInteractiveIP() base and differ only in the hash route.
            tv_tip.setText(Html.fromHtml("<p>登陆即表示同意<a href=\"" + IpManager.getDataInteractiveIP() + "/h5-html/#/agreement\">《用户协议》</a>和<a href=\"" + IpManager.getDataInteractiveIP() + "/h5-html/#/privacy\">《隐私政策》</a> </p>", Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_tip.setText(Html.fromHtml("<p>登陆即表示同意<a href=\"" + IpManager.getDataInteractiveIP() + "/h5-html/#/agreement\">《用户协议》</a>和<a href=\"" + IpManager.getDataInteractiveIP() + "/h5-html/#/privacy\">《隐私政策》</a> </p>"));
        }
        //链接点击改为在应用内网页页面打开
        tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
        // Replacing the links only works when the TextView holds Spannable text; otherwise the
        // default URLSpan handling stays in place.
        CharSequence text = tv_tip.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv_tip.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The copy is stripped of all spans so the original URLSpans, which would open the
            // link through an ACTION_VIEW intent, are gone. Each link range is then given a
            // ClickableSpan at the same start and end offsets read from the original text.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (final URLSpan url : urls) {
                style.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        //处理跳转
                        String targetUrl = url.getURL();
                        // The clicked link is handed to WebViewDetailActivity under the "url"
                        // extra instead of leaving the app.
                        Intent intent = new Intent(getContext(), WebViewDetailActivity.class);
                        intent.putExtra("url", targetUrl);
                        LoginByUserFragment.this.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // updateDrawState can run while the fragment is detached, and getResources
                        // would then throw, so the link colour and the removal of the underline
                        // are only applied while the fragment is added.
                        if (isAdded()) {
                            ds.setColor(LoginByUserFragment.this.getResources().getColor(R.color.colorStatusBarBlue));
                            ds.setUnderlineText(false);
                        }
                    }
                }, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The same attachment guard applies here. A transparent highlight colour stops the
            // tapped link from flashing a background.
            if (isAdded()) {
                tv_tip.setText(style);
                tv_tip.setHighlightColor(getResources().getColor(android.R.color.transparent));
            }
        }
    }
    /**
     * 校验用户隐私协议是否同意
     */
    private boolean checkEnrollAgreement() {
        // Shared gate for the standard, QQ and WeChat buttons: if the box is unchecked, a toast is
        // shown and no login starts.
        if (!cbEnrollAgreement.isChecked()) {
            ToastUtil.showToastCustom(R.string.user_enroll_agreement_approve);
            return false;
        }
        return true;
    }
    @Override
    protected void initData() {
        //标准登录
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkEnrollAgreement()) {
                    return;
                }
                login();
            }
        });

        //QQ登录
        mThirdLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkEnrollAgreement()) {
                    return;
                }
                thirdLogin(QQ.NAME);
            }
        });

        //微信登陆
        mThirdLoginBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkEnrollAgreement()) {
                    return;
                }
                thirdLogin(Wechat.NAME);
            }
        });

        //更改客户编号状态
        mChangeCidStatus.setClickable(true);
        // Each tap flips the customer-number row between shown and hidden; see changeCidStatus.
        mChangeCidStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCidStatus();
            }
        });

        //找回密码
        mFindPwd.setClickable(true);
        mFindPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FindPwdActivity.class);
                getActivity().startActivity(intent);
            }
        });

        //登陆按钮状态变更
        mUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button's background changes here and the button stays clickable, so
                // login() still rejects an empty username itself.
                if (s.length() > 0) {
                    mLoginBtn.setBackgroundResource(R.drawable.button_login);
                } else {
                    mLoginBtn.setBackgroundResource(R.drawable.button_dis_login);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void mOnRefreshListener() {

    }

    @Override
    protected void mOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the bind request are handled. Exceptions thrown while opening
        // HomeActivity are reported through MobclickAgent instead of propagating.
        if (requestCode == this.requestCode_BindAccountActivity) {
            try {
                if (resultCode != LoginByUserFragment.resultCode_Login_success) {
                    ToastUtil.showToast("绑定失败");
                } else {
                    Intent intent = new Intent(getContext(), HomeActivity.class);
                    // SINGLE_TOP reuses HomeActivity only when it is already on top. Unlike
                    // CLEAR_TOP in loginByAPI, it does not destroy activities stacked above an
                    // existing instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    ToastUtil.showToast("登陆成功");
                }

            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(getActivity(), "mOnActivityResult ERROR!!!");
                MobclickAgent.reportError(getActivity(), e);
            }

        }

    }

    void changeCidStatus() {
        // The toggle is keyed on the row's visibility, and the label and divider follow it. For
        // example, with the row GONE, one call shows the row and divider and sets the label to
        // "收起客户编号".
        if (mCidLineLayout.getVisibility() == View.VISIBLE) {
            mChangeCidStatus.setText("指定客户编号");
            mCidLineLayout.setVisibility(View.GONE);
            mCidDividerLine.setVisibility(View.GONE);
        } else {
            mChangeCidStatus.setText("收起客户编号");
            mCidLineLayout.setVisibility(View.VISIBLE);
            mCidDividerLine.setVisibility(View.VISIBLE);
        }
    }

    void login() {
        // The keyboard is hidden first. Inputs are trimmed, so a value made only of spaces counts
        // as empty in the checks below.
        hideKeyBoard();
        final String cid = mCid.getText().toString().trim();
        final String uname = mUsername.getText().toString().trim();
        final String upwd = mUpwd.getText().toString().trim();

        if (uname.isEmpty()) {
            ToastUtil.showToast("用户名/手机号/邮箱/员工编号");
            return;
        }
        //切换为测试模式
        if (uname.equals("abc")) {
            AccountManager.DEBUG = true;
            ToastUtil.showToast("切换测试模式成功");
            return;
        }

        if (upwd.isEmpty()) {
            ToastUtil.showToast("请输入密码");
            return;
        }

        //查客户编号
        if (cid.isEmpty()) {
            // The spinner shown here is hidden in both callbacks of the username check.
            showProgress(true);
            APIService.getInstance().checkUserName(uname, new IRequestListener<BaseBean<Boolean>>() {
                @Override
                public void onSuccess(BaseBean<Boolean> datas) {
                    showProgress(false);
                    // A null data value counts as a single customer.
                    if (Boolean.TRUE.equals(datas.data)) {
                        //需要输入客户编号
                        if (mCidLineLayout.getVisibility() == View.GONE) {
                            // Guarded because changeCidStatus toggles, and calling it while the
                            // row is already visible would hide it again. The user must then fill
                            // in the number and tap login again.
                            changeCidStatus();
                        }
                        ToastUtil.showToast("请输入客户编号");
                    } else {
                        // Here cid is still the empty string that was read from the field.
                        loginByAPI(cid, uname, upwd);
                    }
                }

                @Override
                public void onFail(Object errorCode) {
                    showProgress(false);
                    ToastUtil.showToast("未知异常.");
                }
            });
        } else {
            // A typed customer number skips the server check and logs in directly.
            loginByAPI(cid, uname, upwd);
        }
    }

    void loginByAPI(final String cid, final String uname, final String upwd) {
        APIService.getInstance().requestLogin(cid, uname, upwd, new IRequestListener<BaseBean<UserInfo>>() {
            @Override
            public void onSuccess(BaseBean<UserInfo> datas) {
                try {
                    showProgress(false);
                    // Only code 200 counts as success. Any other code shows the server's message,
                    // or the generic failure text when that message is empty.
                    if (datas.code == 200) {
                        ToastUtil.showToast("登陆成功");
                        // The returned user data and the value 0 are handed to AccountManager
                        // before HomeActivity starts.
                        AccountManager.getInstance().login(datas.data, 0);
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//起到栈内的singleTask启动模式的效果，将其上的Activity都destroy掉
                        startActivity(intent);
                    } else {
                        if (!datas.message.isEmpty()) {
                            ToastUtil.showToast(datas.message);
                        } else {
                            ToastUtil.showToast("登陆失败");
                        }
                    }
                } catch (Exception e) {
                    // Exceptions raised while handling the response, such as building an Intent
                    // after the fragment lost its activity, are reported here instead of crashing
                    // the callback.
                    MobclickAgent.reportError(getContext(), "requestLogin onSuccess Error!!");
                    MobclickAgent.reportError(getContext(), e);
                }

            }

            @Override
            public void onFail(Object errorCode) {
                ToastUtil.showToast("未知异常");
                System.out.print(">>>");
                showProgress(false);
            }
        });
    }

    void thirdLogin(String thirdPartyName) {
        // The privacy grant is submitted to MobSDK before any ShareSDK call. The spinner shown
        // next is hidden by mPlatformActionListener on complete, error or cancel, or by the server
        // callbacks.
        MobSDK.submitPolicyGrantResult(true, null);
        showProgress(true);
        Platform platform = ShareSDK.getPlatform(thirdPartyName);
        platform.SSOSetting(false);
        if (thirdPartyName.equals(Wechat.NAME)) {
            // When the WeChat client is not valid, only a toast is shown; the listener is still
            // set and authorize still runs.
            if (!platform.isClientValid()) {
                ToastUtil.showToast(CommonUtil.getString(R.string.we_chat_nothingness));
            }
        }
        // One shared listener serves both platforms and tells them apart by plat.getName().
        platform.setPlatformActionListener(mPlatformActionListener);
        platform.authorize();
    }

    /**
     * After authorization, the listener reads the name and icon from PlatformDb and picks the
     * identity key per platform: "userID" for QQ and "unionid" for WeChat. Any other platform
     * sends an empty openid and login type. It then calls requestTheThirdLogin with three empty
     * strings between the type and the openid.
     */
    private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform plat, int action, HashMap<String, Object> hashMap) {

            PlatformDb db = plat.getDb();
            final String userName = db.getUserName();
            final String userIcon = db.getUserIcon();
            db.getUserGender();
            // 第三方用户唯一标识
            final String openid;
            final String loginType;
            String name = plat.getName();
            if (name.equals(QQ.NAME)) {
                openid = db.get("userID");
                loginType = "qq";
            } else if (name.equals(Wechat.NAME)) {
                openid = db.get("unionid");
                loginType = "webchat";
            } else {
                openid = "";
                loginType = "";
            }
            //第三方登陆
            APIService.getInstance().requestTheThirdLogin(loginType, "", "", "", openid, userName, userIcon, new IRequestListener<BaseBean<UserInfo>>() {
                @Override
                public void onSuccess(BaseBean<UserInfo> datas) {
                    showProgress(false);
                    try {
                        // Code 200 logs in as the password path does. Code 102 opens
                        // BindAccountActivity carrying openid, userName, userIcon and loginType,
                        // and its result returns with requestCode_BindAccountActivity. Any other
                        // code shows the server message, or "登录失败" when that message is empty.
                        if (datas.code == 200) {
                            ToastUtil.showToast("登录成功");
                            AccountManager.getInstance().login(datas.data, 0);
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } else if (datas.code == 102) {
                            Intent intent = new Intent(getActivity(), BindAccountActivity.class);
                            intent.putExtra("openid", openid);
                            intent.putExtra("userName", userName);
                            intent.putExtra("userIcon", userIcon);
                            intent.putExtra("loginType", loginType);
                            getActivity().startActivityForResult(intent, LoginByUserFragment.requestCode_BindAccountActivity);

                        } else {
                            if (!datas.message.isEmpty()) {
                                ToastUtil.showToast(datas.message);
                            } else {
                                ToastUtil.showToast("登录失败");
                            }
                        }
                    } catch (Exception e) {
                        MobclickAgent.reportError(getActivity(), "requestTheThirdLogin Error");
                        MobclickAgent.reportError(getActivity(), e);
                    }
                }

                @Override
                public void onFail(Object errorCode) {
                    ToastUtil.showToast("未知异常");
                    System.out.print(">>>第三方登录异常>>" + errorCode);
                    showProgress(false);
                }
            });
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // String.valueOf turns a null message into "null" so that Log.d gets a string.
            Log.d("LoginActivity >>", String.valueOf(throwable.getMessage()));
            showProgress(false);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            showProgress(false);
        }
    };

    /**
     * These base-class callbacks are left empty; each request in this fragment passes its own
     * anonymous listener instead.
     */
    @Override
    public void onSuccess(Object datas) {

    }

    @Override
    public void onFail(Object errorCode) {

    }

    /**
     * When show is true, the form is hidden and the spinner shown; when false, the reverse.
     * Visibility is set at once and set again in onAnimationEnd, while alpha fades over the
     * platform's short animation time. getResources throws while the fragment is detached, so the
     * whole body is wrapped and failures are reported rather than thrown.
     */
    private void showProgress(final boolean show) {
        try {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            mLoginFormView
                    .animate()
                    .setDuration(shortAnimTime)
                    .alpha(show ? 0 : 1)
                    .setListener(
                            new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                                }
                            });

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView
                    .animate()
                    .setDuration(shortAnimTime)
                    .alpha(show ? 1 : 0)
                    .setListener(
                            new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                                }
                            });
        } catch (Exception e) {
            MobclickAgent.reportError(getContext(), "showProgress Error!!");
            MobclickAgent.reportError(getContext(), e);
        }
    }
}
