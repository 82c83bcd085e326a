/*
 * Turns a flat list into rows of columnCount cells for a ListView. getCount counts rows, each row
 * is a GridRow that binds its slice of the shared data, and a tap on a cell is mapped back to an
 * index in the flat list. Margins fall back to a dimension resource when unset, and an optional
 * top margin replaces the first row's top padding.
 */
package com.soltador.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.soltador.android.R;
import com.soltador.android.view.GridRow;

/**
 * ListView的Adapter，封装ListView Item的Gridview效果<br>
 * This is a generic list grid adapter, which is used to show the wrapped data items in a grid, instead of a line.<br>
 */
public class ListGridWrapperAdapter<T> extends AbstractAdapter<T> {

    /**
     * The callback interface if a data item in a grid row is clicked.<br>
     * The item index is used to index the data item in the global data set.
     */
    public interface OnItemClickListener {
        public void onItemClick(ListGridWrapperAdapter adapter, View view, int itemIndex);
    }

    /**
     * Gives the number of cells to show in a row: for 7 items in 3 columns, row 2 gets 7 - 2*3 =
     * 1, and earlier rows get 3.
     */
    public static final int visibleCountForRow(int totalItemCount, int rowIndex, int columnCount) {
        int remainingCount = totalItemCount - rowIndex * columnCount;
        return remainingCount < columnCount ? remainingCount : columnCount;
    }

    protected int cellLayoutResource;
    protected int columnCount;
    /**
     * The value -1 marks a margin not set yet; getView fills the side and middle margins from
     * resources on first use.
     */
    private int mSideMargin = -1;
    private int mMidMargin = -1;
    private int mTopMargin = -1;
    private int mOriginalTopPadding = -1;
    private OnItemClickListener mListener;

    public void setMargins(int sideMargin, int midMargin) {
        mSideMargin = sideMargin;
        mMidMargin = midMargin;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setTopMargin(int topMargin) {
        this.mTopMargin = topMargin;
    }


    public ListGridWrapperAdapter(int cellLayoutResource, int columnCount) {
        this.cellLayoutResource = cellLayoutResource;
        this.columnCount = columnCount;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridRow gridRow = (GridRow) convertView;
        // Only newly created rows get margins. A recycled convertView keeps the margins it was
        // created with, so calling setMargins after rows exist does not reach them.
        if(gridRow==null) {
            Context context = parent.getContext();
            if(mSideMargin == -1) {
                mSideMargin = context.getResources().getDimensionPixelSize(R.dimen.common_grid_cell_margin);
            }
            if(mMidMargin == -1) {
                mMidMargin = context.getResources().getDimensionPixelSize(R.dimen.common_grid_cell_margin);
            }
            gridRow = GridRow.createGridRow(parent.getContext(), columnCount, cellLayoutResource);
            gridRow.setMargins(mSideMargin, mMidMargin);
        }

        bindDataForRow(gridRow, position);

        // A new listener replaces the old one on every bind, so the captured position matches the
        // row's current data. For example, cell 1 of row 2 with 3 columns gives item 2*3+1 = 7.
        gridRow.setOnItemClickListener(new GridRow.OnItemClickListener() {
            @Override
            public void onItemClick(GridRow gridRow, int index) {
                int itemIndex = position * columnCount + index;
                if(mListener!=null) {
                    mListener.onItemClick(ListGridWrapperAdapter.this, gridRow.getChildAt(index), itemIndex);
                }
            }
        });

        // The original top padding is saved once, from the first row that gets the top margin. It
        // is restored on every other row, so recycled rows do not keep the enlarged padding.
        if(position == 0 && mTopMargin >= 0 ) {
            if(mOriginalTopPadding < 0) {
                mOriginalTopPadding = gridRow.getPaddingTop();
            }
            gridRow.setPadding(gridRow.getPaddingLeft(), mTopMargin, gridRow.getPaddingRight(), gridRow.getPaddingBottom());
        } else if(mOriginalTopPadding >= 0) {
            gridRow.setPadding(gridRow.getPaddingLeft(), mOriginalTopPadding, gridRow.getPaddingRight(), gridRow.getPaddingBottom());
        }


        return gridRow;
    }

    protected void bindDataForRow(GridRow gridRow, int position) {
        gridRow.bindDataForRow(getData(), position);
    }

    /**
     * Rounds up: 7 items in 3 columns give 2 + 1 = 3 rows, while 6 items give exactly 2.
     */
    @Override
    public int getCount() {
        // Override AbstractAdapter.getCount()
        int count = super.getCount();
        // count per every columnCount items
        return count / columnCount + (count % columnCount == 0 ? 0 : 1);
    }

}
