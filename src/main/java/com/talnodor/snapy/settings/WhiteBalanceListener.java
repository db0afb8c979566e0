/*
 * Saves the white balance mode tapped in its list card under WHITE_BALANCE, which
 * createWhiteBalanceItem reads back to preselect the entry.
 */
package com.talnodor.snapy.settings;

import android.view.View;
import android.widget.AdapterView;

import com.talnodor.snapy.cards.ListCard;

class WhiteBalanceListener implements AdapterView.OnItemClickListener {
	final CameraSettingsFragment fragment;
	private final ListCard optionsItem;

	WhiteBalanceListener(CameraSettingsFragment fragment, ListCard card) {
		this.fragment = fragment;
		optionsItem = card;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the card's items, the camera's supported white balance modes in
		// order.
		fragment.getPrefs().edit().putString("WHITE_BALANCE", optionsItem.getItems()[position]).commit();
	}
}
