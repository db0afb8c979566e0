package com.talnodor.snapy.editor;

import android.view.View;
import android.view.animation.Animation;

/**
 * AnimationListener that makes the target view visible as its slide-up starts.
 */
class SlideUpListener implements Animation.AnimationListener {
    final EditFragment host;
    private final View shownView;

    SlideUpListener(EditFragment host, View shownView) {
        this.host = host;
        this.shownView = shownView;
    }

    /**
     * Shown at the start, not the end, so the view is seen sliding in.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        shownView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}
