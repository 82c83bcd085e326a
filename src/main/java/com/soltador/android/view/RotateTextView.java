/*
 * Draws its text rotated 45 degrees clockwise about the view's centre. Measurement and layout stay
 * unrotated, so corners of long text can fall outside the view's bounds.
 */
package com.soltador.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView  extends TextView {
    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(45,getMeasuredWidth()/2,getMeasuredHeight()/2);
        super.onDraw(canvas);
    }
}
