package com.talnodor.snapy.activities;

import android.view.View;

/**
 * Toggles the UI on click.
 */
class GalleryClickListener
        implements View.OnClickListener {

    /**
     * Defer to methods in containing activity.
     */
    final GalleryActivity activity;

    /**
     * Constructor.
     *
     * @param activity Gallery activity to defer to.
     */
    GalleryClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each click flips between shown and hidden.
        activity.uiHider.toggle();
    }
}
