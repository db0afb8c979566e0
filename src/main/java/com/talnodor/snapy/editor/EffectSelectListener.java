package com.talnodor.snapy.editor;

import com.talnodor.snapy.filters.FilterSelectListener;
import com.talnodor.snapy.filters2.FilterItem;

/**
 * EventListener for when user presses an effect button.
 */
class EffectSelectListener implements FilterSelectListener {
    final EditFragment host;

    EffectSelectListener(EditFragment host) {
        this.host = host;
    }

    @Override
    public void onFilterSelected(FilterItem filterItem) {
        // A locked filter sets nothing and shows the unlock dialog; the event is tracked either
        // way, so locked taps are counted too.
        if (!filterItem.isLocked(host.getActivity())) {
            // create a filter for the user by calling the item's creator and set it as the effect
            host.setFilter(filterItem.createFilter(host.getActivity()));
        } else {
            // filter is locked
            host.showUnlockDialog();
        }

        // tracking
        host.trackEvent("effect_selected", filterItem.getName(host.getActivity()));
    }
}
