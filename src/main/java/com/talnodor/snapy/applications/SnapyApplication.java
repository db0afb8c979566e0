/*
 * Makes one library call with the application at process start, after the platform's own onCreate
 * setup has run.
 */
package com.talnodor.snapy.applications;

import android.app.Application;

import com.appbrain.f_2;

public class SnapyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        f_2.b(this);
    }
}
