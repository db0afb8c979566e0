/*
 * Handles picks on the mode list. The position is saved as SNAPY_MODE; floating icon starts the
 * icon window, notification starts its service, and off stops both, cancels the task and shows a
 * shortcut dialog. During the restore callback flagged by owner.initializing, starting the icon
 * window, the dialog and the tracking event are skipped, but the preference write and the service
 * calls still run.
 */
package com.talnodor.snapy.settings;

import android.view.View;
import android.widget.AdapterView;

import com.talnodor.snapy.activities.ShowFloatingActivity;
import com.talnodor.snapy.util.AppMode;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.windows.FloatingIconWindow;
import com.talnodor.snapy.windows.NotificationService;

class ModeItemClickListener implements AdapterView.OnItemClickListener {
    final MainSettingsFragment owner;

    ModeItemClickListener(MainSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.getPrefs().edit().putInt("SNAPY_MODE", position).commit();
        if (position == AppMode.FloatingIcon.ordinal()) {
            if (!owner.initializing) {
                AppUtils.startLoadingTask(owner.getActivity(), FloatingIconWindow.class);
            }
        } else if (position == AppMode.Notification.ordinal()) {
            AppUtils.startService(owner.getActivity(), NotificationService.class);
        } else if (position == AppMode.Off.ordinal()) {
            AppUtils.stopService(owner.getActivity(), NotificationService.class);
            AppUtils.stopService(owner.getActivity(), FloatingIconWindow.class);
            AppUtils.cancelTask();
            if (!owner.initializing) {
                AppUtils.showShortcutDialog(owner.getActivity(), ShowFloatingActivity.class);
            }
        }
        if (!owner.initializing) {
            owner.trackUxEvent("snapy_mode", position + "");
        }
        // Cleared after any first callback, so every later pick counts as a user choice until
        // createModeItem sets the flag again.
        owner.initializing = false;
    }
}
