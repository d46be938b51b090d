/*
 * A ViewPager whose swiping can be switched off, and which can pass touches to an optional gesture
 * detector while paging is on. With paging off, only UP and CANCEL reach ViewPager's own handling,
 * so no drag can start, but a gesture already in progress still gets its ending events.
 */
package com.brivinor.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    private GestureDetector gestureDetector;

    private boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pagingEnabled)
            return super.onInterceptTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return super.onInterceptTouchEvent(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pagingEnabled) {
            // If the detector consumes the event, the OR short-circuits and ViewPager never sees
            // it. Without a detector, every event goes to ViewPager.
            return (gestureDetector != null && gestureDetector.onTouchEvent(ev)) || super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return super.onTouchEvent(ev);
            default:
                return false;
        }
    }

    public void setOnGestureListener(GestureDetector.OnGestureListener gestureListener) {
        // Replaces any earlier detector. The field stays null until this is first called.
        this.gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        // Takes effect from the next touch event.
        this.pagingEnabled = pagingEnabled;
    }
}
