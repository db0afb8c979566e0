/*
 * Checks the in-app web page screen with Robolectric: the activity is built through setup, and the
 * shadow WebView reports which URL was loaded. The test then calls the chrome client's progress
 * callback and the web client's error callback directly. It checks the window's progress bar and
 * that a load error finishes the activity.
 */
package com.talnodor.snapy.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.talnodor.snapy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsTheRemoteSettingsPageWithProgressAndALoadErrorClosesIt() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://api.mg.nster.net/preview/widget/id/69", shadow.getLastLoadedUrl());
        // The window's progress bar (in the action bar) runs 0 to 10000 while the page loads.
        int id = activity.getResources().getIdentifier("progress_horizontal", "id", "android");
        ProgressBar bar = (ProgressBar) activity.getWindow().getDecorView().findViewById(id);
        shadow.getWebChromeClient().onProgressChanged(web, 50);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Half of the 0 to 100 page progress becomes 5000 on the bar, since 50 is scaled by 100.
        assertEquals(5000, bar.getProgress());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        // At 100 the page is done, so the bar is hidden rather than left full.
        assertEquals(View.GONE, bar.getVisibility());

        // The failing URL passed in is the page's own last loaded URL, so the error concerns the
        // main page.
        shadow.getWebViewClient().onReceivedError(web, -2, "Host lookup failed", shadow.getLastLoadedUrl());
        assertTrue(activity.isFinishing());
    }
}
