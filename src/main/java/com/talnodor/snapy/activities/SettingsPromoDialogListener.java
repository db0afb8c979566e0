/*
 * Handles confirmation of the promo-code dialog by logging and then applying whatever code was
 * typed.
 */
package com.talnodor.snapy.activities;

import android.content.DialogInterface;
import android.widget.EditText;

class SettingsPromoDialogListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    private final EditText promoInput;

    SettingsPromoDialogListener(SettingsActivity activity, EditText promoInput) {
        this.activity = activity;
        this.promoInput = promoInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sends a "premium"/"promotion" event with the entered code as its label and no value,
        // before the code is applied.
        activity.trackEvent("premium", "promotion", promoInput.getText().toString(),
                null);
        activity.applyPromoCode(promoInput.getText().toString());
    }
}
