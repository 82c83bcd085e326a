/*
 * Runs a phone-number login screen with two ways in. In the first, the user asks for an SMS code
 * and then submits it, optionally with a customer number. In the second, the user signs in through
 * the QQ or Wechat platform via ShareSDK. Both login buttons first require the agreement checkbox
 * to be ticked. Each network call goes through APIService with a callback that hides the progress
 * view and then either records the account in AccountManager and opens HomeActivity, or shows a
 * toast. The timer, time and handler fields together run a once-per-second countdown on the
 * send-code button after a code is sent, and login reads whether timer is null to decide if that
 * button may be re-enabled.
 */
package com.soltador.android.fragment;

import com.example.projecttest.net.IpManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import butterknife.BindView;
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

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LoginByMobileFragment extends BaseTemplateFragment {

    @BindView(R.id.login_btn)
    Button mLoginBtn;
    @BindView(R.id.third_login_btn)
    Button mThirdLoginBtn;
    @BindView(R.id.third_login_btn2)
    Button mThirdLoginBtn2;
    @BindView(R.id.change_cid_status)
    TextView mChangeCidStatus;
    @BindView(R.id.find_pwd)
    TextView mFindPwd;

    @BindView(R.id.cid_divider_line)
    ImageView mCidDividerLine;
    @BindView(R.id.login_form)
    View mLoginFormView;
    @BindView(R.id.loading_progress)
    View mProgressView;
    @BindView(R.id.cidLine)
    LinearLayout mCidLineLayout;
    @BindView(R.id.cid)
    EditText mCid;
    @BindView(R.id.username)
    EditText mUsername;
    @BindView(R.id.upwd)
    EditText mUpwd;
    @BindView(R.id.sendandcheck)
    TextView sendandcheck;
    @BindView(R.id.PrivateTextView)
    TextView tv_tip;
    @BindView(R.id.cb_enroll_agreement)
    CheckBox cbEnrollAgreement;

    private static final int REQUEST_READ_CONTACTS = 0;
    public static final int requestCode_BindAccountActivity = 11;
    public static final int resultCode_Login_success = 200;

    /**
     * Non-null from a successful sendSmsCode response until handler ends the countdown. login
     * treats a null value as no countdown running, meaning the send-code button may be made
     * clickable again.
     */
    private Timer timer;
    /**
     * Only reacts to the phone field becoming empty, switching the login button back to its
     * disabled-looking background. It never changes whether the button is clickable, and a
     * successful code send restores the enabled background.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() <= 0) {
                mLoginBtn.setBackgroundResource(R.drawable.button_dis_login);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Receives the outcome of platform.authorize() started in thirdLogin. Every branch ends by
     * hiding the progress view, either directly or inside the server callback.
     */
    private PlatformActionListener mPlatformActionListener =new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            PlatformDb db = platform.getDb();
            final String userName = db.getUserName();
            final String userIcon = db.getUserIcon();
            db.getUserGender();

            // Platforms other than QQ and Wechat leave openid and loginType empty, and the request
            // is still sent with those empty values.
            String openid = "";
            String loginType = "";
            //QQ:  userID 微信:unionid
            final String name = platform.getName();
            if (name.equals(QQ.NAME)) {
                openid = db.get("userID");
                loginType = "qq";
            } else if (name.equals(Wechat.NAME)) {
                openid = db.get("unionid");
                loginType = "webchat";
            }
            // Effectively-final copies, because the anonymous callback below captures them for the
            // bind screen extras.
            final String finalOpenid = openid;
            final String finalLoginType = loginType;
            APIService.getInstance().requestTheThirdLogin(loginType, "", "","", openid, userName, userIcon, new IRequestListener<BaseBean<UserInfo>>() {
                @Override
                public void onSuccess(BaseBean<UserInfo> rspData) {
                    showProgress(false);
                    // Code 200 is an already linked account. Code 102 means the platform identity
                    // is not yet tied to an account, so BindAccountActivity is started for a
                    // result with the identity passed as extras. Any other code shows the server
                    // message, or a generic failure toast when that message is empty.
                    if (rspData.code == 200) {
                        ToastUtil.showToast("登录成功");
                        AccountManager.getInstance().login(rspData.data, 0);
                        Intent intent = new Intent(getContext(), HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else if (rspData.code == 102) {
                        Intent intent = new Intent(getActivity(), BindAccountActivity.class);
                        intent.putExtra("openid", finalOpenid);
                        intent.putExtra("userName", userName);
                        intent.putExtra("userIcon", userIcon);
                        intent.putExtra("loginType", finalLoginType);
                        // Started on the host activity rather than the fragment, so request code
                        // 11 is delivered to the activity's onActivityResult; mOnActivityResult
                        // checks for that code.
                        getActivity().startActivityForResult(intent, requestCode_BindAccountActivity);
                    } else {
                        if (!rspData.message.isEmpty()) {
                            ToastUtil.showToast(rspData.message);
                        } else {
                            ToastUtil.showToast("登录失败");
                        }
                    }
                }

                @Override
                public void onFail(Object error) {
                    ToastUtil.showToast("未知异常");
                    System.out.print(">>>第三方登录异常>>" + error);
                    showProgress(false);
                }
            });

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.d("LoginActivity >>", String.valueOf(throwable.getMessage()));
            showProgress(false);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            showProgress(false);
        }
    };

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected int getViewResourcesId() {
        return R.layout.frament_mobile_login;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        /**
         * 用户协议隐私政策
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Builds the agreement notice as HTML with two links whose base address comes from
            // IpManager. API 24 and later use the flags overload of Html.fromHtml; older versions
            // only have the single-argument form.
            tv_tip.setText(Html.fromHtml("<p>登陆即表示同意<a href=\"" + IpManager.getDataInteractiveIP() + "/h5-html/#/agreement\">《用户协议》</a>和<a href=\"" + IpManager.getDataInteractiveIP() + "/h5-html/#/privacy\">《隐私政策》</a> </p>", Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_tip.setText(Html.fromHtml("<p>登陆即表示同意<a href=\"" + IpManager.getDataInteractiveIP() + "/h5-html/#/agreement\">《用户协议》</a>和<a href=\"" + IpManager.getDataInteractiveIP() + "/h5-html/#/privacy\">《隐私政策》</a> </p>"));
        }
        // LinkMovementMethod makes link spans respond to taps; without it the ClickableSpans
        // installed below would never receive onClick.
        tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv_tip.getText();
        // Each URLSpan produced by fromHtml is swapped for a ClickableSpan over the same start and
        // end, so a tap opens that address in WebViewDetailActivity instead of the default URL
        // handling.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv_tip.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans also drops the copied URLSpans, so only the ClickableSpans set below
            // remain on the builder.
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The anonymous class captures the loop's own URLSpan, so each clickable span
                        // opens its own link.
                        Intent intent = new Intent(getContext(), WebViewDetailActivity.class);
                        intent.putExtra("url", url.getURL());
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // 改变Text颜色
                        super.updateDrawState(ds);
                        // getResources() needs the fragment to be attached; while detached the
                        // default link colour and underline are kept.
                        if(isAdded()){//当TextView 加载到Activity 上才有这个值
                            ds.setColor(getResources().getColor(R.color.colorStatusBarBlue));
                            ds.setUnderlineText(false);
                        }
                    }
                };
                style.setSpan(clickableSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(isAdded()) {//当TextView 加载到Activity 上才有这个值
                tv_tip.setText(style);
                // A transparent highlight colour hides the background that TextView draws behind a
                // tapped link.
                tv_tip.setHighlightColor(getResources().getColor(android.R.color.transparent));
            }
        }
    }

    /**
     * 检查用户订阅协议
     */
    private boolean checkEnrollAgreement() {
        // Used as a gate by both login buttons: returns false after a toast when the box is
        // unticked, and the caller then stops.
        if (!cbEnrollAgreement.isChecked()) {
            ToastUtil.showToastCustom(R.string.user_enroll_agreement_approve);
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkEnrollAgreement()) return;
                //normalLogin
                login();
            }
        });

        mThirdLoginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!checkEnrollAgreement()) return;
                thirdLogin(QQ.NAME);
            }
        });
        mThirdLoginBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkEnrollAgreement()) return;
                thirdLogin(Wechat.NAME);
            }
        });

        mChangeCidStatus.setClickable(true);
        mChangeCidStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCidStatus();
            }
        });

        mFindPwd.setClickable(true);
        mFindPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FindPwdActivity.class);
                getActivity().startActivity(intent);
            }
        });

        // This check uses the raw field length, while sendAuthCodeBtnAction checks the trimmed
        // text. For example, a space plus ten digits passes here (11 characters) and is rejected
        // there (10).
        sendandcheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mUsername.getText().toString().length() != 11) {
                    ToastUtil.showLongToast("手机号输入错误请重新输入");
                } else {
                    sendAuthCodeBtnAction();
                }
            }
        });

        mUsername.addTextChangedListener(phoneWatcher);
    }

    @Override
    protected void mEventBusDispose(String event, Bundle bundle) {

    }

    @Override
    protected SwipeRefreshLayout getSwipeRefreshLayout() {
        return null;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void mOnRefreshListener() {

    }

    @Override
    public void onSuccess(Object data) {

    }


    @Override
    public void onFail(Object error) {

    }

    @Override
    protected void dataLiberation() {

    }

    @Override
    protected void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    protected void mOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying the bind request code are handled. A resultCode of 200 counts as a
        // successful bind and login; any other value, including a cancelled return, shows the
        // failure toast.
        if (requestCode == requestCode_BindAccountActivity) {
            if (resultCode != resultCode_Login_success) {
                ToastUtil.showToast("绑定失败");
            } else {
                ToastUtil.showToast("登录成功");
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    void changeCidStatus() {
        // Toggles the customer-number row and its divider together and flips the label text.
        // sendAuthCodeBtnAction calls this only while the row is hidden, so there it always ends
        // up shown.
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

    void sendAuthCodeBtnAction() {
        hideKeyBoard();

        final String username = mUsername.getText().toString().trim();
        if (username.length() != 11) {
            ToastUtil.showToast("手机号输入错误请重新输入");
            return;
        }
        final String cid = mCid.getText().toString().trim();
        // With no customer number typed, the server is first asked whether the phone belongs to
        // several customer numbers. The send button stays unclickable until that answer or a
        // failure arrives. A typed customer number skips the check and sends the code directly.
        if (cid.isEmpty()) {
            showProgress(true);
            sendandcheck.setClickable(false);
            APIService.getInstance().checkUserName(username, new IRequestListener<BaseBean<Boolean>>() {
                @Override
                public void onSuccess(BaseBean<Boolean> rspData) {
                    showProgress(false);
                    sendandcheck.setClickable(true);
                    // A null data value counts as a single customer.
                    if (Boolean.TRUE.equals(rspData.data)) {
                        //如果有多个 展开cid输入栏
                        if (mCidLineLayout.getVisibility() == View.GONE) {
                            changeCidStatus();
                        }
                        ToastUtil.showToast("您输入的手机号存在于多个客户编号内，请输入您要登录的客户编号");
                    } else {
                        sendAuthCode();
                    }
                }

                @Override
                public void onFail(Object error) {
                    showProgress(false);
                    sendandcheck.setClickable(true);
                    ToastUtil.showToast("未知异常.");
                }
            });
        } else {
            sendAuthCode();
        }
    }

    void sendAuthCode() {
        // Disabled so a second request cannot start while this one is pending. Both callbacks
        // re-enable it, and a successful send disables it again for the countdown.
        sendandcheck.setClickable(false);
        showProgress(true);
        String cid = mCid.getText().toString().trim();
        String mobile = mUsername.getText().toString().trim();
        APIService.getInstance().sendSmsCode(mobile, cid, new IRequestListener<BaseBean<Object>>() {
            @Override
            public void onSuccess(BaseBean<Object> data) {
                sendandcheck.setClickable(true);
                showProgress(false);
                if (data.code == 200) {
                    // A new Timer per successful send. The button stays unclickable until handler
                    // has cancelled and nulled the previous one at the end of its countdown.
                    timer = new Timer();
                    timerbegin();
                    // 倒计时结束前不可再次发送
                    sendandcheck.setClickable(false);
                    // Restores the enabled-looking login background that phoneWatcher switches off
                    // when the phone field is emptied.
                    mLoginBtn.setBackgroundResource(R.drawable.button_login);
                } else {
                    if (!data.message.isEmpty()) {
                        ToastUtil.showToast(data.message);
                    } else {
                        ToastUtil.showToast("发送失败");
                    }
                }
            }

            @Override
            public void onFail(Object error) {
                sendandcheck.setClickable(true);
                showProgress(false);
                System.out.print(">>>>sendSmsCode error: " + error);
                ToastUtil.showToast("发送失败");
            }
        });
    }

    void login() {
        hideKeyBoard();
        String cid = mCid.getText().toString().trim();
        String username = mUsername.getText().toString().trim();
        String password = mUpwd.getText().toString().trim();

        // Only emptiness is checked here. The 11-digit rule applies to sending a code, not to
        // logging in, and the customer number may be empty.
        if (username.isEmpty()) {
            ToastUtil.showToast("请输入手机号");
            return;
        }
        if (password.isEmpty()) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        // The send-code button is disabled during the login request; a failed login gives it back
        // unless the countdown is still running.
        sendandcheck.setClickable(false);
        hideKeyBoard();
        showProgress(true);
        loginByAPI(cid, username, password);
    }


    void loginByAPI(String cid, String username, String password) {
        // SmsCheck receives the customer number, the phone and the text of mUpwd. On code 200 the
        // returned UserInfo is stored through AccountManager.login with 0 as its second argument
        // before HomeActivity opens.
        APIService.getInstance().SmsCheck(cid, username, password, new IRequestListener<BaseBean<UserInfo>>() {
            @Override
            public void onSuccess(BaseBean<UserInfo> rspData) {
                showProgress(false);
                if (rspData.code == 200) {
                    //success
                    ToastUtil.showToast("登陆成功.");
                    AccountManager.getInstance().login(rspData.data, 0);
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    if (timer == null) sendandcheck.setClickable(true);
                    if (!rspData.message.isEmpty()) {
                        ToastUtil.showToast(rspData.message + "!");
                    } else {
                        ToastUtil.showToast("登陆失败");
                    }
                }
            }

            @Override
            public void onFail(Object error) {
                if (timer == null) sendandcheck.setClickable(true);
                ToastUtil.showToast("未知异常");
                System.out.print(">>>");
                showProgress(false);
            }
        });
    }

    void thirdLogin(String type) {
        //向MobSDK提交隐私协议授权结果
        MobSDK.submitPolicyGrantResult(true);
        showProgress(true);
        Platform platform = ShareSDK.getPlatform(type);
        platform.SSOSetting(false);
        if (type.equals(Wechat.NAME)) {
            // When the Wechat client check fails only a toast is shown; authorization still
            // proceeds below.
            if (!platform.isClientValid()) {
                ToastUtil.showToast(CommonUtil.getString(R.string.we_chat_nothingness));
            }
        }

        // The listener is set before authorize() so the result reaches mPlatformActionListener,
        // which hides the progress view shown above.
        platform.setPlatformActionListener(mPlatformActionListener);
        platform.authorize();
    }

    private void showProgress(final boolean show) {
        // Visibility is set at once and again when the fade ends; onAnimationEnd also runs for a
        // cancelled animation, so a later call still leaves the form in the right state. The
        // progress view switches without animation.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mLoginFormView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mLoginFormView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLoginFormView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
            }
        });

        mProgressView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Seconds shown on the send-code button. It is post-decremented on each tick and reset to 60
     * when the countdown ends.
     */
    private int time = 60;
    private void timerbegin() {
        // First tick after 1000 ms, then every 1000 ms, on the Timer's own background thread. That
        // is why the UI work is handed to the main thread below.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread can outlive the fragment; a null activity means it is detached,
                // so the countdown is stopped.
                Activity activity = getActivity();
                if (activity == null) {
                    timer.cancel();
                    return;
                }
                // The task moves to the UI thread and posts message 0 to handler, which performs
                // the text update.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        }, 1000,1000);


    }
    /**
     * Created with the no-argument constructor, so it is tied to the Looper of the thread that
     * constructs the fragment and handles messages there.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Post-decrement example: tick 1 shows 60s and leaves 59, and tick 60 shows
                    // 1s. Tick 61 shows 0s and leaves -1, which triggers the reset below, so the
                    // 0s text is replaced at once and the button returns after about 61 seconds.
                    sendandcheck.setText(((time--) + "s"));
                    if (time < 0) {
                        timer.cancel();
                        timer.purge();
                        // Nulling the field lets a later failed login re-enable the button and
                        // gives the next successful send a fresh Timer.
                        timer = null;
                        sendandcheck.setText("发送验证码");
                        sendandcheck.setClickable(true);
                        time=60;

                    }
                    break;
            }
        }


    };
}
