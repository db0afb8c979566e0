/*
 * Handles a pick from the adjustment panel: an unlocked item is created, added to the stack,
 * named, and its seek-bar panel slides in, while a locked item opens the unlock dialog. Every pick
 * is tracked.
 */
package com.talnodor.snapy.editor;

import com.talnodor.snapy.filters.FilterSelectListener;
import com.talnodor.snapy.filters2.FilterItem;

class SettingsSelectListener implements FilterSelectListener {

	final EditFragment editFragment;

	SettingsSelectListener(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onFilterSelected(FilterItem filter) {
		if (!filter.isLocked(editFragment.getActivity())) {
			editFragment.addFilter(filter.createFilter(editFragment.getActivity()));
			editFragment.showFilterName(filter.getName(editFragment.getActivity()));
			editFragment
					.animateTransition(editFragment.tabsHolder, editFragment.valuePanel);
		} else {
			editFragment.showUnlockDialog();
		}
		editFragment.trackEvent("settings_selected", filter.getName(editFragment.getActivity()));
	}

}
