package com.soltador.android.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.soltador.android.helper.EventBusHelper;
import com.soltador.android.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity 模板：onCreate 依次 setContentView(getContentViewId())、ButterKnife 绑定、
 * 按需注册 EventBus、initViews()、initData()
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Bound after setContentView, because ButterKnife looks up the views of the content just
        // set.
        mUnbinder = ButterKnife.bind(this);
        // Registered before initViews and initData, so a subclass can count on events from then
        // on. The isRegistered check avoids EventBus's exception on a second register.
        if (isNeedEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        initData();
    }

    protected abstract int getContentViewId();

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * Return true to receive EventBusHelper posts in mEventBusDispose.
     */
    protected boolean isNeedEventBus() {
        return false;
    }

    /**
     * Called on the main thread for each EventBusHelper posted while this activity is registered.
     */
    protected void mEventBusDispose(String sign, Bundle extras) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusHelper(EventBusHelper event) {
        mEventBusDispose(event.getSign(), event.getBundle());
    }

    /**
     * 白色状态栏、深色状态栏图标
     */
    protected void setWhiteStyle() {
        StatusBarUtils.setColor(this, Color.WHITE);
        // The light status bar flag exists only from Android M (API 23); on older versions the
        // icons stay as they are.
        if (StatusBarUtils.isAndroidM()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Fragments start activities through getActivity().startActivityForResult, so the result is
     * handed on to the shown fragments. Hidden fragments (another tab) are skipped so that only
     * the one on screen answers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // getFragments can hold null entries, hence the null check.
            if (fragment != null && !fragment.isHidden()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered whatever isNeedEventBus returns, so a subclass that registered itself is
        // released too.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        // super.onDestroy runs last, after the unregister and the unbind.
        super.onDestroy();
    }
}
