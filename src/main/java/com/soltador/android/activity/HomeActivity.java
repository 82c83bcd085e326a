/*
 * Runs the app's home screen. On setup it shows a one-time privacy consent dialog, registers the
 * connectivity receiver, builds the ad banner, the news list and the order cards, and asks the
 * server for the latest app version. Each onResume requests auto-login and then calls reLoad.
 * reLoad refreshes the header, menu and news; when logged in it fetches up to three orders and the
 * banner ads, and when not it resets both to default content. mHomeADBean is shared between reLoad
 * and the banner click listener, and leaving the screen takes a second back press within two
 * seconds.
 */
package com.soltador.android.activity;

import com.example.projecttest.net.IpManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.soltador.android.web.WebViewDetailActivity;
import com.soltador.android.R;
import com.soltador.android.adapter.HomeNewsAdapter;
import com.soltador.android.base.BaseActivity;
import com.soltador.android.base.BaseApp;
import com.soltador.android.bean.AppVersionBean;
import com.soltador.android.bean.BaseBean;
import com.soltador.android.bean.HomeADBean;
import com.soltador.android.bean.UserInfo;
import com.soltador.android.helper.ConnectionHelper;
import com.soltador.android.http.APIService;
import com.soltador.android.http.IRequestListener;
import com.soltador.android.jpush.JMessageReceiver;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.MenuCacheUtil;
import com.soltador.android.utils.PermissionUtil;
import com.soltador.android.utils.SharedPreferenceUtil;
import com.soltador.android.utils.ToastUtil;
import com.soltador.android.view.HomeMenuListView;
import com.soltador.android.view.NavigationHomeHeaderView;
import com.soltador.android.view.cards.HomeOrderModel;
import com.soltador.android.view.cards.ShareCardView;
import com.soltador.android.view.dialog.UpdateVersionDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {

    //隐私协议是否尚未同意的存储键
    public static final String MAIN_AGREEMENT = "main_agreement";
    //6.0总是访问这个权限
    public String[] needPermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    public String[] needPermissions2 = {"android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO"};
    /**
     * Read once when the activity object is constructed; the no-argument checkPermissions stores
     * false under the same key, so later instances skip that prompt.
     */
    public boolean isNeedCheck = SharedPreferenceUtil.getBoolean("CACHEisNeedCheck", true);
    @BindView(R.id.share_cardview_order)
    ShareCardView shareCardViewOrder;
    @BindView(R.id.navigat_header)
    NavigationHomeHeaderView mNavigatHeader;
    @BindView(R.id.home_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.banner)
    Banner mbanner;
    @BindView(R.id.menuList)
    HomeMenuListView mmenuList;
    HomeNewsAdapter mHomeNewsAdapter;
    HomeADBean mHomeADBean;
    /**
     * 两秒内点击返回键退出应用
     */
    private static final long TWO_SECOND=2000;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 means
     * the first press always shows it.
     */
    private long preTime;
    /**
     * Created in initViews and reused by every showUpdateDialog call.
     */
    private UpdateVersionDialog updateVersionDialog;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_home;
    }

    private void checkPermissions() {
        if (isNeedCheck&&PermissionUtil.checkReadExternalStorage()!=PackageManager.PERMISSION_GRANTED)
        {
            SharedPreferenceUtil.putBoolean("CACHEisNeedCheck",false);
            PermissionUtil.requestRWExternalStorage(this);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }


    /**
     * Keeps checkPermissions(String...) from stacking dialogs; it is set before any dialog appears
     * and cleared only by the callbacks that end a request.
     */
    private boolean isRequestingPermission=false;

    /**
     * Explains why the given permissions are needed and requests them through XXPermissions only
     * after the user taps allow; a permanent denial offers to open the app's permission settings
     * page instead.
     */
    public void checkPermissions(final String... permissions){
        try {
            if (isRequestingPermission){
                return;
            }
            isRequestingPermission=true;
            //获取传入的权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !XXPermissions.isGranted(this,permissions)) {
                new AlertDialog.Builder(this)
                        .setTitle("访问位置、存储等权限说明")
                        .setMessage("用于离线地理位置数据服务，向你推荐附近你可能感兴趣的相关信息，包括但不限于内容、服务等，以提升浏览体验，或帮助你在发布的信息或者互动中展示位置，不授权该权限不影响app正常使用.")
                        .setPositiveButton("允许", (dialog, which) -> XXPermissions.with(HomeActivity.this)
                                .permission(permissions)
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        // A partial grant returns early without clearing
                                        // isRequestingPermission, so this activity instance will not prompt
                                        // again.
                                        if (!all) {
                                            ToastUtil.showToast("获取部分权限成功，但部分权限未正常授予");
                                            return;
                                        }
                                        ToastUtil.showToast("获取权限成功");
                                        isRequestingPermission=false;
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        // never is true when the system will no longer show its
                                        // own prompt, so the settings page is the only route left.
                                        if (never) {
                                            new AlertDialog.Builder(HomeActivity.this)
                                                    .setTitle("需要权限")
                                                    .setMessage("被永久拒绝授权，请手动授予权限")
                                                    .setPositiveButton("去设置打开", (dialog1, which1) -> {
                                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                                        XXPermissions.startPermissionActivity(HomeActivity.this, permissions);
                                                        // Cleared after handing off to the settings page, so
                                                        // a later call can prompt again.
                                                        isRequestingPermission=false;
                                                    })
                                                    .setNegativeButton("取消", (dialog1, which1) -> {
                                                        ToastUtil.showToast("获取限失败");
                                                        isRequestingPermission=false;
                                                    })
                                                    .show();
                                        } else {
                                            // A denial that is not permanent also leaves isRequestingPermission
                                            // set.
                                            ToastUtil.showToast("获取限失败");
                                        }
                                    }
                                }))
                        .setNegativeButton("取消",(dialog, which) -> isRequestingPermission=false).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void initData() {
        // Fills the three order cards with default items first, so they have content before any
        // server response arrives.
        defaultEmptyOrder();
        // Only a successful response leads anywhere; a failed version request shows nothing.
        APIService.getInstance().getVersion(new IRequestListener<AppVersionBean>() {
            @Override
            public void onSuccess(AppVersionBean bean) {
                //版本信息
                examineCurrentVersion(bean);
            }

            @Override
            public void onFail(Object o) {

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            long time = new Date().getTime();
            // Example: presses at t and t+1500 ms give a gap of 1500, not above 2000, so the
            // second press falls through to the default back handling and leaves the activity; a
            // gap of 2500 shows the hint again and restarts the window.
            if (time - preTime > TWO_SECOND) {
                ToastUtil.showToast("再按一次返回键退出应用");
                preTime = time;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initViews() {
        // Exceptions from any step below are caught and dropped, so a failure stops the remaining
        // setup without closing the screen.
        try{
            // isFirstEnterApp stays true until the agree button stores false, so the consent
            // dialog returns on every launch until it is accepted.
            if (isFirstEnterApp()){
                //隐私协议
                startDialog();
            }

            ConnectionHelper.getInstance().registerReceiver();

            setBanner();

            // mHomeNewsAdapter must exist before reLoad calls updateData, and updateVersionDialog
            // before a version result reaches showUpdateDialog.
            initRecycleView();
            updateVersionDialog = new UpdateVersionDialog(this);
            shareCardViewOrder.setOnClickListener(new ShareCardView.OnOrderClickListener() {
                @Override
                public void onOrderClick(String url) {
                    // Null or empty urls are ignored, so placeholder cards are not clickable.
                    if (url != null && !url.isEmpty()) {
                    Intent intent = new Intent(HomeActivity.this, WebViewDetailActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    }
                }
            });
        }
        catch (Exception e){

        }



    }

    void testCode() {
        Gson gson = new Gson();
        String loginJSON = "{\"app_token\":\"YOUR_APP_TOKEN\",\"app_token_exp\":\"2019-07-25 14:16:18\",\"home_user_news\":[{\"title\":\"我的差标\",\"des\":\"机票可预定舱位:经济舱;酒店预订限制:填写超标原因后预订;火车票级别票价限制:预定席别的不可超出单价的取值,0.0\",\"url\":\"https://phone.sample.example/install/toRankAndNotice?type=1\"},{\"title\":\"系统公告\",\"des\":\"暂无\",\"url\":\"https://phone.sample.example/install/toRankAndNotice?type=0\"}],\"company_info\":{\"cid\":\"39003\",\"cname\":\"示例公司\",\"product\":\"1,2,3,4,5,\",\"agent_id\":\"039\",\"logo_url\":\"http://doc.sample.example/companyLogo/app_39003.jpg?v=42918a41-b1f3-446b-91c1-99839464ba93\",\"service_tel\":\"机票010 0000 001,酒店010 0000 002,火车010 0000 003\",\"helpline_tel\":[{\"公司A\":[{\"product_name\":\"机票\",\"contact_tel\":\"010 0000 001\"},{\"product_name\":\"酒店\",\"contact_tel\":\"010 0000 002\"},{\"product_name\":\"火车\",\"contact_tel\":\"010 0000 003\"}],\"公司B\":[{\"product_name\":\"机票\",\"contact_tel\":\"010 0000 001\"},{\"product_name\":\"酒店\",\"contact_tel\":\"010 0000 002\"},{\"product_name\":\"火车\",\"contact_tel\":\"010 0000 003\"}]}]},\"user_info\":{\"aid\":\"1000000000000000001\",\"name\":\"张三\",\"head_img_url\":\"http://doc.sample.example/app/headImage/1000000000000000001.jpg?v=42918a41-b1f3-446b-91c1-99839464ba93\",\"dept_name\":null}}";
        UserInfo info = gson.fromJson(loginJSON, UserInfo.class);
        List<Object> helpline_tel = info.getCompany_info().getHelpline_tel();
        if (helpline_tel.size() > 0) {
            LinkedTreeMap obj = (LinkedTreeMap) helpline_tel.get(0);
            for (Map.Entry entry : (Set<Map.Entry>) obj.entrySet()) {
                String company = (String) entry.getKey();
                LinkedTreeMap phoneInfo = (LinkedTreeMap) ((List) entry.getValue()).get(0); //产品信息
                String productName = phoneInfo.get("product_name").toString();
            }
        }
    }
    void testAddPush() {
        JSONObject obj = null;
        try {
            String richpush = "{\"content\":\"2您预订的06-08 20:45由上海虹桥至苏州的G7582次列车，出票失败，原因是您所购买的车次坐席已无票。票款将会退回到您支付账户。\",\"extras\":{\"isapprove\":\"true\",\"ischangeOrder\":\"false\",\"orderNo\":\"BKF180815141311406905\",\"type\":\"airplan\"}}";
            obj = new JSONObject(richpush);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseApp.mPushDBUtil.addPush(obj, true);
    }


    /**
     * Called from onResume, so it runs on first display and after returning from other screens;
     * the order and ad requests finish in their own callbacks, in no fixed order.
     */
    void reLoad() {
        AccountManager.getInstance().getLoginStatus();
        MenuCacheUtil.initAPIMenu();
        mNavigatHeader.reload();
        mmenuList.reLoad();
        mHomeNewsAdapter.updateData();

        // Cards and banner follow the login state at this moment; a logged-out user gets the
        // default cards and a one-entry banner list, and mHomeADBean is cleared so banner taps do
        // nothing.
        if (AccountManager.getInstance().getLoginStatus()) {
            APIService.getInstance().getHomeOrderList(new IRequestListener<BaseBean<List<HomeOrderModel.HomeOrderItem>>>() {
                @Override
                public void onSuccess(BaseBean<List<HomeOrderModel.HomeOrderItem>> bean) {
                    List<HomeOrderModel.HomeOrderItem> items = bean.data;
                    // A null or empty list keeps whichever cards are already shown.
                    if (items != null && items.size() > 0) {
                        int count = items.size();
                        // Pads the list to three entries with blank items, e.g. two orders get one
                        // blank item appended; lists of three or more pass through unchanged.
                        if (count < 3) {
                            for (int i = count; i < 3; i++) {
                                items.add(new HomeOrderModel.HomeOrderItem());
                            }

                        }
                        // setCardData replaces the card list and notifyDataSetChanged redraws it;
                        // defaultEmptyOrder uses the same two steps.
                        shareCardViewOrder.setCardData(items);
                        shareCardViewOrder.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFail(Object o) {

                }
            });

            APIService.getInstance().getHomeADList(new IRequestListener<HomeADBean>() {
                @Override
                public void onSuccess(HomeADBean homeADBean) {
                    // Stored before the null check because the banner click listener reads it to
                    // map a tapped position back to its url and title.
                    mHomeADBean = homeADBean;
                    if (mHomeADBean != null) {
                        List<String> images = new ArrayList<String>();
                        // Images keep the server order, so banner position i matches
                        // getResult().get(i) in the click listener.
                        if (mHomeADBean.getResult().size() > 0) {
                            for (HomeADBean.ResultBean ele : mHomeADBean.getResult()) {
                                images.add(ele.getImg_url());
                            }
                            if (images.size() > 0)
                                mbanner.setDatas(images);
                        }
                    }

                }

                @Override
                public void onFail(Object o) {
                    System.out.print(">>> getHomeADList:" + o.toString());
                }
            });
        } else {
            defaultEmptyOrder();
            mHomeADBean = null;
            List<String> images = new ArrayList<String>();
            // A one-entry list keeps the banner at a single page; the adapter shows ad_default
            // when an image cannot load.
            images.add("http://");
            mbanner.setDatas(images);
        }
    }

    /**
     * Builds three cards from one shared item whose type is -1; the same object is added three
     * times, so a change to it shows on all three.
     */
    void defaultEmptyOrder() {
        List<HomeOrderModel.HomeOrderItem> items = new ArrayList<HomeOrderModel.HomeOrderItem>();
        HomeOrderModel.HomeOrderItem item = new HomeOrderModel.HomeOrderItem();
        item.type = -1;
        items.add(item);
        items.add(item);
        items.add(item);
        shareCardViewOrder.setCardData(items);
        shareCardViewOrder.notifyDataSetChanged();
    }

    private void setBanner() {
        mbanner.setIndicator(new CircleIndicator(this));
        mbanner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT);
        // The adapter starts empty; setDatas below supplies a one-entry list so the banner has a
        // page before any ads arrive.
        mbanner.setAdapter(new BannerImageAdapter<String>(new ArrayList<>()) {
            @Override
            public void onBindView(BannerImageHolder holder, String path, int position, int size) {
                Glide.with(holder.imageView.getContext())
                        .load(path)
                        .error(R.mipmap.ad_default)
                        .into(holder.imageView);
            }
        });
        List<String> images = new ArrayList<String>();
        images.add("http://");

        mbanner.setDatas(images);

        mbanner.setOnBannerListener(new OnBannerListener<String>() {
            @Override
            public void OnBannerClick(String data, int position) {
                // The bounds check keeps a tap from indexing past the ad list, e.g. while
                // mHomeADBean is null after logout or holds fewer entries than the banner shows.
                if (mHomeADBean != null && mHomeADBean.getResult().size() > position) {
                    HomeADBean.ResultBean item = mHomeADBean.getResult().get(position);
                    Intent intent = new Intent(HomeActivity.this, WebViewDetailActivity.class);
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("title", item.getTitle());
                    startActivity(intent);
                }
            }
        });

        // Starts the banner's automatic paging.
        mbanner.start();

    }

    private void initRecycleView() {
        mHomeNewsAdapter = new HomeNewsAdapter();
        mRecyclerview.setAdapter(mHomeNewsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setFocusable(false);
        //解决限高
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        mRecyclerview.setLayoutManager(layoutManager);
        // Together with auto-measure, turning off nested scrolling lets the list take the height
        // of all its rows instead of scrolling inside itself.
        mRecyclerview.setNestedScrollingEnabled(false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Auto-login is requested before reLoad reads the login status to decide what to fetch.
        AccountManager.getInstance().userAutoLogin();
        reLoad();
    }

    /**
     * 比较服务器版本与当前版本，较新时弹出升级框
     */

    private void examineCurrentVersion(AppVersionBean bean) {

        //是否强制升级
        String upload_status = bean.getResult().getUpload_status();


        // Dots are removed to turn the version into a number, e.g. server version 2.1.0 becomes
        // 210.
        String version_code = bean.getResult().getVersion_code().replace(".", "");
        //更新内容
        String des = bean.getResult().getDes();
        // Any failure here, such as a version that is not all digits after stripping or a missing
        // field, is caught and no dialog is shown.
        try {
            //当前版本
            String packageName = getPackageName();
            PackageManager packageManager = getPackageManager();
            // The installed versionName gets the same treatment plus removal of -debug, e.g.
            // 2.0.5-debug becomes 205; since 205 < 210 the dialog is shown, forced when
            // upload_status is "1".
            String curVersionName = packageManager.getPackageInfo(packageName, 0).versionName.replace(".", "").replace("-debug", "");
            Integer curVersionCode = Integer.valueOf(curVersionName);
            if (curVersionCode < Integer.valueOf(version_code)) {
                // The dotted server version, not the stripped number, is passed on for display.
                showUpdateDialog(des, upload_status.equals("1"), bean.getResult().getVersion_code());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog(String describe, boolean mustUpdate, String version) {
        // The dialog is shown first and then filled in; a forced update also ignores touches
        // outside it.
        updateVersionDialog.show();
        updateVersionDialog.setUpdateDescribe(describe);
        updateVersionDialog.setUpdateVersion(version);
        updateVersionDialog.setMustUpdate(mustUpdate);
        if (mustUpdate)
            updateVersionDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void mEventBusDispose(String eventSign, Bundle extras) {
        super.mEventBusDispose(eventSign, extras);
        // Only the JMessageReceiver event refreshes the header; every event still goes through the
        // base class handling above.
        if (JMessageReceiver.EventBusSign.equals(eventSign)) {
            mNavigatHeader.reload();
        }
    }

    /**
     * 隐私协议
     */
    private void startDialog() {
        // Shown before its window content is replaced, and not cancelable, so back cannot dismiss
        // it and the user must pick agree or cancel.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            //设置内容布局
            window.setContentView(R.layout.dialog_intimate);
            //设置显示位置
            window.setGravity(Gravity.CENTER);
            //实例化布局中控件
            TextView tv_content = window.findViewById(R.id.tv_content);
            TextView tv_cancel = window.findViewById(R.id.tv_cancel);
            TextView tv_agree = window.findViewById(R.id.tv_agree);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("欢迎使用差旅助手，在使用我们产品和服务之前,请您先阅读并同意《服务协议》《隐私声明》。我们将严格按照上述协议为您提供服务，保证您的信息安全。");
            // Span offsets index into the text above, end exclusive: 30 to 36 covers 《服务协议》 and 36
            // to 42 covers 《隐私声明》, so changing the wording means moving them.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    Intent intent = new Intent(HomeActivity.this, WebViewDetailActivity.class);
                    // Both links open the same web view activity, each with its own path appended
                    // to the host from IpManager.
                    intent.putExtra("url", IpManager.getDataInteractiveIP() + "/h5-html/#/agreement");

                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.Blue));
                    ds.setUnderlineText(false);

                }
            }, 30, 36, 0);
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    Intent intent = new Intent(HomeActivity.this, WebViewDetailActivity.class);
                    intent.putExtra("url", IpManager.getDataInteractiveIP() + "/h5-html/#/privacy");

                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.Blue));
                    ds.setUnderlineText(false);

                }
            }, 36, 42, 0);

            // Without LinkMovementMethod the TextView would not pass taps on to the
            // ClickableSpans.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            //点击取消结束app
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // Cancel leaves the stored consent value unchanged, so the dialog returns the
                    // next time this screen is set up.
                    finish();
                }
            });
            //点击同意继续使用app
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing false records consent; isFirstEnterApp returns false from then on.
                    SharedPreferenceUtil.putBoolean(MAIN_AGREEMENT, false);
                    dialog.cancel();
                }
            });

        }
    }

    /**
     * 判断是否第一次进入APP（尚未同意隐私协议）
     */
    public boolean isFirstEnterApp() {
        // A missing key reads as true, so a fresh install counts as a first entry.
        return SharedPreferenceUtil.getBoolean(MAIN_AGREEMENT, true);
    }


    public static void main(String[] args)
    {


    }
}
