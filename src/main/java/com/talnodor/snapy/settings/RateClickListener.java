/*
 * Handles the rate card by logging the tap, then opening this app's store listing through a market
 * scheme URI built from its package name.
 */
package com.talnodor.snapy.settings;

import android.view.View;

class RateClickListener implements View.OnClickListener {

    final MainSettingsFragment fragment;

    RateClickListener(MainSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackUxEvent("button_click", "rate us");
        fragment.openUrl("market://details?id="
                + "com.talnodor.snapy");
    }

}
