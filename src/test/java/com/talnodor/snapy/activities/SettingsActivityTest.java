package com.talnodor.snapy.activities;

import com.talnodor.snapy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.talnodor.snapy.TestHost.settle;
import static com.talnodor.snapy.TestHost.texts;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void launcherShowsTheMainSettingsPage() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.settings_main_working_mode)));
        assertTrue(texts.contains(activity.getString(R.string.settings_main_mode_title)));
        assertTrue(texts.contains(activity.getString(R.string.settings_main_help)));
        assertTrue(texts.contains(activity.getString(R.string.settings_main_social)));
    }
}
