/*
 * ViewPager that swallows IllegalArgumentException thrown during touch interception. All other
 * behaviour is left to ViewPager.
 */
package com.fu.ylo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable photos: a multi-touch gesture that the pager loses track of is dropped
 * instead of crashing.
 */
public class YloHackyViewPager extends ViewPager {

    public YloHackyViewPager(Context context) {
        super(context);
    }

    public YloHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning false leaves the event with the child view, so the pager starts no page
            // drag for it. Only IllegalArgumentException is caught; other exceptions still
            // propagate.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
