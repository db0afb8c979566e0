/*
 * Fallback that captures 1 s after takePicture when autofocus has not reported back. It fires
 * once, since the tick interval equals the duration.
 */
package com.talnodor.snapy.camera;

import android.hardware.Camera.PictureCallback;
import android.os.CountDownTimer;
import android.util.Log;

class PictureTimeoutTimer extends CountDownTimer {

	final CameraController controller;
	private final PictureCallback callback;

	PictureTimeoutTimer(CameraController controller, long startTime, long interval, PictureCallback callback) {
		super(startTime, interval);
		this.controller = controller;
		this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
    	// Already true means AutoFocusListener captured and cancelled, or the capture otherwise
    	// finished, so nothing is done.
    	if (!controller.focusIdle) {
    		Log.i("CameraLoader", "takePicture: after onfinish");
     		controller.focusIdle = true;
    		controller.captureImage(callback);
    	}

    }
}
