/*
 * Stores the tapped row's index, not a size, under PICTURE_SIZE; the index follows the order of
 * the camera's supported picture sizes.
 */
package com.talnodor.snapy.settings;

import android.view.View;
import android.widget.AdapterView;

class PictureSizeListener implements AdapterView.OnItemClickListener {
    final CameraSettingsFragment fragment;

    PictureSizeListener(CameraSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.getPrefs().edit().putInt("PICTURE_SIZE", position).commit();
    }
}
