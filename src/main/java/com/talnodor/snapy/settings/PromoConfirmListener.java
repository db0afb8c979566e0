/*
 * Handles the promo dialog's OK button. The typed text is first reported as a premium/promotion
 * event and then passed to the fragment's EditSettings, a step that is skipped when none has been
 * set.
 */
package com.talnodor.snapy.settings;

import android.content.DialogInterface;
import android.widget.EditText;

class PromoConfirmListener implements DialogInterface.OnClickListener {
    private final EditText input;
    final UnlockFragment owner;

    PromoConfirmListener(UnlockFragment dialogFragment, EditText text) {
        owner = dialogFragment;
        input = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        owner.trackEvent("premium", "promotion", input.getText().toString());

        if (owner.editSettings != null)
            owner.editSettings.applyPromoCode(input.getText().toString());
    }
}
