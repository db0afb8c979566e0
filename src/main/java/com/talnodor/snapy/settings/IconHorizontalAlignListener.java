/*
 * Stores the tapped row index under ICON_HORIZONTAL_ALIGNMENT. The index follows
 * IconSettingsFragment's list order, so 0 is right, 1 is center and 2 is left.
 */
package com.talnodor.snapy.settings;

import android.view.View;
import android.widget.AdapterView;

class IconHorizontalAlignListener implements AdapterView.OnItemClickListener {
    final IconSettingsFragment owner;

    IconHorizontalAlignListener(IconSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.getPrefs().edit().putInt("ICON_HORIZONTAL_ALIGNMENT", position).commit();
    }
}
