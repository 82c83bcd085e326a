/*
 * Avatar image view whose picture is drawn only inside a circle fitted to the view's bounds.
 */
package com.soltador.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * des:圆形的imageview（头像）
 */

public class CircleImageView extends AppCompatImageView {
    /**
     * Reused and reset on each draw, so onDraw allocates no Path.
     */
    private final Path path = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 以较短边为直径裁剪成圆形，再绘制图片
        float width = getWidth();
        float height = getHeight();
        path.reset();
        path.addCircle(width / 2, height / 2, Math.min(width, height) / 2, Path.Direction.CW);
        // The clip has to be set before super.onDraw to limit the image. A 200x100 view gives a
        // circle of radius 50 centered at (100, 50).
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
