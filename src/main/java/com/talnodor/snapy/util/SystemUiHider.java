package com.talnodor.snapy.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Turns full screen on and off for an activity: its window's status bar and its action bar hide
 * and show together, and the VisibilityListener is told each time.
 */
public class SystemUiHider {

    final Activity activity;
    VisibilityListener visibilityListener;

    /** Whether the system UI shows; it does when the activity starts. */
    boolean visible = true;

    public SystemUiHider(Activity activity) {
        this.activity = activity;
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void hide() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getActionBar().hide();
        setVisible(false);
    }

    public void show() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getActionBar().show();
        setVisible(true);
    }

    public void toggle() {
        if (visible) {
            hide();
        } else {
            show();
        }
    }

    private void setVisible(boolean visible) {
        this.visible = visible;
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visible);
        }
    }
}
