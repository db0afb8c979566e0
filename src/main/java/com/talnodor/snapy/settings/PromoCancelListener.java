/*
 * Handles the promo-code dialog's cancel button by dismissing the dialog and doing nothing else.
 */
package com.talnodor.snapy.settings;

import android.content.DialogInterface;

class PromoCancelListener implements DialogInterface.OnClickListener {
    final UnlockFragment owner;

    PromoCancelListener(UnlockFragment dialogFragment) {
        owner = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
