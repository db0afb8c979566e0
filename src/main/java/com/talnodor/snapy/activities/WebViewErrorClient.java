/*
 * Closes the web view activity as soon as any page load error is reported, whatever its code.
 */
package com.talnodor.snapy.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewErrorClient
        extends WebViewClient {

    final WebViewActivity activity;

    WebViewErrorClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        activity.finish();
    }
}
