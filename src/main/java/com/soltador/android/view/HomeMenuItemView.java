/*
 * Inflates a menu item made of a text view and an icon, and reads the icon, text and show flag
 * from its XML attributes. It applies the text and icon in the disabled look at construction.
 * HomeMenuListView later calls upMenuText and upIcon with a permission result to switch between
 * the enabled and disabled look.
 */
package com.soltador.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltador.android.R;

public class HomeMenuItemView extends RelativeLayout{

    /**
     * Resource id from menuItemIcon. It stays 0 when the attribute is absent, and upIcon ignores
     * 0.
     */
    private int mDefaultImageId;
    Boolean isShow = false;
    String menuStr = "";

    public HomeMenuItemView(Context context, AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_menu_item,this);
        //从xml中读取传递过来的数值
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeMenuItemView);

        // getIndexCount counts only attributes actually set in the XML, so unset ones keep their
        // field defaults.
        final int N = a.getIndexCount();
        //循环取出判断
        for (int i = 0; i < N; i++) {
            initCustomAttr(a.getIndex(i), a);
        }
        //取出来后回收一下对象
        a.recycle();

        // A new item always starts in the disabled look. A later call with enabled true restores
        // full colour and opacity.
        upMenuText(menuStr,false);
        upIcon(mDefaultImageId,false);
    }

    /**
     * 设置自定义属性
     * @param attr
     * @param a
     */
    private void initCustomAttr(int attr, TypedArray a) {
        // Matches attributes by their index within the HomeMenuItemView styleable.
        if (attr == R.styleable.HomeMenuItemView_menuItemIcon) {
            mDefaultImageId = a.getResourceId(attr, 0);
        } else if (attr == R.styleable.HomeMenuItemView_menuItemIsShow) {
            isShow = a.getBoolean(attr, isShow);
        }else if (attr == R.styleable.HomeMenuItemView_menuItemText) {
            // If this yields null, upMenuText leaves the text view as inflated.
            menuStr = a.getString(attr);
        }
    }

    /**
     * A null string changes neither text nor colour. When enabled is true the colour comes from
     * gray_black3; otherwise a fixed translucent light colour marks the item as unavailable.
     */
    public void upMenuText(String str,boolean enabled) {
        if (str != null) {
            ((TextView) findViewById(R.id.menu_txt)).setText(str);
            if (enabled) {
                ((TextView) findViewById(R.id.menu_txt)).setTextColor(getResources().getColor(R.color.gray_black3));
            }else {
                ((TextView) findViewById(R.id.menu_txt)).setTextColor(Color.argb(200,221,220,230));
            }
        }
    }

    public void upIcon(int imgId,boolean enabled) {
        // Ids of 0 or below are skipped, so no image or alpha is applied. Otherwise enabled gives
        // opacity 1.0 and disabled gives 0.8.
        if (imgId > 0) {
            if (enabled) {
                findViewById(R.id.icon_img).setAlpha(1.0f);
            }else {
                findViewById(R.id.icon_img).setAlpha(0.8f);
            }
            ((ImageView)findViewById(R.id.icon_img)).setImageResource(imgId);
        }
    }

    public void setOnclick(View.OnClickListener onclick) {
        setOnClickListener(onclick);
    }
}
