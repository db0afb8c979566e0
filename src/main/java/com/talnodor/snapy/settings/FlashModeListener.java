/*
 * Saves the flash mode tapped in its list card under FLASH_MODE, which createFlashModeItem reads
 * back to preselect the entry.
 */
package com.talnodor.snapy.settings;

import android.view.View;
import android.widget.AdapterView;

import com.talnodor.snapy.cards.ListCard;

class FlashModeListener implements AdapterView.OnItemClickListener {
	final CameraSettingsFragment fragment;
	private final ListCard optionsItem;

	FlashModeListener(CameraSettingsFragment fragment, ListCard card) {
		this.fragment = fragment;
		optionsItem = card;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the card's items, which are the camera's supported flash modes in
		// order.
		fragment.getPrefs().edit().putString("FLASH_MODE", optionsItem.getItems()[position]).commit();
	}
}
