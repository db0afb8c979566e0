package com.talnodor.snapy.camera;

import android.os.AsyncTask;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.talnodor.snapy.R;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.views.CameraPreview;

/**
 * Opens and configures the camera on a background thread, then hands it to the preview on the UI
 * thread.
 */
class CameraOpenTask extends AsyncTask<Integer, Void, Void> {

	final CameraController controller;

	CameraOpenTask(CameraController controller) {
		super();
		this.controller = controller;
	}

	@Override
	protected void onPreExecute() {
		// The preview view is created and attached only once per controller; later opens reuse it.
		if (controller.preview == null) {
        	controller.preview = new CameraPreview(controller.context);
        	FrameLayout container = controller.container;
        	container.removeAllViews();
        	container.addView(controller.preview);
        }
	}

	protected Void openInBackground(Integer... cameras) {

		// Parameters are configured here, before the preview receives the camera in onCameraReady.
		controller.camera  = controller.openCamera(cameras[0]);

		if (controller.camera != null) {
			controller.configureCamera();
		}
		return null;
    }

    protected void onCameraReady(Void result) {

        // Runs even when opening failed, so the preview may receive a null camera.
        controller.preview.setNewCamera(controller.camera);
        // applyFlashMode forces the flash off at or below 20%; this toast shows only below it.
        if (AppUtils.getBatteryLevel(controller.context) < 0.2f) {
        	Toast.makeText(controller.context, AppUtils.getStringOrEmpty(controller.context, R.string.window_camera_flashdisabled), Toast.LENGTH_SHORT).show();
        }
        // Told here, on the main thread, and not from the opening thread: there it could come
        // before the window that is showing has been added, and so close nothing.
        if (controller.camera == null && controller.errorListener != null) {
        	controller.errorListener.onCameraError();
        }
    }

 	@Override
	protected Void doInBackground(Integer... cameras) {
		return this.openInBackground(cameras);
	}

 	@Override
	protected void onPostExecute(Void data) {
		this.onCameraReady(data);
	}
}
