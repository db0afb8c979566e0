/*
 * Handles the Facebook card tap: it logs the tap as a UX event, then asks the fragment to open a
 * fixed page URL.
 */
package com.talnodor.snapy.settings;

import android.view.View;

class FacebookClickListener implements View.OnClickListener {

    final MainSettingsFragment fragment;

    FacebookClickListener(MainSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackUxEvent("button_click", "facebook page");
        fragment.openUrl("https://www.facebook.com/AcmeStudio");
    }

}
