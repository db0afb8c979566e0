/*
 * Tutorial card click handler: it sends a tracking event, then opens the tutorial and finishes the
 * hosting activity.
 */
package com.talnodor.snapy.settings;

import android.view.View;

class TutorialClickListener implements View.OnClickListener {
    final MainSettingsFragment owner;

    TutorialClickListener(MainSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.trackUxEvent("button_click", "show tutorial");
        owner.openTutorial(true);
    }
}
