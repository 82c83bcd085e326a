/*
 * Shows the personal-centre screen. If someone is logged in, initViews fills the avatar, name and
 * department from the current user. initData wires the back button and makes the header open a web
 * edit page with the token appended. It sets up a PersonalAdapter list whose three callbacks open
 * the hotline popup, start SettingActivity, or log out and close. The hotline popup lists the
 * company helpline numbers grouped under headings. While it is shown it dims the window, its
 * dismiss listener restores the window, and tapping a number opens the dialer.
 */
package com.soltador.android.activity;

import com.example.projecttest.net.IpManager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltador.android.web.WebViewDetailActivity;
import com.soltador.android.R;
import com.soltador.android.adapter.PersonalAdapter;
import com.soltador.android.base.BaseActivity;
import com.soltador.android.base.BaseApp;
import com.soltador.android.bean.UserInfo;
import com.soltador.android.http.APIService;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.CommonPopupWindow;
import com.soltador.android.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import butterknife.BindView;

public class PersonalActivity extends BaseActivity {

    @BindView(R.id.login_header)
    View mloginHeader;
    @BindView(R.id.nav_back)
    ImageView mnav_back;
    @BindView(R.id.user_avatar)
    CircleImageView muser_avatar;
    @BindView(R.id.username)
    TextView musername;
    @BindView(R.id.user_dept)
    TextView muser_dept;
    @BindView(R.id.personal_recyclerview)
    RecyclerView mRecyclerview;
    /**
     * Its hotlineClick, settingsClick and logoutClick fields are set in initData before it is
     * attached to the RecyclerView.
     */
    PersonalAdapter mPersonalAdapter;
    @BindView(R.id.nav_titile)
    TextView tvTitle;
    /**
     * Assigned in the popup's initView and read in initEvent, so initView must run first or the
     * listener is set on null.
     */
    private ListView dataList;
    /**
     * Replaced with a new popup on every hotline tap.
     */
    private CommonPopupWindow mWindow;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal;
    }


    @Override
    protected void initViews() {
        // When nobody is logged in, the avatar, name and department keep whatever the layout gives
        // them.
        boolean loginStatus = AccountManager.getInstance().getLoginStatus();
        if (loginStatus) {
            UserInfo.UserInfoBean user_info = AccountManager.getInstance().getCurrentUser().getUser_info();
            String head_img_url = user_info.getHead_img_url();
            // Glide caches the image on disk and shows login_head if loading fails.
            Glide.with(this).load(head_img_url).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.login_head).into(muser_avatar);
            musername.setText(user_info.getName());
            muser_dept.setText(user_info.getDept_name());
        }
    }

    @Override
    protected void initData() {
        mnav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mloginHeader.setClickable(true);
        mloginHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登录个人中心元素
                String url = APIService.appendToken(IpManager.getDataInteractiveIP() + BaseApp.mAPIMenuBean.getResult().getToEditMy());
                Intent intent = new Intent(PersonalActivity.this, WebViewDetailActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        mPersonalAdapter = new PersonalAdapter();
        mPersonalAdapter.hotlineClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built each time and shown at the bottom, anchored to the view
                // with id set6.
                initPopupWindow();
                PopupWindow popupWindow = mWindow.getPopupWindow();
                popupWindow.setAnimationStyle(R.style.animTranslate);
                popupWindow.showAtLocation((View) findViewById(R.id.set6), Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Alpha 0.3 plus FLAG_DIM_BEHIND darken the activity; the popup's dismiss listener
                // sets alpha back to 1 and clears the flag.
                params.alpha = 0.3f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
            }
        };
        mPersonalAdapter.settingsClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalActivity.this, SettingActivity.class));
            }
        };
        mPersonalAdapter.logoutClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out through AccountManager and closes this screen.
                AccountManager.getInstance().loginOut();
                finish();
            }
        };
        mRecyclerview.setAdapter(mPersonalAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The list neither takes focus nor scrolls on its own, and auto-measure lets the layout
        // manager measure rows for a wrap-content list.
        mRecyclerview.setFocusable(false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.setNestedScrollingEnabled(false);
    }

    /**
     * The popup spans the full width and half the screen height; a 1920-pixel-tall display gives
     * 960.
     */
    private void initPopupWindow() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        mWindow = new CommonPopupWindow(this, R.layout.popup_list, ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.5)) {
            @Override
            protected void initView() {
                View view = getContentView();
                dataList = view.findViewById(R.id.data_list);
                dataList.setAdapter(new MyAdapter(context));
            }

            @Override
            protected void initEvent() {
                dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Heading rows hide tel_info, so only number rows dial; ACTION_DIAL with a
                        // tel: URI opens the dialer with the number filled in but does not place
                        // the call.
                        if (view.findViewById(R.id.tel_info).getVisibility() == View.VISIBLE) {
                            TextView telValue = view.findViewById(R.id.tel_value);
                            String phoneNumber = telValue.getText().toString();
                            Intent intent = new Intent(Intent.ACTION_DIAL);//用intent启动拨打电话
                            intent.setData(Uri.parse("tel:" + phoneNumber));
                            startActivity(intent);
                        } else {
                            // Taps on heading rows are only logged.
                            Log.d("CommonPopupWindow", "click outside position:" + position);
                        }
                    }
                });
            }

            @Override
            protected void initWindow() {
                // The base setup runs first, then outside touches and touches are enabled and the
                // dismiss listener is attached.
                super.initWindow();
                PopupWindow popupWindow = getPopupWindow();
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Undoes the dimming set in hotlineClick.
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(params);
                    }
                });
            }
        };
    }

    /**
     * =========================ListView的适配器=========================
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * A flat list of heading rows and number rows in display order; getView tells them apart
         * by the contact number.
         */
        List<UserInfo.TelInfo> listObj = new ArrayList<>();

        public MyAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);
            // Gson leaves the helpline data as raw maps, so only the first element of the list is
            // read, as a LinkedTreeMap from heading to a list of maps.
            List listTel = AccountManager.getInstance().getCurrentUser().getCompany_info().getHelpline_tel();
            if (listTel.size() > 0) {
                Iterator iter = ((LinkedTreeMap) listTel.get(0)).entrySet()
                        .iterator();
                while (iter.hasNext()) {
                    // Example: {"Sales":[{"product_name":"A","contact_tel":"123"}]} adds a heading
                    // row for "Sales" with number "-1", then a row A/123.
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    UserInfo.TelInfo telInfo = new UserInfo.TelInfo();
                    telInfo.setProduct_name(key);//标题
                    // "-1" marks a heading for getView and the popup's click handler; a real entry
                    // whose number is "-1" would also be shown as a heading.
                    telInfo.setContact_tel("-1");//标题行特殊标记
                    listObj.add(telInfo);
                    List value = (List) entry.getValue();
                    for (int i = 0; i < value.size(); i++) {
                        LinkedTreeMap linkedTreeMap = (LinkedTreeMap) value.get(i);
                        UserInfo.TelInfo telInfo_ = new UserInfo.TelInfo();
                        // Each entry needs both "product_name" and "contact_tel", since toString
                        // on a missing value throws a NullPointerException.
                        telInfo_.setProduct_name(linkedTreeMap.get("product_name").toString());
                        telInfo_.setContact_tel(linkedTreeMap.get("contact_tel").toString());
                        listObj.add(telInfo_);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return listObj.size();
        }

        @Override
        public UserInfo.TelInfo getItem(int position) {
            return listObj.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every position instead of reusing convertView.
            View view = inflater.inflate(R.layout.item_popup_list, null);
            UserInfo.TelInfo data = getItem(position);
            // Heading rows show only tel_title; number rows show only tel_info, with the product
            // name as the key and the number as the value.
            if (data.getContact_tel().equals("-1")) {
                view.findViewById(R.id.tel_info).setVisibility(View.GONE);
                view.findViewById(R.id.tel_title).setVisibility(View.VISIBLE);
                ((TextView) (view.findViewById(R.id.tel_title))).setText(data.getProduct_name());
            } else {
                view.findViewById(R.id.tel_info).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tel_title).setVisibility(View.GONE);
                ((TextView) (view.findViewById(R.id.tel_key))).setText(data.getProduct_name());
                ((TextView) (view.findViewById(R.id.tel_value))).setText(data.getContact_tel());
            }
            return view;
        }
    }
}
