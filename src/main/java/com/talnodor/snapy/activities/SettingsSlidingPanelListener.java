/*
 * Ties the settings sliding panel's movement to the UI: the panel button fades with the slide
 * offset, and the action bar hides once the panel is nearly open.
 */
package com.talnodor.snapy.activities;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class SettingsSlidingPanelListener implements SlidingUpPanelLayout.PanelSlideListener {

    final SettingsActivity activity;

    private final View panelButton;

    SettingsSlidingPanelListener(SettingsActivity activity, View panelButton) {
        this.activity = activity;
        this.panelButton = panelButton;
    }

    /**
     * Collapse, expand and anchor need no handling, since onPanelSlide reacts to every offset
     * change.
     */
    @Override
    public void onPanelCollapsed(View view) {
    }

    @Override
    public void onPanelExpanded(View view) {
    }

    @Override
    public void onPanelAnchored(View view) {
    }

    @Override
    public void onPanelSlide(View view, float slideOffset) {
        // The button fades as the panel opens: the offset runs from 1 when collapsed to 0 when
        // expanded.
        panelButton.setAlpha(slideOffset);
        // At an offset of 0.1 the bar hides, and at 0.5 it shows; the isShowing checks avoid
        // calling hide or show again on every slide event.
        if (slideOffset < .2) {
            if (activity.getActionBar().isShowing()) {
                activity.getActionBar().hide();
            }
        } else if (!activity.getActionBar().isShowing()) {
            activity.getActionBar().show();
        }
    }
}
