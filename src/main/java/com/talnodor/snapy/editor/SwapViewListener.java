/*
 * Chains two view animations: when the first view's animation ends, that view is set to GONE and
 * the host starts a slide-up animation on the next view.
 */
package com.talnodor.snapy.editor;

import android.view.View;
import android.view.animation.Animation;

/**
 * AnimationListener that hides one view and then slides up the next one.
 */
class SwapViewListener implements Animation.AnimationListener {
    final EditFragment host;
    private final View nextView;
    private final View hiddenView;

    SwapViewListener(EditFragment host, View hiddenView, View nextView) {
        this.host = host;
        this.hiddenView = hiddenView;
        this.nextView = nextView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        hiddenView.setVisibility(View.GONE);
        // The next view starts moving only after the first one has been removed from the layout.
        nextView.startAnimation(host.createSlideUpAnimation(nextView));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}
