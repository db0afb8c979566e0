/*
 * Confirms the start-up promo dialog by saving a preference flag, so the activity can tell the
 * promo has been shown, then closing the dialog.
 */
package com.talnodor.snapy.activities;

import android.content.DialogInterface;

class SettingsStartupPromoListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    SettingsStartupPromoListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit writes synchronously, so the flag is stored before the dialog is dismissed.
        activity.getPrefs()
                .edit()
                .putBoolean("is_shown_startup_promo_dialog",
                        true).commit();
        dialog.dismiss();
    }
}
