package com.talnodor.snapy.windows;

import android.os.CountDownTimer;

/**
 * Starts the camera once the window's view exists: when it ends, the views are set up and the
 * current camera is opened; onTick does nothing.
 */
class CameraStartTimer extends CountDownTimer {

    final CameraWindow window;

    CameraStartTimer(CameraWindow window, long startTime, long interval) {
        super(startTime, interval);
        this.window = window;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    /**
     * Without a view by then, nothing is started.
     */
    @Override
    public void onFinish() {
        if (window.rootView != null) {
            window.setupViews();
            window.cameraController.openCurrentCamera();
        }
    }
}
