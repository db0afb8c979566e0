/*
 * Handles a pick from the transform panel: unlocked items rotate or mirror the bitmap through
 * applyTransform, locked ones open the unlock dialog, and every pick is tracked by name.
 */
package com.talnodor.snapy.editor;

import com.talnodor.snapy.filters.FilterSelectListener;
import com.talnodor.snapy.filters2.FilterItem;

class ToolSelectListener implements FilterSelectListener {

	final EditFragment editFragment;

	ToolSelectListener(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onFilterSelected(FilterItem filter) {
		if (!filter.isLocked(editFragment.getActivity())) {
			editFragment.applyTransform(filter.getFilterType());
		} else {
			editFragment.showUnlockDialog();
		}
		editFragment.trackEvent("tool_selected", filter.getName(editFragment.getActivity()));
	}

}
