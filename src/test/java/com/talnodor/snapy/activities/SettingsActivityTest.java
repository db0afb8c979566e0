package com.talnodor.snapy.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodor.snapy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Waits for the page's background card loader, then collects the texts on screen. */
    static List<String> shownTexts(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void launcherShowsTheMainSettingsPage() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        List<String> texts = shownTexts(activity);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.settings_main_working_mode)));
        assertTrue(texts.contains(activity.getString(R.string.settings_main_mode_title)));
        assertTrue(texts.contains(activity.getString(R.string.settings_main_help)));
        assertTrue(texts.contains(activity.getString(R.string.settings_main_social)));
    }
}
