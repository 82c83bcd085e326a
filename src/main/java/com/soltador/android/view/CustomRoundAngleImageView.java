/*
 * Clips this image view's drawing to a rounded rectangle with 15-pixel corners before the image is
 * drawn. onLayout caches the view's size, and onDraw reads it to build the clip path. Before the
 * first layout both sizes are 0, so the first check in onDraw fails and the image is drawn
 * unclipped.
 */
package com.soltador.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * des:自定义圆角的imageview
 */

public class CustomRoundAngleImageView extends AppCompatImageView {
    /**
     * Pixel size from the last layout pass. Both start at 0 until onLayout runs.
     */
    float width, height;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Cached here so onDraw has the final laid-out size without measuring again.
        width = this.getWidth();
        height = this.getHeight();

    }

    // 重写的onDraw

    @Override
    protected void onDraw(Canvas canvas) {
        // 开始绘制4处圆角
        if (width >= 15 && height > 15) {
            // 绘制4个圆弧
            int round = 15;
            // Views narrower than 15 px, or 15 px tall or less, skip this block and draw
            // unclipped. The path runs clockwise from (15,0). Each straight edge stops 15 px short
            // of a corner, and a quadratic curve with the corner as its control point bends onto
            // the next edge. For example, on a 100x60 view the top edge runs to (85,0) and then
            // curves to (100,15).
            Path path = new Path();
            // 上边与右上角
            path.moveTo(round, 0);
            path.lineTo(width - round, 0);
            path.quadTo(width, 0, width, round);
            // 右边与右下角
            path.lineTo(width, height - round);
            path.quadTo(width, height, width - round, height);
            // 底边与左下角
            path.lineTo(round, height);
            path.quadTo(0, height, 0, height - round);
            // 左边与左上角
            path.lineTo(0, round);
            path.quadTo(0, 0, round, 0);
            // 用路线修剪画布
            canvas.clipPath(path);

        }
        // 调用super的 onDraw,绘制图片
        super.onDraw(canvas);
    }
}
