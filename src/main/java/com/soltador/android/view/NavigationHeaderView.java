/*
 * A title bar with a back image and a title text. By default the back image finishes the hosting
 * Activity; setLeftButtonListener replaces that default. setWhiteStyle switches to a dark back
 * icon on a white background and hides the title.
 */
package com.soltador.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltador.android.R;

public class NavigationHeaderView extends RelativeLayout {

    TextView mTitleTv;

    ImageView mLeftImg;

    RelativeLayout mRelativeLayout;

    public NavigationHeaderView(Context context, AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater.from(context).inflate(R.layout.navigate_header,this);

        mLeftImg = findViewById(R.id.nav_back);
        mTitleTv = findViewById(R.id.nav_titile);

        // The cast requires the view's context to be an Activity itself; any other context makes
        // this cast throw on tap.
        mLeftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)getContext()).finish();
            }
        });
    }

    public void setLeftButtonListener(OnClickListener listener) {
        mLeftImg.setOnClickListener(listener);
    }

    public void setTitleText(String str){mTitleTv.setText(str);}

    public void setWhiteStyle() {
        mLeftImg.setImageResource(R.mipmap.balck_back);
        findViewById(R.id.bg_layout).setBackgroundColor(getResources().getColor(R.color.white));
        mTitleTv.setVisibility(GONE);
    }
}
