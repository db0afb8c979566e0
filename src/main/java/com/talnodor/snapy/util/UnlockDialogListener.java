/*
 * When the dialog's positive button is clicked, starts SettingsActivity in a new task, passing the
 * unlock page's URI as a string under the "STARTUP_URI" extra.
 */
package com.talnodor.snapy.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.talnodor.snapy.activities.SettingsActivity;
import com.talnodor.snapy.settings.UnlockFragment;

/**
 * Positive button of the unlock dialog: opens the settings on the unlock page.
 */
class UnlockDialogListener implements DialogInterface.OnClickListener {

    final Context context;

    UnlockDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(context, SettingsActivity.class);
        // Android needs this flag when startActivity is called on a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("STARTUP_URI", UnlockFragment.UNLOCK_URI.toString());
        context.startActivity(intent);
    }
}
