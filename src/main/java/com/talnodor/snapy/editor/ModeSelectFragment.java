/*
 * Builds the mode selection page from its layout, checks the radio button that matches the mode
 * stored in shared preferences, and then attaches a listener that saves later choices. A missing
 * preference falls back to the default mode. The button is checked before the listener is
 * attached, so setting the starting state does not write the preference again.
 */
package com.talnodor.snapy.editor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.talnodor.snapy.R;
import com.talnodor.snapy.util.AppMode;
import com.talnodor.snapy.util.Defaults;

/**
 * Mode select page of the introduction, will enable mode change while browsing the introduction.
 */
public class ModeSelectFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tutorial_so, container, false);
        // This same preferences object is handed to the listener, so reads and writes go through
        // one store.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // checks the appropriate radio button according to preferences
        int selectedMode = prefs.getInt("SNAPY_MODE", Defaults.defaultMode.ordinal());
        int selectedRadio;
        // Floating icon, notification and off map to their own buttons; any other mode falls back
        // to the floating button.
        switch (AppMode.fromValue(selectedMode)) {
            case FloatingIcon:
                selectedRadio = R.id.radioFloating;
                break;
            case Notification:
                selectedRadio = R.id.radioNotification;
                break;
            case Off:
                selectedRadio = R.id.radioShortcut;
                break;
            default:
                selectedRadio = R.id.radioFloating;
        }
        ((RadioGroup)rootView.findViewById(R.id.radioMode)).check(selectedRadio);
        // listens to changes
        ((RadioGroup)rootView.findViewById(R.id.radioMode))
                .setOnCheckedChangeListener(new ModeChangeListener(this, selectedMode, prefs));
        return rootView;
    }
}
