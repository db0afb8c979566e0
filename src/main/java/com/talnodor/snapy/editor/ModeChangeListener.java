/*
 * Turns a radio button choice on the mode selection page into an app mode and commits it to shared
 * preferences under SNAPY_MODE. Picking the shortcut button also installs a shortcut to the
 * floating activity, while storing the Off mode.
 */
package com.talnodor.snapy.editor;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.talnodor.snapy.R;
import com.talnodor.snapy.activities.ShowFloatingActivity;
import com.talnodor.snapy.util.AppMode;
import com.talnodor.snapy.util.AppUtils;

class ModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final ModeSelectFragment fragment;
    private final int initialMode;
    private final SharedPreferences prefs;

    ModeChangeListener(ModeSelectFragment fragment, int initialMode, SharedPreferences prefs) {
        this.fragment = fragment;
        this.initialMode = initialMode;
        this.prefs = prefs;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Stored as the enum's ordinal, the same form ModeSelectFragment reads back through
        // AppMode.fromValue.
        int selectedMode;
        switch (checkedId) {
            case R.id.radioShortcut:
                selectedMode = AppMode.Off.ordinal();
                // install shortcut
                AppUtils.installShortcut(fragment.getActivity(), ShowFloatingActivity.class);
                break;
            case R.id.radioFloating:
                selectedMode = AppMode.FloatingIcon.ordinal();
                break;
            case R.id.radioNotification:
                selectedMode = AppMode.Notification.ordinal();
                break;
            // An unknown button id writes back the mode read when the page was built, rather than
            // any later choice.
            default:
                selectedMode = initialMode;
        }

        // updates app mode
        prefs.edit().putInt("SNAPY_MODE", selectedMode).commit();
    }
}
