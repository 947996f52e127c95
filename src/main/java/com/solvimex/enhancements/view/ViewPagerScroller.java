/*
 * Makes a ViewPager's animated page changes take a set time. Both startScroll overloads discard
 * the requested duration and use mScrollDuration, and initViewPagerScroll puts this scroller into
 * the pager.
 */
package com.solvimex.enhancements.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import com.solvimex.enhancements.utils.L;

import java.lang.reflect.Field;

/**
 * Scroller that gives a ViewPager's page changes a fixed duration.
 */
public class ViewPagerScroller extends Scroller {
    /**
     * In milliseconds. It is read at each scroll start, so a change applies to the next page
     * change.
     */
    private int mScrollDuration = 250;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        this.mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    /**
     * ViewPager keeps its scroller in a private field, so it is replaced there.
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // When the field cannot be set, the pager keeps its own scroller and its durations
            // stay unchanged.
            L.e("ViewPagerScroller", e.toString());
        }
    }
}
