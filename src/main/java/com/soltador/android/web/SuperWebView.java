/*
 * A WebView subclass that sets up page settings, a user-agent suffix and a JavaScript bridge for
 * hosted web pages, then loads URLs with login headers attached. setupWebView must run first. It
 * stores the activity, encodes device info into the USERENV header value, installs the inner
 * client and creates the bridge that loadSuperUrl and the client callbacks rely on. Unless
 * isADView is set, it also installs LogicHandlers on the bridge, and destroy uninstalls them under
 * the same flag. The inner client toggles optional loading and error views, forwards page events
 * to the bridge, and routes weixin and tel links to outside activities.
 */
package com.soltador.android.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;

import com.soltador.android.common.MMKVManager;
import com.soltador.android.utils.PhoneInfo;
import com.soltador.android.utils.ToastHelper;
import com.soltador.android.utils.Utils;
import com.soltador.android.bridge.LogicHandlers;
import com.soltador.android.bridge.WebViewJavascriptBridge;

import java.net.URLEncoder;
import java.util.HashMap;

public class SuperWebView extends WebView {
    public static final String TAG = SuperWebView.class.getSimpleName();
    public static final boolean DEBUG = true;
    /**
     * Created in setupWebView and cleared in destroy; the client callbacks check it for null, so
     * page events after destroy skip bridge work.
     */
    private WebViewJavascriptBridge mBridge;
    /**
     * Must be set before setupWebView; true skips installing LogicHandlers there and uninstalling
     * them in destroy.
     */
    public boolean isADView;
    private View loadingView;
    private View loadErrorView;
    /**
     * Set in setupWebView; used to start external activities and to check and request the call
     * permission.
     */
    public Activity mActivity;

    /**
     * Base64 of the device info string, empty until setupWebView runs; sent as the USERENV header
     * on every loadSuperUrl.
     */
    private String mUserENV;

    public SuperWebView(Context context) {
        super(context);
        isADView = false;
        mUserENV = "";
    }

    public SuperWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isADView = false;
        mUserENV = "";
    }

    public SuperWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isADView = false;
        mUserENV = "";
    }

    public WebViewJavascriptBridge getBridge() {
        return mBridge;
    }

    /**
     * Optional listener called after every page finish, including javascript: URLs that the bridge
     * handling skips.
     */
    private OnPageFinishedCallback onPageFinishedCallback;

    public interface OnPageFinishedCallback {
        void onPageFinished(WebView view, String url);
    }

    public void setOnPageFinishedCallback(OnPageFinishedCallback onPageFinishedCallback) {
        this.onPageFinishedCallback = onPageFinishedCallback;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public View getLoadErrorView() {
        return loadErrorView;
    }

    public void setLoadErrorView(View loadErrorView) {
        this.loadErrorView = loadErrorView;
    }

    @Override
    public void destroy() {
        // Mirrors the install condition in setupWebView, so handlers are only removed when they
        // were added.
        if (!isADView) {
            LogicHandlers.uninstall();
        }
        // Clearing the bridge before super.destroy makes any later client callbacks skip bridge
        // work.
        mBridge = null;
        super.destroy();
    }

    public void loadSuperUrl(String url) {
        loadSuperUrl(url, null);
    }

    /**
     * Needs setupWebView to have run first, since the bridge it calls is created there. A map
     * passed in is modified in place, so a caller reusing it will see the added entries.
     */
    public void loadSuperUrl(String url, HashMap<String, String> headers) {
        mBridge.determineInjectJavascriptBridge(this, url);//在javascript被注入前，检查是否需要注入
        if (headers == null) {
            headers = new HashMap<>();
        }
        // Only logged-in users get the token header and the session cookie; for example, session
        // id abc yields the header Cookie: JSESSIONID=abc.
        if (MMKVManager.isLoggedIn()) {
            String app_token = MMKVManager.getUserInfo().getApp_token();
            headers.put("app-token", app_token);
            String session_id = MMKVManager.getUserInfo().getSession_id();
            headers.put("Cookie", "JSESSIONID=" + session_id);
            Log.d("POST_API", "h5 use token and session");
        }
        // Sent on every load, logged in or not.
        headers.put("USERENV", mUserENV);

        if (headers.size() > 0) {
            loadUrl(url, headers);
        } else {
            loadUrl(url);
        }
    }

    /**
     * Looks up the platform status_bar_height dimension by name; returns 0 if no such resource id
     * is found, otherwise its size in pixels.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void setupWebView(Activity activity, WebChromeClient webChromeClient) {
        mActivity = activity;
        // NO_WRAP keeps the Base64 output on one line, since a header value cannot contain line
        // breaks.
        mUserENV = Base64.encodeToString(PhoneInfo.getInstance().getPhoneInfo(activity).getBytes(), Base64.NO_WRAP);
        WebSettings webSettings = getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        String initUserAgent = webSettings.getUserAgentString();
        // Each step reassigns initUserAgent, so if one throws, the suffixes appended before it are
        // kept and the later ones are dropped.
        try {
            // The app name is URL-encoded so spaces or non-ASCII characters fit into a single
            // user-agent token.
            initUserAgent = initUserAgent + " appName/" + URLEncoder.encode(new String(PhoneInfo.getAppName(mActivity).getBytes(), "UTF-8"), "UTF-8");
            initUserAgent = initUserAgent + " BundleID/" + mActivity.getPackageName();
            initUserAgent = initUserAgent + " BundleIDNew/" + "newbkapp";
            // Tells pages the status bar height in pixels, for example barHeight/63.
            initUserAgent = initUserAgent + " barHeight/" + getStatusBarHeight();
            initUserAgent += " Version/" + Utils.getAppVersionName();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("toURLEncoded error", e.getMessage());
        }
        webSettings.setUserAgentString(initUserAgent);
        webSettings.setTextZoom(100);
        webSettings.setSupportZoom(false); //不支持缩放
        webSettings.setUseWideViewPort(true);//调整到适合当前设备分辨率的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        setWebViewClient(new CustomWebViewClient());
        // A null chrome client leaves the WebView's current one in place.
        if (webChromeClient != null) {
            setWebChromeClient(webChromeClient);
        }

        mBridge = new WebViewJavascriptBridge(this);

        // Add logic handlers only if this is not an ad view
        if (!isADView)
            LogicHandlers.install(mBridge, activity);
    }

    /**
     * True when the content is taller than the visible area, that is, when the scroll range
     * exceeds the extent.
     */
    public boolean existVerticalScrollbar() {
        return computeVerticalScrollRange() > computeVerticalScrollExtent();
    }

    /**
     * Zero or less disables the floor applied in onMeasure.
     */
    private int minHeight;

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only raises the height: a measured 300 with minHeight 500 becomes 500, while a measured
        // 800 stays 800.
        if (minHeight > 0 && getMeasuredHeight() < minHeight) {
            setMeasuredDimension(getMeasuredWidth(), minHeight);
        }
    }

    public class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // javascript: URLs are filtered out here and in onPageFinished, so evaluated scripts
            // do not drive the bridge or the loading view.
            if (mBridge == null || url.startsWith("javascript"))
                return;
            mBridge.onPageStarted(view);
            if (null != loadingView) {
                loadingView.setVisibility(View.VISIBLE);
                // The error view is hidden only when a loading view is also set.
                if (null != loadErrorView) {
                    loadErrorView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Turns automatic image loading back on if it was switched off, so images appear once
            // the page has finished.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            if (mBridge != null && !url.startsWith("javascript")) {
                mBridge.onPageFinished(view);
                if (null != loadingView) {
                    loadingView.setVisibility(View.GONE);
                }
            }
            // Only logs whether a cookie exists for the URL, never its value.
            String cookie = CookieManager.getInstance().getCookie(url);
            if (null != cookie) {
                Log.i(" >>> cookie：", "present");
            }
            // Runs for every finished URL, even when mBridge is null or the URL is a javascript:
            // one.
            if (onPageFinishedCallback != null) {
                onPageFinishedCallback.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (mBridge != null) {
                mBridge.onReceiveError(view);
            }
            // Shown whatever the bridge state; it stays visible until a later page start hides it,
            // which only happens when a loading view is set.
            if (null != loadErrorView) {
                loadErrorView.setVisibility(View.VISIBLE);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (DEBUG)
                Log.d(TAG, "shouldOverrideUrlLoading:" + url);

            if (url.contains("weixin://")) {
                try {
                    Uri uri = Uri.parse(url); //url为你要链接的
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showToast(getContext(), "未安装微信");
                }
                return true;
            } else if (url.startsWith("tel")) {
                //处理特殊协议:拨打电话
                {
                    String mobile = url.substring(url.lastIndexOf("/") + 1);
                    Log.e("mobile----------->", mobile);
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + mobile.replaceFirst("^tel:", "")));
                    //申请权限
                    if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        mActivity.startActivity(intent);
                        return true;
                    } else {
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        return true;
                    }
                }
            } else if (mBridge != null) {
                // The bridge gets all remaining URLs; if it does not handle one, the default
                // WebViewClient behaviour applies.
                if (mBridge.shouldOverrideUrlLoading(view, url))
                    return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
