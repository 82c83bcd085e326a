package com.soltador.android.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable photos: multi-touch zoom can make ViewPager throw
 * IllegalArgumentException ("pointerIndex out of range") while intercepting; that event is then
 * left to the child.
 */
public class ClashViewPager extends ViewPager {

    public ClashViewPager(Context context) {
        super(context);
    }

    public ClashViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false on the exception leaves the event to the child, so the pinch zoom goes on
     * instead of crashing.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
