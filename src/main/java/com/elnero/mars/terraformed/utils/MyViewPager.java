package com.elnero.mars.terraformed.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Settings pager that also hands its touches to the engine surface behind the pages, so the
 * scene can be turned while paging.
 */
public class MyViewPager extends ViewPager {
    private View touchTarget;
    private Rect touchArea;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Touches inside area (the whole pager when null) also go to target.
     */
    public void forwardTouchesTo(View target, Rect area) {
        // A null target stops the forwarding.
        touchTarget = target;
        touchArea = area;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // event coordinates are the pager's own, so area must be given in pager coordinates.
        if (touchTarget != null && (touchArea == null || touchArea.contains((int) event.getX(), (int) event.getY()))) {
            // The target's answer is ignored, and the pager always handles the event too, so
            // paging keeps working.
            touchTarget.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
