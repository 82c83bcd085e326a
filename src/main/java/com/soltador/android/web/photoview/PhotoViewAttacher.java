/*
 * Zoom and pan for an ImageView, built from two matrices. A base matrix fits the picture into the
 * padded view area, and a supplementary matrix holds the user's zoom and scroll; the two are
 * combined into the draw matrix each time the image is applied. Touch events feed a
 * ScaleGestureDetector for pinches and a GestureDetector for taps, double taps, long presses and
 * drags. Every change goes through checkAndDisplayMatrix, which centres or clamps the picture
 * before applying it. update() resets both matrices and runs on construction, on each change of
 * layout bounds and, for a PhotoView, on each new drawable.
 */
package com.soltador.android.web.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable with a matrix: the picture is fitted to the view (fit center), then
 * pinch zooms between 1x and MAX_SCALE, a double tap toggles between 1x and MID_SCALE, and a drag
 * moves a zoomed picture without leaving gaps at its edges. Single taps and long presses are
 * reported to the listeners. While the picture is zoomed, or two fingers are down, the parent
 * (such as a ViewPager) is kept from taking the touch.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Scales are relative to the fitted picture, so 1 means fit centre. MID_SCALE is the
     * double-tap target and MAX_SCALE the ceiling for a pinch.
     */
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Holds only the user's zoom and translation on top of mBaseMatrix; its X scale entry is what
     * getScale reports.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * These objects are reused on every call instead of being allocated during touch handling.
     * Callers get the same objects back, so their contents change with the next call.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    private OnPhotoTapListener mPhotoTapListener;
    private View.OnLongClickListener mLongClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        if (imageView instanceof PhotoView) {
            ((PhotoView) imageView).setAttacher(this);
        }

        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamps the step so the total scale stays within 1..MAX_SCALE. Example: at scale
                // 2.5 a factor of 1.4 would give 3.5, so the factor becomes 3 / 2.5 = 1.2.
                if (scale * factor < 1f) {
                    factor = 1f / scale;
                } else if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                }
                // Scaling about the fingers' focus point keeps the spot under them in place; the
                // check that follows closes any gap this opens at the edges.
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndDisplayMatrix();
                return true;
            }
        });

        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here is what lets the detector go on to report scrolls, taps and
                // long presses for this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null) {
                    // Stays 0,0 when no picture is shown or the drawn picture has no area.
                    float x = 0f;
                    float y = 0f;
                    RectF rect = getDisplayRect();
                    if (rect != null && rect.width() > 0 && rect.height() > 0) {
                        // Normalised to the drawn picture. Example: with the picture drawn from
                        // x=100 to x=500, a tap at x=300 gives (300-100)/400 = 0.5.
                        x = (e.getX() - rect.left) / rect.width();
                        y = (e.getY() - rect.top) / rect.height();
                    }
                    mPhotoTapListener.onPhotoTap(mImageView, x, y);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 0.01 margin absorbs float error, so a picture already at MID_SCALE goes back
                // to 1. Anything below MID_SCALE, for example a pinch to 1.5 (factor 2/1.5), jumps
                // to MID_SCALE; anything from MID_SCALE up to MAX_SCALE returns to 1.
                float target = getScale() < MID_SCALE - 0.01f ? MID_SCALE : 1f;
                float factor = target / getScale();
                mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick(mImageView);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored while a pinch is in progress, so the two gestures do not both
                // move the picture.
                if (!mScaleDetector.isInProgress()) {
                    // The distances are the previous position minus the current one, so they are
                    // negated to move the picture with the finger.
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });

        // setImageMatrix only affects drawing while the scale type is MATRIX.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    /**
     * Fits the current picture to the view again and resets the zoom. Call after the picture or
     * the view size changed; without a picture or before layout it only resets the zoom.
     */
    public void update() {
        // Both matrices are reset first, so any zoom is lost even when no fit can be computed.
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        Drawable d = mImageView.getDrawable();
        int viewWidth = getViewWidth();
        int viewHeight = getViewHeight();
        // Without a drawable of positive intrinsic size and a laid-out view with room inside its
        // padding, the base matrix stays identity.
        if (d != null && viewWidth > 0 && viewHeight > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales by the smaller of the two ratios and centres the result. Example: a
            // 1000x500 picture in a 400x800 area is scaled by 0.4 to 400x200 and moved down by
            // (800-200)/2 = 300.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        // update can run long after construction, and drawing through the matrix needs MATRIX, so
        // the scale type is set again if it differs.
        if (mImageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        checkAndDisplayMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        ViewParent parent = v.getParent();
        if (parent != null) {
            // Decided again on every event. The parent may intercept only while one finger is down
            // and the picture is at about 1x (the 0.01 margin covers float error), so for example
            // a pager can still swipe an unzoomed picture.
            parent.requestDisallowInterceptTouchEvent(ev.getPointerCount() > 1 || getScale() > 1.01f);
        }
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        mScaleDetector.onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The picture is refitted only when the bounds actually changed, because update also
        // discards the user's zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    private float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        // The X scale entry equals the zoom because this class only ever scales uniformly and
        // translates this matrix.
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // The base is applied first and the user's changes after it, so zoom and pan act in view
        // coordinates on the already fitted picture.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * Where the picture is drawn in view coordinates, or null without a picture.
     */
    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * Centres a picture smaller than the view and keeps a larger one from showing gaps at its
     * edges, then applies the matrix.
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = getViewWidth();
            int viewHeight = getViewHeight();
            float dx = 0;
            float dy = 0;
            // On the vertical axis a picture no taller than the area is centred. A taller one is
            // shifted so that its top is not below 0 and its bottom is not above the area's
            // height. Example: in an area 800 tall, a picture 1200 tall with its top at 50 gets dy
            // = -50.
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The horizontal axis follows the same rules with left, right and the width.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            // The correction goes into mSuppMatrix, so it carries over into later gestures.
            mSuppMatrix.postTranslate(dx, dy);
        }
        mImageView.setImageMatrix(getDrawMatrix());
    }

    private int getViewWidth() {
        // Width inside the padding. It is 0 or less before layout, which update treats as not
        // ready.
        return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
    }

    private int getViewHeight() {
        return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
    }
}
