/*
 * Slider listener for the icon size card: each progress change is mapped through the card's range
 * to a size, applied to the sample icon with a layout request, and saved under ICON_SIZE.
 */
package com.talnodor.snapy.settings;

import android.widget.SeekBar;

import com.talnodor.snapy.cards.SliderCard;

class IconSizeListener implements SeekBar.OnSeekBarChangeListener {
    final IconSettingsFragment owner;
    private final SliderCard item;

    IconSizeListener(IconSettingsFragment owner, SliderCard item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.setIconSize(item.progressToValue(progress));
        // This is saved on every progress step, including ones not made by the user, and commit()
        // writes to disk before returning.
        owner.getPrefs().edit().putInt("ICON_SIZE", item.progressToValue(progress)).commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
