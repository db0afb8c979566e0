/*
 * Requests the shot from a worker thread and is its own PictureCallback. doInBackground returns as
 * soon as the request is made, so the "took it" log can come before the JPEG arrives.
 */
package com.talnodor.snapy.camera;

import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

public class TakePictureTask extends AsyncTask<String, Integer, String> implements PictureCallback {

	final CameraController controller;

	public TakePictureTask(CameraController controller) {
		super();
		this.controller = controller;
	}

	@Override
	protected void onPreExecute() {
		Log.i("Camer Loader", "Taking Picture");
	}

	protected String takePictureInBackground(String... param) {
		controller.camera.takePicture(null, null, this);
		return null;
    }

    protected void onCaptureFinished(String result) {
    	Log.i("Camer Loader", "took it");
    }

 	@Override
	protected String doInBackground(String... param) {
		return takePictureInBackground(param);
	}

 	@Override
	protected void onPostExecute(String result) {
		onCaptureFinished(result);
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		try {
			if (controller.userCallback != null) {
				controller.userCallback.onPictureTaken(data, camera);
			}
			this.controller.camera.startPreview();
		} catch (Exception ex) {
			Toast.makeText(this.controller.context, "Error with picture", Toast.LENGTH_SHORT).show();
		}
	}
}
