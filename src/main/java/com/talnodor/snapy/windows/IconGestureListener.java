package com.talnodor.snapy.windows;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talnodor.snapy.R;
import com.talnodor.snapy.util.AppUtils;

/**
 * Gestures on the floating icon: a tap opens the camera window.
 */
class IconGestureListener extends GestureDetector.SimpleOnGestureListener {

    final FloatingIconWindow window;

    IconGestureListener(FloatingIconWindow window) {
        this.window = window;
    }

    /**
     * Claims the gesture from its first touch, so the icon keeps receiving its events.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    /**
     * The icon is disabled and closed before the camera window shows, so a second tap opens
     * nothing twice.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        window.disableView(R.id.image);
        window.closeAllIcons();
        AppUtils.showWindow(window, CameraWindow.class);
        return true;
    }
}
