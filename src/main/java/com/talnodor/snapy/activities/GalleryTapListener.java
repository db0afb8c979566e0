package com.talnodor.snapy.activities;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talnodor.snapy.R;

/**
 * Clicks the content (GalleryClickListener) when a tap lands on the photo; taps on the action bar
 * and on the edit panel are left to their own controls.
 */
class GalleryTapListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Defer to methods in containing activity.
     */
    final GalleryActivity activity;

    GalleryTapListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (isOn(R.id.gallery_container, event) && !isOn(R.id.gallery_panel, event)) {
            activity.findViewById(R.id.gallery_container).performClick();
        }
        return false;
    }

    /**
     * Whether the event (in window coordinates) lies on the shown part of the view.
     */
    private boolean isOn(int viewId, MotionEvent event) {
        View view = activity.findViewById(viewId);
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown)
                && shown.contains((int) event.getX(), (int) event.getY());
    }
}
