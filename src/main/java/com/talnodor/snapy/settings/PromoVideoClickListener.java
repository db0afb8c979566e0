/*
 * Handles the promo video card by logging the tap and then opening a fixed YouTube video URL
 * through the fragment.
 */
package com.talnodor.snapy.settings;

import android.view.View;

class PromoVideoClickListener implements View.OnClickListener {

    final MainSettingsFragment fragment;

    PromoVideoClickListener(MainSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackUxEvent("button_click", "show promo video");
        fragment.openUrl("http://www.youtube.com/watch?v=QPnS6lM8uxw");
    }

}
