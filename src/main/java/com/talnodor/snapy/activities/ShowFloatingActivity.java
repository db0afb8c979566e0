package com.talnodor.snapy.activities;

import android.os.Bundle;

import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.windows.CameraWindow;

/**
 * Target of the home-screen shortcut and the widget: shows the camera window and finishes, with
 * no screen of its own.
 */
public class ShowFloatingActivity extends AnalyticsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.showWindow(this, CameraWindow.class);
        finish();
    }
}
