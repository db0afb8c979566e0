package com.talnodor.snapy.activities;

/**
 * Event to hide the UI.
 */
class GalleryDelayedHideRunnable
        implements Runnable {

    /**
     * Defer to methods in containing activity.
     */
    final GalleryActivity activity;

    /**
     * Constructor.
     *
     * @param activity Gallery activity to defer to.
     */
    GalleryDelayedHideRunnable(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the posted delay; hides the UI through the activity's hider.
        activity.uiHider.hide();
    }
}
