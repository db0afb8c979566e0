/*
 * Stores the tapped horizontal alignment row as an index under WINDOW_HORIZONTAL_ALIGNMENT, where
 * 0 is right, 1 center and 2 left.
 */
package com.talnodor.snapy.settings;

import android.view.View;
import android.widget.AdapterView;

class HorizontalAlignListener implements AdapterView.OnItemClickListener {

    final WindowSizeFragment fragment;

    HorizontalAlignListener(WindowSizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.getPrefs().edit().putInt("WINDOW_HORIZONTAL_ALIGNMENT", position).commit();
    }
}
