/*
 * Handles the feedback card by logging a "uservoice" tap and then opening a fixed feedback page
 * URL through the fragment.
 */
package com.talnodor.snapy.settings;

import android.view.View;

class UserVoiceClickListener implements View.OnClickListener {

    final MainSettingsFragment fragment;

    UserVoiceClickListener(MainSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackUxEvent("button_click", "uservoice");
        fragment.openUrl("http://feedback.example/");
    }

}
