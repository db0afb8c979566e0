/*
 * Robolectric tests of TutorialActivity's five-page pager and of what its buttons do. The tests
 * move between pages with the next and previous buttons and read the shown title through the
 * pager's fragment tag. They check the analytics event action and label by reading the tracker's
 * last hit through reflection. The "SNAPY_MODE" default preference decides which radio the mode
 * page checks and what done or skip starts: 0 starts the FloatingIconWindow service, 1 starts
 * NotificationService, and 2 starts no service but sends an install-shortcut broadcast when
 * chosen. Started activities and services are read from the shadows once settle has run pending
 * work.
 */
package com.talnodor.snapy.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.talnodor.snapy.R;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.windows.FloatingIconWindow;
import com.talnodor.snapy.windows.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.talnodor.snapy.TestHost.settle;
import static com.talnodor.snapy.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Titles in page order: index i is the title the pager shows at position i, and index 3 is the
     * mode page.
     */
    private final int[] titles = {R.string.tutorial_hello_title, R.string.tutorial_howto_title,
            R.string.tutorial_ohyeah_title, R.string.tutorial_so_title, R.string.tutorial_done_title};

    @Test
    public void tutorialCardOpensFivePagesAndDoneStartsTheModeAndSettings() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        // The tutorial card is found by its text among clickable views. Clicking it only records
        // the started intent, so the test builds TutorialActivity from that intent itself.
        clickable(settings.getWindow().getDecorView(), app.getString(R.string.settings_main_tutorial))
                .performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), opened.getComponent().getClassName());
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, opened).setup().get();
        // Clearing the services started so far means the later getNextStartedService sees only the
        // service the done button starts.
        shadowOf(app).clearStartedServices();

        for (int i = 0; i < 5; i++) {
            assertEquals(app.getString(titles[i]), shownTitle(tutorial));
            // Page 0 is checked without an event; from page 1 on, each move leaves a
            // "page_selected" hit labelled with the new position.
            if (i > 0) {
                assertEquals("page_selected " + i, lastEvent());
            }
            tutorial.findViewById(R.id.tutorial_next).performClick();
        }
        // On the last page, next and skip are gone and done is visible; going back to page 3 swaps
        // them again.
        assertButtons(tutorial, View.GONE, View.VISIBLE);
        tutorial.findViewById(R.id.tutorial_previous).performClick();
        assertEquals(app.getString(titles[3]), shownTitle(tutorial));
        assertEquals("page_selected 3", lastEvent());
        assertButtons(tutorial, View.VISIBLE, View.GONE);
        tutorial.findViewById(R.id.tutorial_next).performClick();

        tutorial.findViewById(R.id.tutorial_done).performClick();
        // The done event is labelled with the page position, which is 4 on the last page.
        assertEquals("done 4", lastEvent());
        assertTrue(tutorial.isFinishing());
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        // settle runs pending work first, so the service start is recorded before the shadow is
        // read.
        settle();
        Intent mode = shadowOf(app).getNextStartedService();
        assertEquals(FloatingIconWindow.class.getName(), mode.getComponent().getClassName());
        // filterEquals compares action, data, type, class and categories but not extras, so this
        // checks that the start matches the show intent for window id 0.
        assertTrue(mode.filterEquals(FloatingIconWindow.getShowIntent(app, FloatingIconWindow.class, 0)));
    }

    @Test
    public void nextIsNudgedThreeTimesAfterOpening() {
        // While the choreographer is paused, frame callbacks run only as the test advances the
        // main looper's clock with idleFor, so the button's offset is sampled at known times.
        ShadowChoreographer.setPaused(true);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        View next = tutorial.findViewById(R.id.tutorial_next);
        // A nudge is counted when translationX rises above half of 10 dp. Sampling every 20 ms for
        // 4 s must find exactly three nudges, the first no sooner than 1000 ms, and the button
        // must end back at 0.
        float half = AppUtils.dpToPx(tutorial, 10) / 2f;
        List<Long> nudges = new ArrayList<>();
        boolean out = false;
        for (long t = 0; t < 4000; t += 20) {
            // Only a rise from at or below half to above half counts, so one nudge spread over
            // several samples is counted once.
            if (!out && next.getTranslationX() > half) {
                nudges.add(t);
            }
            out = next.getTranslationX() > half;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(nudges.toString(), 3, nudges.size());
        assertTrue(nudges.toString(), nudges.get(0) >= 1000);
        assertEquals(0f, next.getTranslationX(), 0f);
    }

    @Test
    public void previousStopsAtTheFirstPageAndSkipStartsTheStoredMode() throws Exception {
        storeMode(1);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // On the first page, previous changes nothing: the first title still shows.
        tutorial.findViewById(R.id.tutorial_previous).performClick();
        assertEquals(app.getString(titles[0]), shownTitle(tutorial));
        tutorial.findViewById(R.id.tutorial_skip).performClick();
        // The skip event is labelled with the page it was pressed on, 0 here.
        assertEquals("skipped 0", lastEvent());
        assertTrue(tutorial.isFinishing());
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        settle();
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Skipping with mode 1 starts exactly one service.
        assertNull(shadowOf(app).getNextStartedService());

        storeMode(2);
        tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tutorial.findViewById(R.id.tutorial_skip).performClick();
        settle();
        assertTrue(tutorial.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void modePageChecksTheStoredModeAndStoresTheChoiceThatDoneStarts() {
        storeMode(1);
        TutorialActivity tutorial = openModePage();
        RadioGroup radios = (RadioGroup) tutorial.findViewById(R.id.radioMode);
        assertEquals(R.id.radioNotification, radios.getCheckedRadioButtonId());

        // Clicking a radio stores its mode at once, before done is pressed; floating stores 0.
        tutorial.findViewById(R.id.radioFloating).performClick();
        assertEquals(0, storedMode());
        tutorial.findViewById(R.id.tutorial_next).performClick();
        tutorial.findViewById(R.id.tutorial_done).performClick();
        settle();
        assertEquals(FloatingIconWindow.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void modePageRadiosAndTheShortcutOption() {
        // An unknown stored mode such as 9 falls back to the floating radio.
        storeMode(9);
        assertEquals(R.id.radioFloating, checkedOnModePage());
        storeMode(2);
        assertEquals(R.id.radioShortcut, checkedOnModePage());
        // Opening the page with shortcut already checked sends no install broadcast; only a click
        // on the shortcut radio does.
        assertEquals(0, shortcutBroadcasts().size());

        storeMode(0);
        TutorialActivity tutorial = openModePage();
        tutorial.findViewById(R.id.radioNotification).performClick();
        assertEquals(1, storedMode());
        assertEquals(0, shortcutBroadcasts().size());
        tutorial.findViewById(R.id.radioShortcut).performClick();
        assertEquals(2, storedMode());
        // The broadcast list covers the whole test, so one entry means the click sent exactly one
        // shortcut install.
        List<Intent> shortcuts = shortcutBroadcasts();
        assertEquals(1, shortcuts.size());
        Intent target = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ShowFloatingActivity.class.getName(), target.getComponent().getClassName());
    }

    private TutorialActivity openModePage() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // Three clicks on next go from position 0 to position 3, the mode page.
        for (int i = 0; i < 3; i++) {
            tutorial.findViewById(R.id.tutorial_next).performClick();
        }
        assertEquals(app.getString(titles[3]), shownTitle(tutorial));
        return tutorial;
    }

    private int checkedOnModePage() {
        return ((RadioGroup) openModePage().findViewById(R.id.radioMode)).getCheckedRadioButtonId();
    }

    private void storeMode(int mode) {
        // commit writes synchronously, so an activity built right after reads the new value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("SNAPY_MODE", mode).commit();
    }

    private int storedMode() {
        // -1 marks a mode that was never stored.
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("SNAPY_MODE", -1);
    }

    private List<Intent> shortcutBroadcasts() {
        List<Intent> found = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Only the launcher's install-shortcut action is counted; other broadcasts are
            // ignored.
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
                found.add(i);
            }
        }
        return found;
    }

    /** The title of the page the pager shows now. */
    private String shownTitle(TutorialActivity tutorial) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the
        // current item's tag finds the page shown now. The first text on that page is taken as its
        // title.
        Fragment page = tutorial.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.tutorial_pager + ":" + tutorial.viewPager.getCurrentItem());
        return texts(page.getView()).get(0);
    }

    private void assertButtons(TutorialActivity tutorial, int nextAndSkip, int done) {
        assertEquals(nextAndSkip, tutorial.findViewById(R.id.tutorial_next).getVisibility());
        assertEquals(nextAndSkip, tutorial.findViewById(R.id.tutorial_skip).getVisibility());
        assertEquals(done, tutorial.findViewById(R.id.tutorial_done).getVisibility());
    }

    /** Action and label of the last hit the analytics stand-in kept. */
    @SuppressWarnings("unchecked")
    private String lastEvent() throws Exception {
        // The tracker's private lastHit field holds the last hit's parameters: "&ea" is the event
        // action and "&el" the event label. A done hit therefore reads "done 4".
        Field lastHit = Tracker.class.getDeclaredField("lastHit");
        lastHit.setAccessible(true);
        Map<String, String> hit = (Map<String, String>) lastHit.get(EasyTracker.getInstance(app));
        return hit.get("&ea") + " " + hit.get("&el");
    }

    /** The first view below root that takes clicks and shows text. */
    private static View clickable(View root, String text) {
        // A clickable view is returned as soon as any text below it matches, before its children
        // are searched, so the outermost clickable match wins; the result is null when nothing
        // matches.
        if (root.hasOnClickListeners() && texts(root).contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickable(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
