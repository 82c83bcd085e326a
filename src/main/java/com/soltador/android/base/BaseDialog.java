/*
 * Base dialog that, once created, removes the title bar, stretches the window to full width with
 * content height, docks it at the bottom and then sets the subclass's layout. Subclasses supply
 * the layout id and four hooks, which init calls in a fixed order: variables, views, listeners,
 * data.
 */
package com.soltador.android.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {
    /**
     * Kept so subclasses can reach the context passed to any of the constructors.
     */
    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Dialog的title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Dialog的宽度
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        // Starts from the window's current attributes so only width, height and gravity change.
        params.copyFrom(window.getAttributes());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        setContentView(getContentViewId());
        init();
    }

    // 初始化
    private void init() {
        // Views are set up after variables and before listeners, so each hook can use what the
        // previous one prepared.
        this.initVariables();
        // 界面控件赋值
        this.initViews();
        // 设置监听器
        this.initListener();
        // 业务逻辑处理
        this.initData();
    }

    /**
     * 获取ContentView
     */
    protected abstract int getContentViewId();

    /**
     * 初始化变量
     */
    protected abstract void initVariables();

    /**
     * 初始化布局控件
     */
    protected abstract void initViews();

    /**
     * 设置监听器
     */
    protected abstract void initListener();

    /**
     * 业务逻辑处理
     */
    protected abstract void initData();
}
