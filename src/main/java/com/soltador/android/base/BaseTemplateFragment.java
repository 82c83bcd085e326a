/*
 * Abstract fragment base that splits the lifecycle into hooks and also serves as an
 * IRequestListener for its own requests. EventBus registration happens in onCreate and
 * unregistration in onDestroy. A subclass that opts in therefore receives events for the
 * fragment's whole life, even while its view is destroyed. ButterKnife bindings are tied to the
 * view instead, so bound fields must not be used after onDestroyView.
 */
package com.soltador.android.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soltador.android.helper.EventBusHelper;
import com.soltador.android.http.IRequestListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 模板（旧版登录页使用）：onCreate 调 initVariables()；onCreateView 加载
 * getViewResourcesId() 并 ButterKnife 绑定；onViewCreated 依次 initViews()、initData()、
 * initListener()。权限结果、页面返回结果、EventBusHelper 事件分别交给 m 开头的方法。
 */
public abstract class BaseTemplateFragment extends Fragment implements IRequestListener<Object> {

    /**
     * Set in onAttach; null until the fragment is attached.
     */
    protected Context context;
    /**
     * Current page for paged lists, starting at 1.
     */
    protected int page = 1;
    private Unbinder mUnbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isNeedEventBus is called here, before any view exists, so its answer must not depend on
        // views.
        if (isNeedEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Receives the saved state, so a recreated fragment can restore values before its view is
        // built.
        initVariables(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        View view = inflater.inflate(getViewResourcesId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after ButterKnife has bound the view, so a bound refresh layout field is already
        // set here, even before initViews.
        SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mOnRefreshListener();
                }
            });
        }
        // These three hooks run in this order each time the view is created, so they run again
        // when the view is rebuilt, for example on return from the back stack.
        initViews();
        initData();
        initListener();
    }

    protected abstract boolean isNeedEventBus();

    protected abstract int getViewResourcesId();

    protected abstract void initVariables(Bundle savedInstanceState);

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void mEventBusDispose(String eventSign, Bundle extras);

    /**
     * The refresh layout to wire to mOnRefreshListener, or null for none.
     */
    protected abstract SwipeRefreshLayout getSwipeRefreshLayout();

    protected abstract void initListener();

    protected abstract void mOnRefreshListener();

    /**
     * Called when the view is destroyed, after the views are unbound.
     */
    protected abstract void dataLiberation();

    protected abstract void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    protected abstract void mOnActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Lets callers reset paging, for example setPage(1) before reloading from the first page.
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Hides the soft keyboard of the view that has focus, if any.
     */
    public void hideKeyBoard() {
        if (getActivity() == null) {
            return;
        }
        // Only the focused view's window token can close the keyboard; with no focused view
        // nothing happens.
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusHelper(EventBusHelper event) {
        mEventBusDispose(event.getSign(), event.getBundle());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set to null afterwards so that a later onDestroyView without a new bind does not unbind
        // twice.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        dataLiberation();
    }

    @Override
    public void onDestroy() {
        // Checked first because fragments that returned false from isNeedEventBus were never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
