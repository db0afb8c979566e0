package com.talnodor.snapy.util;

import android.content.Context;
import android.os.AsyncTask;

import wei.mark.standout.StandOutWindow;

/**
 * Waits briefly on a background thread, then shows the window; started by
 * AppUtils.startLoadingTask. A cancelled task shows nothing.
 */
class WindowLoadingTask extends AsyncTask<Void, Void, Void> {

    /** How long the task waits before the window shows, in ms. */
    static final long DELAY = 500L;

    final Context context;
    final Class<? extends StandOutWindow> windowClass;

    WindowLoadingTask(Context context, Class<? extends StandOutWindow> windowClass) {
        this.context = context;
        this.windowClass = windowClass;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Thread.sleep(DELAY);
        } catch (InterruptedException e) {
            // cancel(true) interrupts the wait; onPostExecute then does not run.
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (AppUtils.loadingTask == this) {
            AppUtils.loadingTask = null;
        }
        AppUtils.showWindow(context, windowClass);
    }
}
