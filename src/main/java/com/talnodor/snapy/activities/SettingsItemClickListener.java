package com.talnodor.snapy.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Turns a list tap into a URI selection: the tapped position is mapped to its URI through the
 * activity's adapter.
 */
class SettingsItemClickListener implements AdapterView.OnItemClickListener {

    final SettingsActivity activity;

    SettingsItemClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position,
            long id) {
        activity.selectUri(activity.uriAdapter.getItemUri(position));
        // Collapses the sliding panel only after the URI is selected.
        activity.slidingPanel.collapsePane();
    }
}
