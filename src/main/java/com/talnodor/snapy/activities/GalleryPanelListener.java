package com.talnodor.snapy.activities;

import android.view.View;

import com.talnodor.snapy.util.VisibilityListener;

/**
 * Slides the given view in or out when the UI visibility changes.
 */
class GalleryPanelListener
        implements VisibilityListener {

    /**
     * Defer to methods in containing activity.
     */
    final GalleryActivity activity;

    /**
     * View to slide.
     */
    private final View view;

    /**
     * Cached height of the view.
     */
    int cachedHeight;

    /**
     * Cached duration from system.
     */
    int cachedDuration;

    /**
     * Constructor.
     *
     * @param activity Gallery activity to defer to.
     * @param view View to slide.
     */
    GalleryPanelListener(GalleryActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Height is read lazily because it is 0 before layout; a 0 result is retried on the next
        // change.
        if (cachedHeight == 0) {
            cachedHeight = view.getHeight();
        }

        if (cachedDuration == 0) {
            cachedDuration = activity.getResources().getInteger(
                    android.R.integer.config_shortAnimTime);
        }

        // Shown means no offset; hidden slides down by the full height, off the bottom edge.
        view.animate()
                .translationY(visible ? 0 : cachedHeight)
                .setDuration(cachedDuration);

        if (visible) {
            // A newly shown panel schedules its own hide 2000 ms later.
            activity.delayedHide(2000);
        }
    }
}
