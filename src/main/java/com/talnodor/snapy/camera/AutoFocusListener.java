/*
 * Completes a pending capture when the camera reports that autofocus has finished. It competes
 * with PictureTimeoutTimer through CameraController.focusIdle, so only one of the two triggers
 * captureImage.
 */
package com.talnodor.snapy.camera;

import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.os.CountDownTimer;

class AutoFocusListener implements Camera.AutoFocusCallback {
	final CameraController controller;
	private final CountDownTimer timer;
	private final PictureCallback callback;

	AutoFocusListener(CameraController controller, CountDownTimer timer, PictureCallback callback) {
		this.controller = controller;
		this.timer = timer;
		this.callback = callback;
	}

	@Override
	public void onAutoFocus(boolean focused, Camera camera) {
		// The focused flag is not checked, so a failed focus still captures; the guard stops a
		// capture the timeout already started.
		if (!controller.focusIdle) {
			controller.focusIdle = true;
			timer.cancel();
			controller.captureImage(callback);
		}
	}
}
