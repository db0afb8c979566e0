/*
 * A ViewPager whose touch interception catches the IllegalArgumentException the base class can
 * throw. It prints the stack trace and reports the event as not intercepted.
 */
package com.talnodor.snapy.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class SafeViewPager extends ViewPager {
    public SafeViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean wasHandled = false;
        try {
            wasHandled = super.onInterceptTouchEvent(event);
        } catch(IllegalArgumentException ex) {
            ex.printStackTrace();
        }

        // Stays false after a caught exception, so the event goes on to the child views instead of
        // the pager.
        return wasHandled;
    }

}
