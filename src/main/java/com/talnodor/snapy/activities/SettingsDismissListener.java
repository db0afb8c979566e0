/*
 * Dialog button handler that simply dismisses the dialog, whichever button was pressed.
 */
package com.talnodor.snapy.activities;

import android.content.DialogInterface;

class SettingsDismissListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    SettingsDismissListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
