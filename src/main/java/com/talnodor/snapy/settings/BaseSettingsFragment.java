/*
 * Template for card-based settings screens. onCreateView inflates the subclass layout, finds the
 * CardUI, turns off swiping and calls setupViews. Each onResume then creates a fresh SettingsTask
 * from the subclass and executes it to fill the cards. Preferences, the event tracker and the
 * navigator are shared with subclasses and their helpers; the tracker and navigator are optional
 * and are checked for null before use.
 */
package com.talnodor.snapy.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fima.cardsui.views.CardUI;
import com.talnodor.snapy.R;
import com.talnodor.snapy.util.EventTracker;
import com.talnodor.snapy.util.WindowServiceCallbacks;

public abstract class BaseSettingsFragment extends Fragment {

    protected View rootView;
    protected CardUI cardUI;
    protected EventTracker tracker;
    protected WindowServiceCallbacks navigator;
    private SharedPreferences prefs;
	
	protected abstract int getLayoutId();
	protected abstract SettingsTask createLoaderTask();
	protected abstract void setupViews();
	
	/**
	 * Lazily fetches the default SharedPreferences on first use, so the first call needs the
	 * fragment attached to an activity.
	 */
	protected SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        }
        return prefs;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
        cardUI = (CardUI) rootView.findViewById(R.id.cardsview);
        cardUI.setSwipeable(false);
        setupViews();
		return rootView;
	}

    public void setTracker(EventTracker tracker) {
        this.tracker = tracker;
    }

    public void setNavigator(WindowServiceCallbacks navigator) {
        this.navigator = navigator;
    }

    /**
     * Fixes the category to "ux_settings", and like trackEvent passes null as the last argument;
     * calls are dropped when no tracker was set.
     */
    protected void trackUxEvent(String action, String label) {
        if(tracker != null) tracker.trackEvent("ux_settings", action, label, null);
    }

    protected void trackEvent(String category, String action, String label) {
        if(tracker != null) tracker.trackEvent(category, action, label, null);
    }
	
	@Override
	public void onResume() {
		super.onResume();
        try{
			// A new task is built on every resume because an AsyncTask can be executed only once;
			// the String[] argument is what the loaders' doInBackground casts its params to.
			if(isAdded())
                createLoaderTask().execute(new String[]{""});
		} catch(Exception e) {
            // failures while starting the loader are ignored
        }
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

}
