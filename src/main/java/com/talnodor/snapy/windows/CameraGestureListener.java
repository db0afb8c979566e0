package com.talnodor.snapy.windows;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures on the camera window's body: a tap refocuses the camera.
 */
class CameraGestureListener extends GestureDetector.SimpleOnGestureListener {

    final CameraWindow window;

    CameraGestureListener(CameraWindow window) {
        this.window = window;
    }

    /**
     * Claims the gesture from its first touch, so the body keeps receiving its events.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    /**
     * cancelFocus runs the camera's autofocus again.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        window.cameraController.cancelFocus();
        return true;
    }
}
