/*
 * A ViewPager that can be locked: while noScroll is true, it neither intercepts nor handles touch
 * events. Swipes then never turn pages and reach the child views instead.
 */
package com.solvimex.enhancements.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping between pages can be turned off.
 */
public class NViewPager extends ViewPager {
    private boolean noScroll = false;

    public NViewPager(Context context) {
        super(context);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass is not consulted while the pager is locked.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
