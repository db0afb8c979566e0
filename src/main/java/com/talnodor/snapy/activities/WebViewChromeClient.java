/*
 * Mirrors WebView load progress in the activity's window progress bars.
 */
package com.talnodor.snapy.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient
        extends WebChromeClient {

    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The window bar runs 0 to 10000 while WebView reports 0 to 100, so 45 becomes 4500.
        activity.setProgress(newProgress * 100);
        // Only a full 100 hides both bars.
        if (newProgress == 100) {
            activity.setProgressBarIndeterminateVisibility(false);
            activity.setProgressBarVisibility(false);
        }
    }
}
