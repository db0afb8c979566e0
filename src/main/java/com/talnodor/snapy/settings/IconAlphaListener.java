/*
 * Slider listener for the icon opacity card: each progress change is mapped through the card's 0
 * to 100 range, shown at once on the sample icon, and saved under ICON_ALPHA.
 */
package com.talnodor.snapy.settings;

import android.widget.SeekBar;

import com.talnodor.snapy.cards.SliderCard;

class IconAlphaListener implements SeekBar.OnSeekBarChangeListener {
    final IconSettingsFragment owner;
    private final SliderCard item;

    IconAlphaListener(IconSettingsFragment owner, SliderCard item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.setIconAlpha(item.progressToValue(progress));
        // Runs on every progress step, whether or not fromUser is set, and commit() writes to disk
        // before returning.
        owner.getPrefs().edit().putInt("ICON_ALPHA", item.progressToValue(progress)).commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
