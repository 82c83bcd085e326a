/*
 * Shows a web page full screen in a SuperWebView and connects it to the device: the title bar, the
 * back key, file downloads, picking images or taking photos for web upload forms, and location and
 * camera permission prompts. initViews reads the intent extras and configures the view, then
 * initData loads the URL, so the views must be found before loading starts. Upload requests from
 * the page park their callback in a field until onActivityResult or a cancel path answers it.
 * While the screen is in the foreground, a rotation-vector listener keeps a static heading that
 * getAzimuth exposes to other code.
 */
package com.soltador.android.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.soltador.android.R;
import com.soltador.android.bridge.WebViewJavascriptBridge;
import com.soltador.android.utils.LiveDataBus;
import com.soltador.android.utils.SharedPreferenceUtil;
import com.soltador.android.utils.ToastHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WebViewDetailActivity extends CheckPermissionsActivity {
    /**
     * Pending answer for an upload started through onShowFileChooser. It is set back to null once
     * answered, so a later or duplicate result for the same request code is ignored.
     */
    public ValueCallback<Uri[]> mUploadMessage;
    private static final int PERMISSION_REQUEST_CODE = 100;
    private static final int REQUEST_IMAGE_CAPTURE = 10003; // 定义一个请求码
    /**
     * Row inserted in MediaStore before the camera starts. onActivityResult falls back to it when
     * the camera returns no data, and deletes it when the capture fails.
     */
    private Uri photoUri = null; // 定义一个用于存储拍照结果的Uri
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Single-Uri upload callback from the legacy openFileChooser path; it is answered only under
     * FILECHOOSER_RESULTCODE_ANDROID_4.
     */
    private ValueCallback<Uri> mUploadMessage4;
    private static final int FILECHOOSER_RESULTCODE = 10001;
    private static final int FILECHOOSER_RESULTCODE_ANDROID_4 = 10002;
    public static final int PERMISSON_REQUESTCODE = 0;
    private String urlStr = "";
    public static final String UrlKey = "url";
    public static final String JumpType = "isPermission";
    public static final String YesPermission = "YesPermission";
    public static final String NoPermission = "NoPermission";
    /**
     * Overwritten from the JumpType extra on every onResume, so this default matters only until
     * the first resume.
     */
    private String jumpPerMission = YesPermission;
    private boolean isRequestingPermission = false;
    private boolean needCheckBackLocation = false;
    /**
     * These flags are read from preferences once, when the activity object is constructed, and are
     * not reloaded afterwards.
     */
    public boolean isNeedCheckD = SharedPreferenceUtil.getBoolean("CACHEisNeedCheck", true);
    public boolean isNeedCheck1 = SharedPreferenceUtil.getBoolean("CACHEisNeedCheck1", true);
    public boolean isNeedCheck2 = SharedPreferenceUtil.getBoolean("CACHEisNeedCheck2", true);
    public boolean isNeedCheck3 = SharedPreferenceUtil.getBoolean("CACHEisNeedCheck3", true);
    public boolean isNeedCheck4 = SharedPreferenceUtil.getBoolean("CACHEisNeedCheck4", true);
    private SuperWebView webView;
    private ConstraintLayout cl;
    /**
     * Static, so the last heading survives this activity instance and is shared by every caller of
     * getAzimuth.
     */
    private static float azimuth;
    private final SensorEventListener azimuthListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] rotation = new float[9];
            float[] orientation = new float[3];
            SensorManager.getRotationMatrixFromVector(rotation, event.values);
            SensorManager.getOrientation(rotation, orientation);
            // getOrientation gives the azimuth in radians from -π to π. Adding 360 after the
            // degree conversion and taking the remainder maps it to 0..360, so -π/2 becomes -90,
            // then 270.
            azimuth = (float) ((Math.toDegrees(orientation[0]) + 360) % 360);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * 设备朝向（度，0 为正北），页面在前台时由旋转矢量传感器更新
     */
    public static float getAzimuth() {
        // Keeps the last value written while a listener was registered; before the first sensor
        // event it is 0.
        return azimuth;
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_webview_detail;
    }
    private View loadingView, loadErrorView;
    private Button btnReload;
    private Button btn_goback;
    private RelativeLayout root;
    @Override
    protected void initViews() {
        cl = findViewById(R.id.cl);
        webView = findViewById(R.id.webview);
        loadingView = findViewById(R.id.loading);
        loadErrorView = findViewById(R.id.layout_error);
        btnReload = loadErrorView.findViewById(R.id.btn_reload);
        btn_goback = loadErrorView.findViewById(R.id.btn_goback);
        root = findViewById(R.id.root);
        btn_goback.setOnClickListener(v -> finish());
        // The title extra controls the bar only until the first page finishes, because the
        // page-finished callback below sets the bar again.
        urlStr = getIntent().getStringExtra(UrlKey);
        try {
            String title = getIntent().getStringExtra("title");
            if (TextUtils.isEmpty(title)) {
                cl.setVisibility(View.GONE);
            } else {
                cl.setVisibility(View.VISIBLE);
                root.setFitsSystemWindows(true);
                ImageView ivLeft = findViewById(R.id.ivLeft);
                ivLeft.setOnClickListener(view -> finish());
                TextView tvTitle = findViewById(R.id.tvTitle);
                tvTitle.setText(title);
            }
        } catch (Exception o) {
        }
        // Matches only when the route is found after the first character, which any full URL with
        // a scheme and host satisfies.
        if (urlStr.indexOf("/#/personal/commonProblem") > 0) {
            webView.isADView = true;
        } else {
            webView.isADView = false;
        }
        webView.setLoadErrorView(loadErrorView);
        webView.setLoadingView(loadingView);
        // The chrome client created here sends the page's file-input requests to the bottom sheet
        // and picker code further down.
        webView.setupWebView(this, new CustomChromeClient(this));
        // Downloads are not handled in the WebView. The URL goes to whichever app resolves
        // ACTION_VIEW, and if none does, the exception from startActivity becomes a toast.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 调用系统的浏览器来下载文件
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(WebViewDetailActivity.this, "您没有安装浏览器用来下载文件", Toast.LENGTH_SHORT).show();
                }
            }
        });
        webView.setOnPageFinishedCallback(new SuperWebView.OnPageFinishedCallback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Sets the title bar again after each page load. Pages outside the app's own host
                // (the bridge's rule) get a visible bar with a back arrow, while its own pages hide
                // it and draw under the system bars. This overrides the choice made from the "title" extra.
                if (!WebViewJavascriptBridge.checkIsInjectedHost(url)) {
                    cl.setVisibility(View.VISIBLE);
                    root.setFitsSystemWindows(true);
                    TextView tvTitle = findViewById(R.id.tvTitle);
                    ImageView ivLeft = findViewById(R.id.ivLeft);
                    ivLeft.setOnClickListener(view1 -> finish());
                    // Only this one URL pattern gets a fixed title; other outside pages keep
                    // whatever text the bar already had.
                    if (url.contains("amap")) {
                        tvTitle.setText("高德用车");
                    }
                } else {
                    cl.setVisibility(View.GONE);
                    root.setFitsSystemWindows(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The reload button lives inside the error layout that SuperWebView shows on a failed
        // load, so reloading repeats the last request in place.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        // Loading starts only here, after initViews has given the view its loading and error
        // layouts and its clients.
        webView.loadSuperUrl(urlStr);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is taken out of the layout before destroy(), because a WebView should be
            // destroyed only after it has been detached.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // Registered on every resume and removed in onPause, so the heading only changes while
        // this screen is in the foreground. Devices without a rotation vector sensor leave azimuth
        // at its last value.
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (rotationSensor != null) {
            sensorManager.registerListener(azimuthListener, rotationSensor, SensorManager.SENSOR_DELAY_UI);
        }
        try {
            // A missing extra gives null and stops here. Only NoPermission opts out explicitly;
            // any other non-null value falls through to the location check.
            jumpPerMission = getIntent().getStringExtra(JumpType);
        } catch (Exception ex) {
            jumpPerMission = "";
        }
        if (jumpPerMission == null) {
            return;
        }
        if (jumpPerMission.equals(NoPermission)) {
            return;
        }
        // The prompt is shown only for car or hotel URLs where the library reports the location
        // pair as not yet granted. Confirming the dialog hands the inherited needPermissions list
        // to requestMissingPermissions.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {// 6,7,8,9.0
            if (isNeedCheck) {
                if (getIntent().getStringExtra(UrlKey).contains("h5-car") || getIntent().getStringExtra(UrlKey).contains("h5-hotel")) {
                    Log.d("YZS", XXPermissions.isGranted(this, new String[]{Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION}) + "123");
                    if (!XXPermissions.isGranted(this, new String[]{Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION})) {
                        new AlertDialog.Builder(this)
                                .setTitle("访问位置、存储等权限说明")
                                .setMessage("用于离线地理位置数据服务，向你推荐附近你可能感兴趣的相关信息，包括但不限于内容、服务等，以提升浏览体验，或帮助你在发布的信息或者互动中展示位置，不授权该权限不影响app正常使用.")
                                .setPositiveButton("允许", (di, i) -> {
                                    requestMissingPermissions(needPermissions);
                                    boolean endUse =
                                            getIntent().getStringExtra(UrlKey).contains("h5-car");
                                })
                                .setNegativeButton("取消", (di, i) -> {
                                    // 用户取消后的操作
                                })
                                .show();
                    } else {
                        getIntent().getStringExtra(UrlKey).contains("h5-car");
                    }
                } else {
                    getIntent().getStringExtra(UrlKey).contains("h5-car");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Grant results go to the parent class first, and then only code 0 is looked at here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled here. If any permission is refused, "CACHEisNeedCheck" is
        // stored as false, which later screens read as isNeedCheck (CheckPermissionsActivity).
        if (requestCode == PERMISSON_REQUESTCODE) {
            // An empty grantResults array, which the system delivers when a request is
            // interrupted, passes verifyPermissions and so leaves the preference unchanged.
            if (!verifyPermissions(grantResults)) {
                SharedPreferenceUtil.putBoolean("CACHEisNeedCheck", false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume and stops sensor callbacks
        // while the screen is hidden.
        webView.onPause();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(azimuthListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here; doPageBack decides between web history and leaving
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doPageBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Posts "onResume" on the APP_RESUME channel so screens observing it can refresh after this
     * one closes.
     */
    public void goBackHome() {
        onBackPressed();
        LiveDataBus.get().with("APP_RESUME").postValue("onResume");
    }

    public void doPageBack() {
        if (webView.canGoBack()) {
            // Switches to no-cache before going back so the previous page is fetched again. The
            // setting stays in force for every later load in this view.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.goBack();
        } else {
            // With no web history left, the activity closes and the same APP_RESUME notice as
            // goBackHome is posted.
            onBackPressed();
            LiveDataBus.get().with("APP_RESUME").postValue("onResume");
        }
    }

    /**
     * Routes the page's file-input requests into this activity's pickers and camera; all results
     * come back through onActivityResult.
     */
    public class CustomChromeClient extends WebChromeClient {
        Activity mActivity;

        public CustomChromeClient(Activity activity) {
            mActivity = activity;
        }

        /**
         * Returning true takes ownership of filePathCallback. WebView then expects exactly one
         * onReceiveValue call, which is why every exit from the bottom sheet answers it.
         */
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            openFileChooserImpl(filePathCallback);
            return true;
        }

        // Hidden WebChromeClient callback used by old WebView versions
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The accept type and capture hint are ignored; this path always offers images through
            // a system chooser.
            openFileChooserImpl4(uploadMsg);

        }

        /**
         * The result arrives under FILECHOOSER_RESULTCODE_ANDROID_4 and is passed on as a single
         * Uri, or null when the pick fails.
         */
        private void openFileChooserImpl4(ValueCallback<Uri> uploadMsg) {
            mUploadMessage4 = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE_ANDROID_4);
        }

        /**
         * Any earlier pending callback is replaced without an answer. The sheet is inflated once
         * and reused, while its listeners are set again on every call.
         */
        private void openFileChooserImpl(ValueCallback<Uri[]> filePathCallback) {
            mUploadMessage = filePathCallback;
            // 如果bottomsheetDialog还没初始化
            if (bottomSheetDialog == null) {
                // 初始化bottomsheetDialog
                bottomSheetDialog = new BottomSheetDialog(WebViewDetailActivity.this, R.style.BottomSheetDialog);
                // The sheet layout must contain choose_cream, choose_file and cancel, because the
                // buttons are looked up below without null checks.
                View view = LayoutInflater.from(WebViewDetailActivity.this).inflate(R.layout.bottom_sheet_layout, null);
                bottomSheetDialog.setContentView(view);
            }
            // Touching outside would close the sheet without answering mUploadMessage, so only the
            // buttons and the back key, which answers as the cancel button does, may close it.
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            // Covers the back key. dismiss() from the buttons does not call the cancel listener,
            // so those paths answer the callback themselves or through onActivityResult.
            bottomSheetDialog.setOnCancelListener(dialog -> {
                mUploadMessage.onReceiveValue(new Uri[]{});
                mUploadMessage = null;
            });
            // 展示bottomsheetDialog
            bottomSheetDialog.show();

            // 找到选择相机按钮
            TextView chooseCameraBtn = bottomSheetDialog.findViewById(R.id.choose_cream);
            // 找到选择文件按钮
            TextView chooseFileBtn = bottomSheetDialog.findViewById(R.id.choose_file);
            TextView cancelBtn = bottomSheetDialog.findViewById(R.id.cancel);

            // 为选择相机按钮设置点击事件监听器
            chooseCameraBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String title = "访问相机权限说明";
                    String message = "为了确保您的正常使用，我们需要获取 **相机权限**，用于拍摄发票、收据等凭证，以便您快速完成差旅报销、提交相关材料。  \n" +
                            "请放心，我们不会将您的照片用于其他用途，也不会在未经允许的情况下访问您的相机。";

                    // When the camera is already granted, showPermissionDialog skips the
                    // explanation and runs the request directly.
                    showPermissionDialog(
                            WebViewDetailActivity.this, // 上下文
                            title, // 标题
                            message, // 消息
                            "允许", // 肯定按钮文本
                            () -> {
                                // 用户点击允许时执行的操作
                                String[] needPermissions = new String[]{Permission.CAMERA};
                                XXPermissions.with(WebViewDetailActivity.this)
                                        .permission(needPermissions)
                                        .request(new OnPermissionCallback() {
                                            @Override
                                            public void onGranted(List<String> permissions, boolean all) {

                                                // The image/jpeg extra is an untyped hint; what
                                                // counts is EXTRA_OUTPUT, which tells the camera app
                                                // where to write the photo.
                                                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                                captureIntent.putExtra("mime_type", "image/jpeg");
                                                String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                                                ContentValues values = new ContentValues();
                                                values.put(MediaStore.Images.Media.TITLE, timeStamp);
                                                // Inserts an empty image row whose title uses the
                                                // yyyy_MM_dd_HH_mm_ss pattern. The returned content
                                                // Uri is what the camera writes into and what the
                                                // page later receives.
                                                photoUri = WebViewDetailActivity.this.getContentResolver().insert(
                                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                                // Starting the camera before dismissing the sheet
                                                // keeps mUploadMessage pending, because dismiss()
                                                // does not fire the cancel listener.
                                                startActivityForResult(captureIntent, REQUEST_IMAGE_CAPTURE);
                                                bottomSheetDialog.dismiss();
                                            }

                                            @Override
                                            public void onDenied(List<String> permissions, boolean never) {
                                                // Only a permanent denial gets a follow-up dialog,
                                                // which offers the system permission page or a
                                                // failure toast.
                                                if (never) {
                                                    new AlertDialog.Builder(WebViewDetailActivity.this)
                                                            .setTitle("需要权限")
                                                            .setMessage("被永久拒绝授权，请手动授予权限")
                                                            .setPositiveButton("去设置打开", (di, i) -> {
                                                                XXPermissions.startPermissionActivity(WebViewDetailActivity.this, permissions);
                                                            })
                                                            .setNegativeButton("取消", (di, i) -> {
                                                                ToastHelper.showToast(WebViewDetailActivity.this, "授权失败");
                                                            })
                                                            .show();
                                                }
                                            }
                                        });

                            },
                            "取消", // 否定按钮文本
                            () -> {
                                // 用户点击取消时执行的操作

                            }
                    );
                }
            });

            // 为选择文件按钮设置点击事件监听器
            chooseFileBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 创建一个Intent来获取内容
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // 设置类别来只显示可以打开的条目
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // 设置要获取的内容类型为图像
                    intent.setType("image/*");
                    // 创建一个chooser Intent来显示可选项
                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    // 将原始Intent放入chooser Intent中
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
                    // 设置chooser的标题
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                    // 启动chooser Intent
                    startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
                    // Dismissing rather than cancelling leaves the callback for onActivityResult
                    // to answer under FILECHOOSER_RESULTCODE.
                    bottomSheetDialog.dismiss();
                }
            });

            // 为取消按钮设置点击事件监听器
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 关闭bottomsheetDialog
                    bottomSheetDialog.dismiss();
                    // An empty array tells WebView that no file was chosen, which closes its
                    // pending chooser request.
                    mUploadMessage.onReceiveValue(new Uri[]{});
                    mUploadMessage = null;
                }
            });

        }
    }

    /**
     * Each request code has its own callback field. A result whose callback is already null is
     * dropped, so a result that arrives after the request was answered has no effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri result;
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            // A cancelled pick or missing data leads to an empty array, so the page receives an
            // answer either way.
            result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null) {
                mUploadMessage.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessage.onReceiveValue(new Uri[]{});
            }
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_ANDROID_4) {
            if (null == mUploadMessage4) {
                return;
            }
            // The legacy callback takes a single Uri, and null is its way of saying nothing was
            // picked.
            result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage4.onReceiveValue(result);
            mUploadMessage4 = null;
        } else if (requestCode == REQUEST_IMAGE_CAPTURE) { // 处理拍照结果
            if (null == mUploadMessage) {
                return;
            }

            // Camera apps given EXTRA_OUTPUT often return no data Intent. With RESULT_OK and a
            // null intent, the earlier inserted photoUri becomes the result.
            Uri intentResult = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            if (intentResult == null) {
                intentResult = photoUri;
            }
            // resultCode is checked again because photoUri is non-null even when the user cancels.
            if (intentResult != null && resultCode == RESULT_OK) {// 如果result为null，则表示用户没有拍照或以其他原因结束了拍照
                mUploadMessage.onReceiveValue(new Uri[]{intentResult});

            } else {
                mUploadMessage.onReceiveValue(new Uri[]{});
                if (photoUri != null) {
                    // the empty row inserted for the cancelled capture
                    getContentResolver().delete(photoUri, null, null);
                }
            }
            mUploadMessage = null;
        }
    }

    /**
     * Two-step callback for permission flows: one call when a request begins and one on denial.
     */
    public interface PermissionCallback {
        public void onPermissionStart();

        public void onPermissionDenied();
    }

    public void dialogError(String message) {
    }

    /**
     * isRequestingPermission guards against stacking dialogs when this is called again. It is reset only on
     * cancel, so after "允许" the method does nothing for the rest of this activity's life.
     */
    public void checkPermissions(String[] neededPermissions) {
        // Runs only for target SDK 23 and above, and only while the inherited isNeedCheck is true.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {// 6,7,8,9.0
            if (isNeedCheck) {
                try {
                    if (isRequestingPermission) {
                        return;
                    }
                    isRequestingPermission = true;
                    // findDeniedPermissions also lists permissions for which a rationale should be
                    // shown, so the list can be non-empty even after the library reports them all
                    // granted.
                    List<String> needRequestPermissionList = findDeniedPermissions(neededPermissions);
                    // The early return leaves isRequestingPermission set to true.
                    if (XXPermissions.isGranted(this, neededPermissions) || needRequestPermissionList == null || needRequestPermissionList.isEmpty()) {
                        return;
                    }
                    new AlertDialog.Builder(this)
                            .setTitle("访问位置、存储等权限说明")
                            .setMessage("用于离线地理位置数据服务，向你推荐附近你可能感兴趣的相关信息，包括但不限于内容、服务等，以提升浏览体验，或帮助你在发布的信息或者互动中展示位置，不授权该权限不影响app正常使用.")
                            .setPositiveButton("允许", (di, i) -> {
                                // isNeedCheck is read again when the button is tapped, because the
                                // dialog stays open while the field can change.
                                if (isNeedCheck) {
                                    requestMissingPermissions(neededPermissions);
                                }
                            })
                            .setNegativeButton("取消", (di, i) -> {
                                isRequestingPermission = false;
                                // 用户取消后的操作
                            })
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    // 通知Activity开始请求系统权限
    private void requestSystemPermission(String[] permissionsToRequest) {
        // Results arrive with code 100, which onRequestPermissionsResult does not act on.
        ActivityCompat.requestPermissions(this, permissionsToRequest, PERMISSION_REQUEST_CODE);
    }

    // 显示自定义Toast
    private void showCustomToast(Pair<String, String> toastInfo) {
        // A null pair shows nothing. Otherwise the inflated layout must contain toast_title and
        // toast_text.
        if (toastInfo != null) {
            String toastTitle = toastInfo.first;
            String toastText = toastInfo.second;
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_toast_layout, null);
            TextView text = layout.findViewById(R.id.toast_text);
            TextView title = layout.findViewById(R.id.toast_title);
            title.setText(toastTitle);
            text.setText(toastText);
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            // Gravity places the long-duration custom toast at the top centre with no offset.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    }

    // 找出未授予的权限
    private List<String> findDeniedPermissions(String[] permissions) {
        // Below target SDK 23 this returns an empty list, so callers treat every permission as
        // granted there.
        List<String> needRequestPermissionList = new ArrayList<String>();
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {// 6,7,8,9.0
            try {
                for (String perm : permissions) {
                    // checkSelfPermission and shouldShowRequestPermissionRationale are looked up
                    // and called by reflection on this class for each permission.
                    Method checkSelfMethod = this.getClass().getMethod("checkSelfPermission", String.class);
                    Method shouldShowRequestPermissionRationaleMethod = this.getClass().getMethod("shouldShowRequestPermissionRationale",
                            String.class);
                    // A permission is listed when it is not granted, or when the system says a
                    // rationale should be shown.
                    if ((Integer) checkSelfMethod.invoke(this, perm) != PackageManager.PERMISSION_GRANTED
                            || (Boolean) shouldShowRequestPermissionRationaleMethod.invoke(this, perm)) {

                        // Background location is left out while needCheckBackLocation is false;
                        // nothing in this class sets it to true.
                        if (!needCheckBackLocation && Permission.ACCESS_BACKGROUND_LOCATION.equals(perm)) {

                        } else {
                            needRequestPermissionList.add(perm);
                        }
                    }
                }
            } catch (Throwable e) {

            }
        }
        // Any Throwable inside the loop stops it silently, so the list then holds only the
        // permissions collected before the failure.
        return needRequestPermissionList;
    }

    // 跳转到系统设置页面
    private void startAppSettings() {
        // The package: URI opens this app's details screen in system settings, where the user can
        // grant permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    // 验证权限是否已授予
    private boolean verifyPermissions(int[] grantResults) {
        // Returns true for an empty array, since no entry fails the check.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps the display rotation constant to degrees for callers.
     */
    public static int getScreenRotationOnPhone(Context context) {
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                // A quarter turn the other way is reported as -90 rather than 270, and any
                // unmatched value falls back to 0.
                return -90;
        }
        return 0;
    }

    public void showPermissionDialog(
            Context context,
            String title,
            String message,
            String positiveButtonText,
            Runnable onPositiveAction,
            String negativeButtonText,
            Runnable onNegativeAction
    ) {
        // 检查权限
        if (XXPermissions.isGranted(context, Permission.CAMERA)) {
            // 权限已授予，执行肯定按钮的操作
            onPositiveAction.run();
        } else {
            // 权限未授予，显示对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The camera check above does not depend on title or message, so this explanation is
            // only ever skipped for CAMERA, whatever text the caller passes.
            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveButtonText, (dialog, which) -> {
                        if (onPositiveAction != null) {
                            onPositiveAction.run();
                        }
                    })
                    .setNegativeButton(negativeButtonText, (dialog, which) -> {
                        if (onNegativeAction != null) {
                            onNegativeAction.run();
                        }
                    });

            AlertDialog dialog = builder.create();

            // 设置按钮颜色
            dialog.setOnShowListener(dialogInterface -> {
                // getButton returns the buttons only once the dialog exists, which is why the
                // colours are set in the show listener and not on the builder.
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(Color.parseColor("#CC007FFF")); // 设置肯定按钮颜色

                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(Color.parseColor("#A9A9A9")); // 设置否定按钮颜色
            });

            dialog.show();
        }
    }

}
