package com.talnodor.snapy.windows;

import android.os.CountDownTimer;

/**
 * Allows captures again when it ends, even if the picture callback never arrives; onTick does
 * nothing.
 */
class CaptureCooldownTimer extends CountDownTimer {

    final CameraWindow window;

    CaptureCooldownTimer(CameraWindow window, long startTime, long interval) {
        super(startTime, interval);
        this.window = window;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        window.ready = true;
    }
}
