package com.talnodor.snapy.activities;

import android.view.View;

/**
 * Ends the tutorial from its last page.
 */
class TutorialDoneListener implements View.OnClickListener {

    final TutorialActivity activity;

    TutorialDoneListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ends the tutorial normally, passing false (not skipped).
        activity.finishTutorial(false);
    }
}
