/*
 * Stores the tapped vertical alignment row as an index under WINDOW_VERTICAL_ALIGNMENT, where 0 is
 * top, 1 center and 2 bottom.
 */
package com.talnodor.snapy.settings;

import android.view.View;
import android.widget.AdapterView;

class VerticalAlignListener implements AdapterView.OnItemClickListener {

    final WindowSizeFragment fragment;

    VerticalAlignListener(WindowSizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.getPrefs().edit().putInt("WINDOW_VERTICAL_ALIGNMENT", position).commit();
    }

}
