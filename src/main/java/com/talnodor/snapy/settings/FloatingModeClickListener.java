/*
 * Click listener that IconSettingsFragment attaches to its floating-mode-only layout when the
 * stored mode is not floating icon.
 */
package com.talnodor.snapy.settings;

import android.view.View;

class FloatingModeClickListener implements View.OnClickListener {
    final IconSettingsFragment owner;

    FloatingModeClickListener(IconSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
