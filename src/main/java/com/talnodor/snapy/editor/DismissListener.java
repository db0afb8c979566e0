/*
 * Dialog button listener that only dismisses its dialog; the host fragment and its edit state are
 * left as they are.
 */
package com.talnodor.snapy.editor;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final EditFragment host;

    DismissListener(EditFragment host) {
        this.host = host;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
