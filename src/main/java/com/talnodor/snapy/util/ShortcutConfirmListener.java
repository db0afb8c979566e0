package com.talnodor.snapy.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Yes button of the shortcut dialog: adds the home-screen shortcut to the activity class.
 */
class ShortcutConfirmListener implements DialogInterface.OnClickListener {

    /** The dialog's context; it is an Activity. */
    final Context context;
    final Class<?> activityClass;

    ShortcutConfirmListener(Context context, Class<?> activityClass) {
        this.context = context;
        this.activityClass = activityClass;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.installShortcut((Activity) context, activityClass);
    }
}
