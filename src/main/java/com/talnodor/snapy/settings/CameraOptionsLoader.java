/*
 * Background loader for the camera settings screen. onPreExecute shows the progress bar and clears
 * the old cards. doInBackground opens the camera, reads its parameters and asks the fragment to
 * build cards into a primary list (shutter sound, flash, picture size) and a secondary list
 * (exposure, antibanding, scene mode, white balance). onPostExecute adds the primary cards, then
 * the titled stack, then the secondary cards, and refreshes the view.
 */
package com.talnodor.snapy.settings;

import android.hardware.Camera;
import android.util.Log;
import android.view.View;

import com.fima.cardsui.objects.Card;
import com.fima.cardsui.objects.CardStack;
import com.talnodor.snapy.R;
import com.talnodor.snapy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class CameraOptionsLoader extends SettingsTask {
	final CameraSettingsFragment fragment;
	List<Card> primaryItems = new ArrayList<Card>();
	List<Card> secondaryItems = new ArrayList<Card>();
	CardStack cardSection;
	Camera camera;
	Camera.Parameters parameters;
	
	CameraOptionsLoader(CameraSettingsFragment fragment) {
		super(fragment);
		this.fragment = fragment;
	}
	
	protected String loadSettings(String... params) {
        try {
            camera = Camera.open();
            // Camera.open() returns null when the device has no back-facing camera, so camera id 0
            // is tried instead.
            if(camera == null) camera = Camera.open(0);

            parameters = camera.getParameters();

            Card item = fragment.createShutterSoundItem();
            if(item != null) primaryItems.add(item);

            item = fragment.createFlashModeItem(parameters);
            if(item != null) primaryItems.add(item);

            item = fragment.createPictureSizeItem(parameters);
            if(item != null) primaryItems.add(item);

            cardSection = new CardStack();
            cardSection.setTitle(AppUtils.getString(fragment.getActivity(), R.string.settings_more_options));

            item = fragment.createExposureItem(parameters);
            if(item != null) secondaryItems.add(item);

            item = fragment.createAntibandingItem(parameters);
            if(item != null) secondaryItems.add(item);

            item = fragment.createSceneModeItem(parameters);
            if(item != null) secondaryItems.add(item);

            item = fragment.createWhiteBalanceItem(parameters);
            if(item != null) secondaryItems.add(item);
        } catch(Exception e) {
            // The cards built so far are still shown.
            Log.e(CameraSettingsFragment.TAG, CameraSettingsFragment.TAG, e);
        } finally {
            // Releasing in finally frees the camera whether or not building the cards threw, since
            // only the parameters are needed afterwards.
            if(camera != null) camera.release();
        }
		return null;
	}
	
	protected void showSettings(String results) {
		// The task can finish after the fragment has been detached; without an activity the views
		// are not touched.
		if(fragment.getActivity() == null) return;

		fragment.rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
		
		for(Card item : primaryItems) {
			fragment.cardUI.addCard(item);
		}
		
		fragment.cardUI.addStack(cardSection);
		
		for(Card item : secondaryItems) {
			fragment.cardUI.addCard(item);
		}
		
		fragment.cardUI.refresh();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The cast holds because BaseSettingsFragment.onResume executes the task with a String[].
		return loadSettings((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showSettings((String) result);
	};
	
	@Override
	protected void onPreExecute() {
		fragment.rootView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
		fragment.cardUI.clearCards();
	};
	
	
}
