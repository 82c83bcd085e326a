package com.soltador.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A horizontal view group with any number of {@link GridCell}s.
 * The class typically used to create a 2 or 3 column grid layout
 * via a ListView
 * 
 *
 */
public class GridRow extends LinearLayout {

    /**
     * Values in dp, converted to pixels in init; at density 2.0, 4 dp becomes 8 px.
     */
    private static final int SIDE_MARGIN = 4;
    private static final int MID_MARGIN = 4;

    private ArrayList<View> mChildren;
    private OnItemClickListener mListener;
    private int mMidMargin;
    private int mSideMargin;
    private int mColumns;

    public static interface OnItemClickListener {
        public void onItemClick(GridRow gridRow, int column);
    }

    public GridRow(Context context) {
        super(context);
        init();
    }

    public GridRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public static GridRow createGridRow(Context context, int columns, int layoutResId) {
        GridRow row = new GridRow(context);
        row.registerCellResource(layoutResId, columns);
        ViewGroup.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(params);
        return row;
    }

    private void init() {
        // mChildren holds the cells in column order and is the only list the bind and visibility
        // methods index into.
        mChildren = new ArrayList<View>(3); // we typically deal with 2 or three children at a time
        setOrientation(HORIZONTAL);
        Resources r = getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        mSideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SIDE_MARGIN, dm);
        mMidMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MID_MARGIN, dm);
    }

    public void setMarginsDp(int both) {
        setMarginsDp(both, both);
    }

    public void setMarginsDp(int side, int mid) {
        Resources r = getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        mSideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, side, dm);
        mMidMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mid, dm);
        setMargins(mSideMargin, mMidMargin);
    }

    public void setMargins(int side, int mid) {
        mSideMargin = side;
        mMidMargin = mid;
        resetChildrenLayoutParams();
    }

    /**
     * Applies the left, middle and right cell layout params to the
     * children. The first child gets the left params, the last one
     * the right params and all others the middle params.
     *
     */
    private void resetChildrenLayoutParams() {
        // Skips rows before registerCellResource has inflated cells, so margin setters are safe to
        // call early.
        if (mColumns <= 0 || mChildren.size() <= 0) {
            return;
        }
        final int childCount = mChildren.size();
        // With one column the same child is first and last, so it gets left params and is then
        // overwritten by right params, which use side margins on both sides for that case.
        LayoutParams leftParams = leftCellParam((LayoutParams) mChildren.get(0).getLayoutParams());
        LayoutParams rightParams;
        LayoutParams midParams;
        mChildren.get(0).setLayoutParams(leftParams);
        for (int i = 1; i < childCount - 1; i++) {
            midParams = midCellParam((LayoutParams) mChildren.get(i).getLayoutParams());
            mChildren.get(i).setLayoutParams(midParams);
        }
        rightParams = rightCellParam((LayoutParams) mChildren.get(childCount - 1).getLayoutParams());
        mChildren.get(childCount - 1).setLayoutParams(rightParams);
    }

    /**
     * Width 0 with weight 1 gives every column an equal share of the row width; only the first
     * cell carries the left side margin.
     */
    private final LayoutParams leftCellParam(LayoutParams p) {
        if (p == null) {
            p = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        }
        p.width = 0;
        p.weight = 1.0f;
        p.leftMargin = mSideMargin;
        p.rightMargin = 0;
        return p;
    }

    private final LayoutParams rightCellParam(LayoutParams p) {
        if (p == null) {
            p = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        }
        p.width = 0;
        p.weight = 1.0f;
        // Columns after the first take the mid margin as the gap to their left neighbour, so gaps
        // are never doubled.
        p.leftMargin = (mColumns == 1) ? mSideMargin  : mMidMargin;
        p.rightMargin = mSideMargin;
        return p;
    }

    private final LayoutParams midCellParam(LayoutParams p) {
        if (p == null) {
            p = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        }
        p.width = 0;
        p.weight = 1.0f;
        p.leftMargin = mMidMargin;
        p.rightMargin = 0;
        return p;
    }

     /**
     * Bind data to a single cell.
     * @param position the cell to bind the data to
     * @param data the object to bind
     */
    public void bindDataForCell(int position, Object data) {
        // Throws if position is not below the column count, or if the inflated cell layout does
        // not implement GridCell.
        GridCell cell = (GridCell) mChildren.get(position);
        cell.bindData(data);
    }

     /**
     * Bind data to all the cells within a row
     * @param data the data to be bound
     * @param dataStartIndex the row position; the row's data starts at
     * dataStartIndex * columns in the data set
     */
    public void bindDataForRow(ArrayList<? extends Object> data, int dataStartIndex) {
        // A null list hides every cell but keeps its space, since setVisibleChildren uses
        // INVISIBLE.
        if (data == null) {
            setVisibleChildren(0);
            return;
        }
        final int total = data.size();
        // Last row may be partial: with 7 items, 3 columns and row 2, offset is 6 and only 1 cell
        // is shown. A row past the end counts as zero, so no cell is bound and all are hidden.
        int visible = Math.max(0, total - mColumns * dataStartIndex < mColumns
            ? total - mColumns * dataStartIndex
            : mColumns);
        setVisibleChildren(visible);
        int offset = mColumns * dataStartIndex;
        for (int i = 0; i < visible; i++) {
            bindDataForCell(i, data.get(offset + i));
        }
    }

    public void setVisibleChildren(int visible) {
        for (int i = 0; i < visible; i++) {
            mChildren.get(i).setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the weighted columns the same width as in full rows.
        for (int i = visible; i < mColumns; i++) {
            mChildren.get(i).setVisibility(View.INVISIBLE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces any earlier cells; each inflated view must implement GridCell or the cast below
     * throws.
     */
    public void registerCellResource(int resid, int columns) {
        mChildren.clear();
        removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        int i = 0;
        while (i < columns) {
            View cell = inflater.inflate(resid, this, false);
            mChildren.add(cell);
            addView(cell);
            setUpListener((GridCell) cell, i);
            i++;
        }
        // Set only after the loop; resetChildrenLayoutParams then sees the final column count.
        mColumns = columns;
        resetChildrenLayoutParams();
    }

    /**
     * The column index is captured per cell, so the listener reports the column, not the data
     * position.
     */
    private void setUpListener(GridCell cell, final int pos) {
        if (cell instanceof View) {
            ((View) cell).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(GridRow.this, pos);
                    }
                }
            });
        }
    }
}
