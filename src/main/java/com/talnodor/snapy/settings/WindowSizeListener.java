package com.talnodor.snapy.settings;

import android.widget.SeekBar;

import com.talnodor.snapy.cards.SliderCard;

/**
 * Applies slider changes live and saves them on every move.
 */
class WindowSizeListener implements SeekBar.OnSeekBarChangeListener {

    final WindowSizeFragment fragment;
    private final SliderCard sizeItem;

    WindowSizeListener(WindowSizeFragment fragment, SliderCard size) {
        this.fragment = fragment;
        this.sizeItem = size;
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int data, boolean arg2) {
        // The raw progress is mapped through the card, because the seek bar position is not itself
        // a pixel size.
        fragment.setWindowSize(sizeItem.progressToValue(data));
        // commit writes synchronously each time the value changes, including changes made in code.
        fragment.getPrefs().edit()
                .putInt("WINDOW_SIZE", sizeItem.progressToValue(data))
                .commit();
    }
}
