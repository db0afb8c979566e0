package com.talnodor.snapy.activities;

import android.view.View;

import com.sothree.slidinguppanel.c;

class SettingsSlidingPanelListener implements c {

    final SettingsActivity activity;

    private final View panelView;

    SettingsSlidingPanelListener(SettingsActivity activity, View panelView) {
        this.activity = activity;
        this.panelView = panelView;
    }

    @Override
    public void a(View view) {
    }

    @Override
    public void b(View view) {
    }

    @Override
    public void a(View view, float slideOffset) {
        // Panel opacity follows the slide offset, from 0 when collapsed to 1 when expanded.
        panelView.setAlpha(slideOffset);
        // The action bar is hidden below 0.2 and shown otherwise, toggled only when its state
        // actually changes.
        if (slideOffset < .2) {
            if (activity.getActionBar().isShowing()) {
                activity.getActionBar().hide();
            }
        } else if (!activity.getActionBar().isShowing()) {
            activity.getActionBar().show();
        }
    }
}
