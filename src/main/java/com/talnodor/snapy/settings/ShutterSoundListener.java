/*
 * Saves the shutter sound switch state under SHUTTER_SOUND, which createShutterSoundItem reads
 * back with true as default.
 */
package com.talnodor.snapy.settings;

import android.widget.CompoundButton;

class ShutterSoundListener implements CompoundButton.OnCheckedChangeListener {
	final CameraSettingsFragment fragment;

	ShutterSoundListener(CameraSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.getPrefs().edit().putBoolean("SHUTTER_SOUND", isChecked).commit();
	}
}
