/*
 * Serves as a base list adapter that keeps one ArrayList as its data and notifies attached views
 * after each change. getCount and getItem treat a null list as empty, and the load-more footer is
 * shown only when the adapter is not empty.
 */
package com.soltador.android.adapter;

import android.widget.BaseAdapter;

import com.soltador.android.view.widget.LoadMoreView;

import java.util.ArrayList;

public abstract class AbstractAdapter<T> extends BaseAdapter implements LoadMoreView.LoadMoreViewConfig {

    private ArrayList<T> mData;

    public void setData(ArrayList<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<T> getData() {
        return mData;
    }

    /**
     * This is method for appending the data to the existing data set.
     * @param appendedData a ArrayList of T which will be appended.
     */
    public void appendData(ArrayList<T> appendedData) {
        if (mData == null) {
            // When no list exists yet, the passed list is adopted by reference, so later appends
            // also change the caller's list.
            mData = appendedData;
        } else {
            mData.addAll(appendedData);
        }
        notifyDataSetChanged();
    }

    /**
     * 前面插入数据
     */
    public void appendDataFront(ArrayList<T> appendedData) {
        if (mData == null) {
            mData = appendedData;
        } else {
            mData.addAll(0,appendedData);
        }
        notifyDataSetChanged();
    }

    public void removeDataAtIndex(int index) {
        // The data must be set and the index in range; a null list or a bad index throws.
        mData.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public boolean shouldShowLoadMoreView() {
        return !isEmpty();
    }
}
