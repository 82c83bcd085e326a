/*
 * Builds order cards by hand as child views, without an adapter. setCardData only stores the list;
 * nothing appears until notifyDataSetChanged rebuilds every card. A real order shows type and
 * status in a header row, a bold title, and date with description; tapping it asks APIService for
 * the detail URL and passes it to the OnOrderClickListener. Placeholder items get a gray message
 * and no click handler.
 */
package com.soltador.android.view.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltador.android.R;
import com.soltador.android.http.APIService;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的订单卡片：每个订单一张卡片，点击打开订单详情页。
 * 占位项（type 不在 1..7，如 -1）显示空卡片，不可点击。
 */
public class ShareCardView extends LinearLayout {

    public interface OnOrderClickListener {
        void onOrderClick(String url);
    }

    /**
     * The caller's list is kept by reference; edits to it show only after the next
     * notifyDataSetChanged.
     */
    private List<HomeOrderModel.HomeOrderItem> cardData = new ArrayList<>();
    private OnOrderClickListener mOnOrderClickListener;

    public ShareCardView(Context context) {
        this(context, null);
    }

    public ShareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Takes a different parameter type from View.setOnClickListener, so it overloads it and does
     * not set a click listener on this view itself.
     */
    public void setOnClickListener(OnOrderClickListener listener) {
        this.mOnOrderClickListener = listener;
    }

    public void setCardData(List<HomeOrderModel.HomeOrderItem> items) {
        this.cardData = items;
    }

    /**
     * 按当前数据重建卡片
     */
    public void notifyDataSetChanged() {
        // Old cards are removed first, so repeated calls never stack duplicates; a null list
        // leaves the view empty.
        removeAllViews();
        if (cardData == null)
            return;
        for (final HomeOrderModel.HomeOrderItem item : cardData) {
            LinearLayout card = new LinearLayout(getContext());
            card.setOrientation(VERTICAL);
            int padding = dp(12);
            card.setPadding(padding, padding, padding, padding);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(getResources().getColor(R.color.white));
            bg.setCornerRadius(dp(8));
            card.setBackground(bg);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(dp(12), dp(6), dp(12), dp(6));
            addView(card, lp);

            // Types outside 1..7, such as -1, skip the header, title and click handler.
            if (item.type < 1 || item.type > 7) {
                //占位卡片
                TextView empty = text(card, "暂无行程", 14, Color.GRAY);
                empty.setGravity(Gravity.CENTER);
                empty.setMinHeight(dp(48));
                continue;
            }

            LinearLayout head = new LinearLayout(getContext());
            head.setOrientation(HORIZONTAL);
            card.addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            TextView typeTv = text(head, typeName(item.type), 13, getResources().getColor(R.color.Blue));
            // Zero width with weight 1 lets the type label take the leftover width, pushing the
            // status to the right edge.
            typeTv.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            text(head, item.status, 13, getResources().getColor(R.color.Blue));

            TextView titleTv = text(card, item.title, 16, getResources().getColor(R.color.gray_black3));
            titleTv.setTypeface(Typeface.DEFAULT_BOLD);
            // join drops a missing part: date "5-20" with des "CA1234" gives "5-20  CA1234"; with
            // no des it gives "5-20".
            text(card, join(item.date, item.des), 13, Color.GRAY);

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a listener set after the cards were built still
                    // receives clicks.
                    if (mOnOrderClickListener != null) {
                        mOnOrderClickListener.onOrderClick(APIService.getInstance().getOrderDetailUrl(item));
                    }
                }
            });
        }
    }

    /**
     * Adds the new view to parent and returns it for further styling; null text shows as empty.
     */
    private TextView text(LinearLayout parent, String s, int sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(s == null ? "" : s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        parent.addView(tv);
        return tv;
    }

    private static String join(String a, String b) {
        if (a == null || a.isEmpty())
            return b == null ? "" : b;
        if (b == null || b.isEmpty())
            return a;
        return a + "  " + b;
    }

    /**
     * Only called for types 1..7, so default covers just 7; any new type admitted by the range
     * check above also lands here.
     */
    private static String typeName(int type) {
        switch (type) {
            case 1:
                return "机票";
            case 2:
                return "酒店";
            case 3:
                return "火车票";
            case 4:
                return "出差";
            case 5:
                return "报销";
            case 6:
                return "用车";
            default:
                return "国际机票";
        }
    }

    /**
     * Same round-to-nearest conversion as ScreenUtil.dp2px: 12 dp at density 3 gives 36 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
