package com.talnodor.snapy.util;

import android.content.DialogInterface;

/**
 * Negative button of the unlock and shortcut dialogs: only dismisses the dialog.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
