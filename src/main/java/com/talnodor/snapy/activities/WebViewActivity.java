/*
 * Loads a page into a WebView while showing both window progress bars, hiding them when the load
 * completes and closing the activity on any load error.
 */
package com.talnodor.snapy.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.appbrain.f_2;
import com.talnodor.snapy.R;

public class WebViewActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_web_view);

        setProgressBarIndeterminateVisibility(true);
        setProgressBarVisibility(true);

        f_2.a(this);
        // The page address is whatever this call returns for the key "whatshot_url".
        String whatsHotUrl = f_2.b().a("whatshot_url",
                "http://api.mg.nster.net/preview/widget/id/69");

        webView = (WebView)findViewById(R.id.web_view);
        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.setWebViewClient(new WebViewErrorClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        // No cache, so every open fetches the page fresh from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(whatsHotUrl);

        final ActionBar actionBar = getActionBar();
        // The action bar can be null under themes without one, so it is checked first.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
