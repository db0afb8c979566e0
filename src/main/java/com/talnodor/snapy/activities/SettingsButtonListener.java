/*
 * Routes any click to the settings activity's button handler, ignoring which view was clicked.
 */
package com.talnodor.snapy.activities;

import android.view.View;

class SettingsButtonListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsButtonListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleButtonClick();
    }
}
