/*
 * Handles the Twitter card tap by logging it as a UX event and then opening a fixed profile URL
 * through the fragment.
 */
package com.talnodor.snapy.settings;

import android.view.View;

class TwitterClickListener implements View.OnClickListener {

    final MainSettingsFragment fragment;

    TwitterClickListener(MainSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackUxEvent("button_click", "twitter page");
        fragment.openUrl("https://twitter.com/AcmeStudio");
    }

}
