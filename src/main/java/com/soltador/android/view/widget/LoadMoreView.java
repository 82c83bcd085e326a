/*
 * Only a holder for the callback interface that adapters implement.
 */
package com.soltador.android.view.widget;

/**
 * 加载更多
 */
public class LoadMoreView {

    /**
     * 由列表适配器实现：是否显示加载更多
     */
    public interface LoadMoreViewConfig {
        boolean shouldShowLoadMoreView();
    }
}
