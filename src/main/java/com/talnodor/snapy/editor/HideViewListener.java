package com.talnodor.snapy.editor;

import android.view.View;
import android.view.animation.Animation;

/**
 * AnimationListener that sets target view's visibility to gone, used to completely hide views after animations.
 */
class HideViewListener implements Animation.AnimationListener {
    private final View hiddenView;
    final EditFragment host;

    HideViewListener(EditFragment host, View hiddenView) {
        this.host = host;
        this.hiddenView = hiddenView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    /**
     * Setting GONE after the animation, not before, lets the exit animation play out fully and
     * then frees the view's layout space.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        hiddenView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}
