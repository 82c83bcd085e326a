/*
 * Adapts a list of items to views inflated from one layout resource. Each item is bound through
 * the set ListBinder or, when none is set, through the inflated view's own Binder implementation.
 * getView inflates only when no recycled view is given, then binds, then attaches a click handler
 * that passes the position to the OnItemClickListener. The binder and listener are read on every
 * getView call, so they should be set before the list first draws.
 */
package com.soltador.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltador.android.view.Binder;

/**
 * ListAdapter简单实现，使用SimpleListAdapter可以无需建立任何类即可实现一个简单的列表。
 * 该简单列表是自带点击事件，可直接在类中监听点击事件。
 * 若未设置ListBinder，则布局的根View必须实现Binder接口，否则getView时抛出异常。
 *
 * @param <V> 列表项View的类型
 * @param <D> View的bindData方法的泛型，也就是向ListView中添加的一项ListItem的“类型”
 */
public class SimpleListAdapter<V extends View,D> extends AbstractAdapter<D> {

    private int mResourceId;
    private ListBinder<V, D> mBinder = null;
    private OnItemClickListener mListener = null;

    public SimpleListAdapter(int resourceId) {
        mResourceId = resourceId;
    }

    public void setListBinder(ListBinder<V, D> binder) {
        mBinder = binder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // attachToRoot is false because the list adds the row itself; passing parent still
            // lets the layout root's params be resolved.
            convertView = LayoutInflater.from(parent.getContext()).inflate(mResourceId, parent, false);
        }
        // Checked on every call, recycled views included, so with neither binding path the list
        // fails at its first row.
        if(!(convertView instanceof Binder) && mBinder == null) {
            throw new RuntimeException("Binder is not set, and the layout is not implement BinderInterface either");
        }
        D data = getItem(position);
        // A set ListBinder takes priority even when the view also implements Binder.
        if(mBinder != null) {
            mBinder.bindData(position, (V)convertView, data);
        } else {
            bindDataForView((V)convertView, data, position);
        }
        if(mListener != null) {
            // A new listener is installed on each bind because recycled rows change position; the
            // captured position is the one being bound now.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(SimpleListAdapter.this, view, position);
                }
            });
        }
        return convertView;
    }


    /**
     * Subclasses can override this to bind without a ListBinder; the default relies on the check
     * above having confirmed the view is a Binder.
     */
    protected void bindDataForView(V view, D data, int position) {
        ((Binder<D>)view).bindData(data);
    }

    public interface ListBinder<V, D> {
        void bindData(int position, V view, D item);
    }

    public interface OnItemClickListener {
        void onItemClick(SimpleListAdapter adapter, View view, int position);
    }
}
