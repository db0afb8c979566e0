/*
 * Stores the tapped row index under ICON_VERTICAL_ALIGNMENT. The index follows
 * IconSettingsFragment's list order, so 0 is top, 1 is center and 2 is bottom.
 */
package com.talnodor.snapy.settings;

import android.view.View;
import android.widget.AdapterView;

class IconVerticalAlignListener implements AdapterView.OnItemClickListener {
    final IconSettingsFragment owner;

    IconVerticalAlignListener(IconSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.getPrefs().edit().putInt("ICON_VERTICAL_ALIGNMENT", position).commit();
    }
}
