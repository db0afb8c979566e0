/*
 * Base for loaders started by BaseSettingsFragment.onResume, holding their fragment.
 */
package com.talnodor.snapy.settings;

import android.os.AsyncTask;

abstract class SettingsTask extends AsyncTask {
    final BaseSettingsFragment owner;

    SettingsTask(BaseSettingsFragment owner) {
        this.owner = owner;
    }

}
