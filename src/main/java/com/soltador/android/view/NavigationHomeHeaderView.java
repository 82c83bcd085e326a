/*
 * A home screen header with an avatar, the mKefu icon, a message icon with an unread badge, and
 * either a company name title or a logo. The three click handlers each send a logged-out user to
 * LoginActivity, and otherwise open PersonalActivity, a web page or PushMessageListActivity.
 * reload reads AccountManager and BaseApp.mPushDBUtil to set the badge and the title. The
 * constructor calls it only once, so it must be called again after login state or the unread count
 * changes.
 */
package com.soltador.android.view;

import com.example.projecttest.net.IpManager;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltador.android.R;
import com.soltador.android.activity.LoginActivity;
import com.soltador.android.activity.PersonalActivity;
import com.soltador.android.activity.PushMessageListActivity;
import com.soltador.android.web.WebViewDetailActivity;
import com.soltador.android.base.BaseApp;
import com.soltador.android.http.APIService;
import com.soltador.android.utils.AccountManager;

public class NavigationHomeHeaderView extends RelativeLayout {

    TextView mNavTitile;
    ImageView mHomeMsg;
    ImageView mAvatar;
    ImageView mKefu;
    ImageView mHomeLogo;
    View mMsgNumber;

    public NavigationHomeHeaderView(Context context, AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater.from(context).inflate(R.layout.navigate_home_header,this);
        mAvatar = findViewById(R.id.avatar);
        mKefu = findViewById(R.id.kefu);
        mHomeLogo = findViewById(R.id.home_logo);
        mHomeMsg = findViewById(R.id.home_msg);
        mMsgNumber = findViewById(R.id.msg_number);
        mNavTitile = findViewById(R.id.nav_titile);


        mAvatar.setImageResource(R.mipmap.login_head);
        mAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (!AccountManager.getInstance().getLoginStatus()) {
                    // context is the constructor parameter, captured by the listener.
                    intent = new Intent(context,LoginActivity.class);
                }else {
                    intent = new Intent(context, PersonalActivity.class);
                }
                context.startActivity(intent);
            }
        });
        mKefu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (!AccountManager.getInstance().getLoginStatus()) {
                    intent = new Intent(context,LoginActivity.class);
                } else {
                    // The URL is the IpManager.getDataInteractiveIP() prefix followed by a path
                    // from BaseApp.mAPIMenuBean. That bean and its result must already be loaded
                    // when the icon is tapped.
                    String url = IpManager.getDataInteractiveIP() + BaseApp.mAPIMenuBean.getResult().getProblem();
                    url = APIService.appendToken(url);
                    intent = new Intent(context,WebViewDetailActivity.class);
                    intent.putExtra("url",url);
                }
                context.startActivity(intent);
            }
        });
        mHomeMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (!AccountManager.getInstance().getLoginStatus()) {
                    intent = new Intent(context,LoginActivity.class);
                }else {
                    intent = new Intent(context, PushMessageListActivity.class);
                }
                context.startActivity(intent);
            }
        });

        reload();
    }

    public void reload() {
        if (AccountManager.getInstance().getLoginStatus()) {
            // The badge is only shown or hidden by this code, and it is visible for any count
            // above 0.
            if (BaseApp.mPushDBUtil.msgUnReadCount > 0) {
                mMsgNumber.setVisibility(VISIBLE);
            } else {
                mMsgNumber.setVisibility(GONE);
            }
            // When logged in, the current user and its company info must be non-null. A null or
            // empty company name falls back to the logo.
            String cname = AccountManager.getInstance().getCurrentUser().getCompany_info().getCname();
            if (cname == null || cname.isEmpty()) {
                mNavTitile.setVisibility(GONE);
                mHomeLogo.setVisibility(VISIBLE);
            } else {
                mNavTitile.setVisibility(VISIBLE);
                mNavTitile.setText(cname);
                mHomeLogo.setVisibility(GONE);
            }
        } else {
            // When logged out, a fixed text title replaces the logo, and the badge stays hidden
            // whatever the unread count.
            mNavTitile.setVisibility(VISIBLE);
            mNavTitile.setText("用户未登录");
            mHomeLogo.setVisibility(GONE);
            mMsgNumber.setVisibility(GONE);
        }
    }
}
