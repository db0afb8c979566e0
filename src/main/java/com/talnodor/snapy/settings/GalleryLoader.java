/*
 * Refreshes the gallery grid: onPreExecute empties the owner's adapter, doInBackground lists the
 * photos in CameraController's photo directory, and onPostExecute adds them and notifies the grid.
 */
package com.talnodor.snapy.settings;

import android.os.AsyncTask;

import com.talnodor.snapy.camera.CameraController;

import java.util.List;

class GalleryLoader extends AsyncTask {
	final GallerySettingsFragment owner;
	
	GalleryLoader(GallerySettingsFragment fragment) {
		owner = fragment;
	}

	/**
	 * The params are not used; the directory always comes from CameraController.
	 */
	protected List loadItems(String... params) {
		return CameraController.listPhotos(CameraController.getPhotoDirectory());
	}

	protected void showItems(List results) {
		owner.getAdapter().addItems(results);		
		owner.getAdapter().notifyDataSetChanged();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadItems((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showItems((List) result);
	};
	
	@Override 
	protected void onPreExecute() {
		owner.getAdapter().clearItems();
		owner.getAdapter().notifyDataSetChanged();
	}
}
