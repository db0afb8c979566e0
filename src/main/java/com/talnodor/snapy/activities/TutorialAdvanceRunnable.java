/*
 * Runnable that starts the tutorial activity's animation whenever it is run.
 */
package com.talnodor.snapy.activities;

class TutorialAdvanceRunnable implements Runnable {

    final TutorialActivity activity;

    TutorialAdvanceRunnable(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runAnimation();
    }
}
