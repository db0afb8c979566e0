/*
 * Saves the exposure slider value under EXPOSURE, converting bar progress with the card's
 * progressToValue so the stored number matches createExposureItem's compensation range.
 */
package com.talnodor.snapy.settings;

import android.widget.SeekBar;

import com.talnodor.snapy.cards.SliderCard;

class ExposureListener implements SeekBar.OnSeekBarChangeListener {
	final CameraSettingsFragment fragment;
	private final SliderCard seekBarItem;

	ExposureListener(CameraSettingsFragment fragment, SliderCard card) {
		this.fragment = fragment;
		seekBarItem = card;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Every progress change is stored, whether or not it came from the user.
		fragment.getPrefs().edit().putInt("EXPOSURE", seekBarItem.progressToValue(progress)).commit();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	

}
