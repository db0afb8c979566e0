/*
 * Handles the contact tap by logging the event and then having the fragment compose a feedback
 * email to a fixed address.
 */
package com.talnodor.snapy.settings;

import android.view.View;

class ContactClickListener implements View.OnClickListener {

    final MainSettingsFragment fragment;

    ContactClickListener(MainSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackUxEvent("button_click", "contact us");
        fragment.sendFeedbackEmail("tickets@feedback.example");
    }
    
}
