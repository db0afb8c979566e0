package com.talnodor.snapy.activities;

import android.view.View;

/**
 * Opens the shown photo in the editor when the edit button is clicked.
 */
class GalleryEditListener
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
    GalleryEditListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The gallery page knows which photo is shown, so it opens the editor.
        activity.galleryFragment.onCompleted();
    }
}
