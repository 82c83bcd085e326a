/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): a View that draws a
 * line under the selected title, as wide as the title cell (MODE_MATCH_EDGE) or as its text
 * (MODE_WRAP_CONTENT).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineHeight;
    private int mode = MODE_MATCH_EDGE;
    private View selectedTitle;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = Math.round(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.BLACK);
    }

    public void setMode(int mode) {
        // The library also has MODE_EXACTLY, a line of a set width; here any mode other than these
        // two throws.
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT) {
            throw new IllegalArgumentException("mode " + mode + " not supported");
        }
        this.mode = mode;
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void onPageSelected(int position, View selectedTitle) {
        // The line jumps to the new title, whereas the library slides it there as the pager
        // scrolls.
        this.selectedTitle = selectedTitle;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selectedTitle == null) {
            return;
        }
        float left = selectedTitle.getLeft();
        float right = selectedTitle.getRight();
        if (mode == MODE_WRAP_CONTENT && selectedTitle instanceof TextView) {
            TextView title = (TextView) selectedTitle;
            float textWidth = title.getPaint().measureText(String.valueOf(title.getText()));
            float centre = (left + right) / 2f;
            left = centre - textWidth / 2f;
            right = centre + textWidth / 2f;
        }
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
