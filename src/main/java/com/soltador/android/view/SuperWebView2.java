/*
 * A WebView subclass that applies fixed settings and an extended user agent and sends login and
 * device headers with each page loaded through loadSuperUrl, with no JavaScript bridge attached.
 * setupWebView fills mUserENV and installs CustomWebViewClient, so it should run before
 * loadSuperUrl, or the USERENV header is sent empty. The client only toggles the optional loading
 * and error views as pages start, finish or fail, and sends tel links to the phone dialer. Pages
 * are fetched without the HTTP cache.
 */
package com.soltador.android.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.core.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltador.android.base.BaseApp;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.PhoneInfo;

import java.net.URLEncoder;
import java.util.HashMap;

public class SuperWebView2 extends WebView {

    public static final boolean DEBUG = true;
    public static final String TAG = "SuperWebView2";
    public Activity mActivity;
    /**
     * Base64 of the phone info set by setupWebView; it stays an empty string until then.
     */
    private String mUserENV;
    private View loadingView;
    private View loadErrorView;
    /**
     * Lower bound on the measured height used by onMeasure; zero or a negative value turns it off.
     */
    private int minHeight;

    public SuperWebView2(Context context) {
        super(context);
        mUserENV = "";
    }

    public SuperWebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mUserENV = "";
    }

    public SuperWebView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mUserENV = "";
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

    public void destroy() {
        super.destroy();
    }

    public void loadSuperUrl(String url) {
        loadSuperUrl(url, null);
    }

    public void loadSuperUrl(String url, HashMap<String, String> additionalHttpHeaders) {
        // A caller's map is written into, not copied; a null map is replaced by a new one.
        if (additionalHttpHeaders == null)
            additionalHttpHeaders = new HashMap<>();
        //设置h5请求token和session
        if (AccountManager.getInstance().getLoginStatus()) {
            // Token and session come from the app-wide session; a session id "abc" becomes the
            // header value "JSESSIONID=abc".
            String token = BaseApp.mUserSession.getAppToken();
            additionalHttpHeaders.put("app-token", token);
            String session = BaseApp.mUserSession.getAppSessionID();
            additionalHttpHeaders.put("Cookie", "JSESSIONID=" + session);
            Log.d("POST_API", "h5 use token and session");
        }
        // Added whether or not the user is logged in.
        additionalHttpHeaders.put("USERENV", mUserENV);

        if (additionalHttpHeaders.size() > 0) {
            this.loadUrl(url, additionalHttpHeaders);
        } else {
            this.loadUrl(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView(Activity activity, WebChromeClient chromeClient) {
        mActivity = activity;
        String phoneInfo = PhoneInfo.getInstance().getPhoneInfo(activity);
        // NO_WRAP keeps the encoded text on one line so it fits in a single header value.
        mUserENV = Base64.encodeToString(phoneInfo.getBytes(), Base64.NO_WRAP);

        WebSettings settings = getSettings();
        settings.setLoadsImagesAutomatically(true);

        String userAgent = settings.getUserAgentString();
        try {
            // Each step reassigns userAgent, so an exception keeps whatever parts were appended
            // before it; the app name is URL-encoded as UTF-8, turning a space into "+".
            userAgent = userAgent + "appName/" + URLEncoder.encode(new String(PhoneInfo.getAppName(mActivity).getBytes(), "UTF-8"), "UTF-8");
            userAgent = userAgent + " BundleID/" + mActivity.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("toURLEncoded error",e.getMessage());
        }
        // Runs after the try block, so the user agent is set even when building it failed.
        settings.setUserAgentString(userAgent);
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Pins text zoom at 100 percent so page text ignores the system font scale.
        settings.setTextZoom(100);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不加载缓存,只从网络获取数据

        setWebViewClient(new CustomWebViewClient());
        // A null chrome client leaves the WebView's existing one in place.
        if (chromeClient != null) setWebChromeClient(chromeClient);
    }

    public boolean existVerticalScrollbar() {
        // True when the content is taller than the visible area.
        return computeVerticalScrollRange() > computeVerticalScrollExtent();
    }

    public void setMinHeight(int height) {
        minHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only raises the height: with minHeight 300 a measured 200 becomes 300, while a measured
        // 500 stays.
        if(minHeight>0 && getMeasuredHeight()<minHeight) setMeasuredDimension(getMeasuredWidth(),minHeight);
    }

    /**
     * Non-static, so it reads the outer view's loading views and activity directly.
     */
    public class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // javascript: URLs are skipped so script evaluation does not show the loading view.
            if (!url.startsWith("javascript")) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    // The error view is hidden only when a loading view is also set.
                    if (loadErrorView != null) loadErrorView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Turns image loading back on if it was switched off after setup.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            if (!url.startsWith("javascript")) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            // Only whether a cookie exists for the URL is logged, not its value.
            String CookieStr = CookieManager.getInstance().getCookie(url);
            if (CookieStr != null) {
                Log.i(" >>> cookie：", "present");
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error view is shown before the default handling runs; no loading view is hidden
            // here.
            if (loadErrorView != null) loadErrorView.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading:" + url);
            // Any URL starting with "tel" is handled here and never loaded by the WebView.
            if (url.startsWith("tel")) {
                int beginIndex = url.lastIndexOf("/");
                String mobile = url.substring(beginIndex + 1);
                Log.e("mobile----------->", mobile);

                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Stripping a leading "tel:" means both examples become "tel:123".
                Uri data = Uri.parse("tel:" + mobile.replaceFirst("^tel:", ""));
                intent.setData(data);
                // Without CALL_PHONE it requests the permission with request code 1 and does not
                // open the dialer on this tap.
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // 动态申请拨号权限
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    mActivity.startActivity(intent);
                }
                return true;
            }

            // Every other URL gets the default WebViewClient handling.
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
