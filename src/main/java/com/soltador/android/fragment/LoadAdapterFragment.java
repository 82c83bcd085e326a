/*
 * Shows a paged list in a RecyclerView whose BaseQuickAdapter and view are assigned by a subclass.
 * On every start it picks a grid or a vertical list from getColumnNumber and attaches the adapter.
 * Unless load more is disabled, it also registers a listener that advances page and calls the
 * subclass's mOnLoadMoreListener to fetch. The subclass passes each fetched batch to addData,
 * which appends it and ends paging on a null or empty batch.
 */
package com.soltador.android.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.android.base.BaseTemplateFragment;
import com.soltador.android.utils.CommonUtil;
import com.soltador.android.view.widget.SpacesItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class LoadAdapterFragment<T> extends BaseTemplateFragment {
    /**
     * Both must be assigned before onStart, otherwise onStart and addData do nothing.
     */
    protected BaseQuickAdapter baseQuickAdapter;
    protected RecyclerView recyclerView;

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the layout manager and adapter are set again whenever the
        // fragment restarts.
        if (baseQuickAdapter != null && recyclerView != null) {
            initAdapter();
            if (!isDisableLoadMore()) {
                baseQuickAdapter.setOnLoadMoreListener(onLoadMoreListener, recyclerView);
            }
        }
    }

    private void initAdapter() {
        // More than one column gives a grid with 2dp spacing, added on the first start only;
        // otherwise a vertical list.
        if (getColumnNumber() > 1) {
            // For example, 3 columns gives a three-column grid.
            recyclerView.setLayoutManager(new GridLayoutManager(context, getColumnNumber()));
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new SpacesItemDecoration(CommonUtil.dipConvertPx(2)));
            }
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
        recyclerView.setAdapter(baseQuickAdapter);
    }

    /**
     * A batch of 10 items is appended, loading is marked complete, and the list is refreshed. A
     * null batch only ends loading.
     */
    protected void addData(List<T> mData) {
        if (baseQuickAdapter != null && recyclerView != null) {
            if (mData == null) {
                // A null return skips adding data and the refresh.
                baseQuickAdapter.loadMoreEnd();
                return;
            }
            baseQuickAdapter.addData(mData);
            baseQuickAdapter.loadMoreComplete();
            // An empty batch marks the list as having no more pages.
            if (mData.isEmpty()) {
                baseQuickAdapter.loadMoreEnd();
            }
            baseQuickAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A value of 1 or less gives a vertical list.
     */
    protected abstract int getColumnNumber();

    /**
     * Returning true means no load-more listener is registered.
     */
    protected abstract boolean isDisableLoadMore();
    protected abstract void mOnLoadMoreListener();
    /**
     * page is incremented before setPage, so if page is 1 the next fetch uses 2.
     */
    private BaseQuickAdapter.RequestLoadMoreListener onLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            //加载更多
            setPage(++page);
            mOnLoadMoreListener();
        }
    };
}
