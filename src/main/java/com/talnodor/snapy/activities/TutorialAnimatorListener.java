/*
 * Counts down the tutorial animation's plays and restarts it from the end callback until the count
 * reaches zero.
 */
package com.talnodor.snapy.activities;

import android.animation.Animator;

class TutorialAnimatorListener implements Animator.AnimatorListener {

    final TutorialActivity activity;

    TutorialAnimatorListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Replays the animation until the remaining count runs out.
        activity.animationCount--;
        // Starting at 3, successive ends lower it to 2 and 1, each replaying, then 0, which stops.
        if (activity.animationCount > 0) {
            activity.runAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
