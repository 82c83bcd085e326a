/*
 * Shows eight fixed menu items and routes taps on them by login state and product permission.
 * reLoad labels each item and greys it out when the logged-in user lacks the permission in column
 * 1 of permisionArrays; when nobody is logged in, every item looks enabled. onClick sends a
 * logged-out user to LoginActivity. Otherwise it looks up the tapped item's row, checks the
 * permission again and opens the web page numbered in column 0 in WebViewDetailActivity, or shows
 * a toast when the permission is missing. The enabled look is read from AccountManager only when
 * reLoad runs, so it changes only when reLoad is called again.
 */
package com.soltador.android.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.soltador.android.R;
import com.soltador.android.activity.LoginActivity;
import com.soltador.android.web.WebViewDetailActivity;
import com.soltador.android.http.APIService;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.ToastUtil;

public class HomeMenuListView extends RelativeLayout implements View.OnClickListener{

    public HomeMenuListView(Context context, AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_menu_list,this);
        findViewById(R.id.bt1).setOnClickListener(this);
        findViewById(R.id.bt2).setOnClickListener(this);
        findViewById(R.id.bt3).setOnClickListener(this);
        findViewById(R.id.bt4).setOnClickListener(this);
        findViewById(R.id.bt5).setOnClickListener(this);
        findViewById(R.id.bt6).setOnClickListener(this);
        findViewById(R.id.bt7).setOnClickListener(this);
        findViewById(R.id.bt8).setOnClickListener(this);
        // permisionArrays is an instance field initializer, which runs before this constructor
        // body, so the table is ready here.
        reLoad();
    }

    public void reLoad() {
        upBtnIconText(findViewById(R.id.bt1),"机票",R.mipmap.home_main_icon_5,showMenu(permisionArrays[0][1]));
        upBtnIconText(findViewById(R.id.bt2),"酒店",R.mipmap.home_main_icon_6,showMenu(permisionArrays[1][1]));
        upBtnIconText(findViewById(R.id.bt3),"火车票",R.mipmap.home_main_icon_7,showMenu(permisionArrays[2][1]));
        upBtnIconText(findViewById(R.id.bt4),"出差申请",R.mipmap.home_main_icon_1,showMenu(permisionArrays[3][1]));
        upBtnIconText(findViewById(R.id.bt5),"报销",R.mipmap.home_main_icon_3,showMenu(permisionArrays[4][1]));
        upBtnIconText(findViewById(R.id.bt6),"审批",R.mipmap.home_main_icon_2,showMenu(permisionArrays[5][1]));
        upBtnIconText(findViewById(R.id.bt7),"订单",R.mipmap.home_main_icon_4,showMenu(permisionArrays[6][1]));
        upBtnIconText(findViewById(R.id.bt8),"用车",R.mipmap.home_main_icon_8,showMenu(permisionArrays[7][1]));
    }

    /**
     * findViewById is generic, so the result is cast to HomeMenuItemView here. The layout must
     * declare bt1 to bt8 as HomeMenuItemView, or this cast throws.
     */
    void upBtnIconText(HomeMenuItemView view,String str,int imgId,boolean enabled) {
        view.upMenuText(str,enabled);
        view.upIcon(imgId,enabled);
    }

    /**
     * Returns true when nobody is logged in, so every item looks enabled and a tap leads to login
     * instead.
     */
    boolean showMenu(int power) {
        if (!AccountManager.getInstance().getLoginStatus()) {
            return true;
        }
        return AccountManager.getInstance().getCurrentUser().checkUserProductPermission(power);
    }

    // 每项为 {网页菜单编号, 产品权限}
    int[][] permisionArrays = new int[][]{
            {5,1},{6,2},{7,3},{1,4},
            {3,5},{2,0},{4,0},{8,6}};

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (!AccountManager.getInstance().getLoginStatus()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        }else {
            // -1 in column 0 marks a view id with no row, and the check below then does nothing.
            // For example, bt4 maps to {1,4}: permission 4 is checked, and page 1's URL is opened.
            int[] permisionArray = new int[]{-1};
            switch (v.getId()) {
                case R.id.bt1:
                    permisionArray = permisionArrays[0];
                    break;
                case R.id.bt2:
                    permisionArray = permisionArrays[1];
                    break;
                case R.id.bt3:
                    permisionArray = permisionArrays[2];
                    break;
                case R.id.bt4:
                    permisionArray = permisionArrays[3];
                    break;
                case R.id.bt5:
                    permisionArray = permisionArrays[4];
                    break;
                case R.id.bt6:
                    permisionArray = permisionArrays[5];
                    break;
                case R.id.bt7:
                    permisionArray = permisionArrays[6];
                    break;
                case R.id.bt8:
                    permisionArray = permisionArrays[7];
                    break;
                default:
                    permisionArray = new int[]{-1};
                    break;
            }

            // The permission is checked against the current user at tap time, so a grey item still
            // only shows the toast.
            if (permisionArray[0] != -1) {
                if (AccountManager.getInstance().getCurrentUser().checkUserProductPermission(permisionArray[1])) {
                    // The URL is built by APIService from the page number in column 0.
                    String url = APIService.getInstance().KHomeListWebUrl(permisionArray[0]);
                    Intent intent = new Intent(context,WebViewDetailActivity.class);
                    intent.putExtra("url",url);
                    context.startActivity(intent);
                }else {
                    ToastUtil.showToast("尚未开通该产品");
                }

            }
        }
    }



}
