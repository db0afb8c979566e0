/*
 * Feeds slider moves back to the window size page: each progress change is converted to a size by
 * the SliderCard, applied to the preview icon and committed to preferences under WINDOW_SIZE.
 */
package com.talnodor.snapy.settings;

import android.widget.SeekBar;

import com.talnodor.snapy.cards.SliderCard;

class WindowSizeListener implements SeekBar.OnSeekBarChangeListener {

    final WindowSizeFragment fragment;
    private final SliderCard sizeItem;

    WindowSizeListener(WindowSizeFragment fragment, SliderCard size) {
        this.fragment = fragment;
        this.sizeItem = size;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs whether or not the change came from the user, because fromUser is not checked,
        // and each change also commits the preference.
        fragment.setWindowSize(sizeItem.progressToValue(progress));
        fragment.getPrefs().edit()
                .putInt("WINDOW_SIZE", sizeItem.progressToValue(progress))
                .commit();
    }
}
