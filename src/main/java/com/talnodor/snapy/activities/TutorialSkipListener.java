/*
 * Ends the tutorial early by calling finishTutorial with true.
 */
package com.talnodor.snapy.activities;

import android.view.View;

class TutorialSkipListener implements View.OnClickListener {

    final TutorialActivity activity;

    TutorialSkipListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishTutorial(true);
    }
}
