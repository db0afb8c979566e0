/*
 * Saves the scene mode tapped in its list card under SCENE_MODE, which createSceneModeItem reads
 * back to preselect the entry.
 */
package com.talnodor.snapy.settings;

import android.view.View;
import android.widget.AdapterView;

import com.talnodor.snapy.cards.ListCard;

class SceneModeListener implements AdapterView.OnItemClickListener {
	final CameraSettingsFragment fragment;
	private final ListCard optionsItem;

	SceneModeListener(CameraSettingsFragment fragment, ListCard card) {
		this.fragment = fragment;
		optionsItem = card;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the card's items, the camera's supported scene modes in order.
		fragment.getPrefs().edit().putString("SCENE_MODE", optionsItem.getItems()[position]).commit();
	}
}
