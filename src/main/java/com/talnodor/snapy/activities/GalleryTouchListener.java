package com.talnodor.snapy.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Postpones hiding the UI whenever the view is touched.
 */
class GalleryTouchListener
        implements View.OnTouchListener {

    /**
     * Defer to methods in containing activity.
     */
    final GalleryActivity activity;

    /**
     * Constructor.
     *
     * @param activity Gallery activity to defer to.
     */
    GalleryTouchListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Restarts the 2000 ms hide countdown on every touch.
        activity.delayedHide(2000);
        // Returns false so the touch still reaches the view's own handlers.
        return false;
    }
}
