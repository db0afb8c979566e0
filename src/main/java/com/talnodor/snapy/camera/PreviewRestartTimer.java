/*
 * Runs 500 ms after takePicture to allow the next capture and restart the preview, which the
 * camera stops after a shot.
 */
package com.talnodor.snapy.camera;

import android.os.CountDownTimer;

class PreviewRestartTimer extends CountDownTimer {

	final CameraController controller;

	PreviewRestartTimer(CameraController controller,  long startTime, long interval) {
		super(startTime, interval);
		this.controller = controller;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
    	controller.pictureAllowed = true;
        try {
        	// A null camera after release, or a preview start the camera refuses, throws here and
        	// is ignored; pictureAllowed is already true by then.
        	controller.getCamera().startPreview();
        } catch (Exception ex){}
    }
}
