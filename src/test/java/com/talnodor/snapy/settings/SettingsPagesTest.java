/*
 * Drives the settings activity through its own UI. open() builds the activity and taps a row of
 * the settings_pages list by position; the tests use 0 for the main page, 1 for camera, 2 for
 * icon, 3 for window, 4 for gallery, 5 for unlock and 6 for about. Cards are found by their exact
 * title text and then climbing to the CardUI row. The checks read the default preferences, intents
 * the application recorded, and window services after deliver(). unlock() runs the billing flow
 * twice: the first attempt is refused, then the purchase is granted and the second attempt unlocks
 * the premium cards.
 */
package com.talnodor.snapy.settings;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.fima.cardsui.views.CardUI;
import com.talnodor.snapy.R;
import com.talnodor.snapy.ServiceDelivery;
import com.talnodor.snapy.activities.GalleryActivity;
import com.talnodor.snapy.activities.SettingsActivity;
import com.talnodor.snapy.activities.TutorialActivity;
import com.talnodor.snapy.cards.SliderCard;
import com.talnodor.snapy.editor.ThankYouFragment;
import com.talnodor.snapy.filters2.EffectType;
import com.talnodor.snapy.filters2.FilterItem;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.util.billing.BillingHelper;
import com.talnodor.snapy.windows.CameraWindow;
import com.talnodor.snapy.windows.FloatingIconWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wei.mark.standout.ui.Window;

import static com.talnodor.snapy.ServiceDelivery.deliver;
import static com.talnodor.snapy.ServiceDelivery.running;
import static com.talnodor.snapy.TestHost.onScreen;
import static com.talnodor.snapy.TestHost.settle;
import static com.talnodor.snapy.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ServiceDelivery.Calls.class, ServiceDelivery.SelfStops.class})
public class SettingsPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    // The text a premium card shows while features are locked; the tests match it exactly against
    // a card's texts.
    private static final String LOCKED = "Available in the unlocked version only";

    /** Starts settings and chooses the page at this position of the panel's list. */
    private static SettingsActivity open(int page) {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        return choose(activity, page);
    }

    private static SettingsActivity choose(SettingsActivity activity, int page) {
        ListView pages = (ListView) activity.findViewById(R.id.settings_pages);
        // getChildAt counts from the first visible row, so a page must be among the laid-out rows.
        // Position and id are passed as the same number.
        pages.performItemClick(pages.getChildAt(page), page, page);
        settle();
        return activity;
    }

    /** Buys the unlock on the unlock page: the user pays once the flow has started. */
    private static void unlock(SettingsActivity activity) {
        // Position 5 is the unlock page, where unlock_button starts the purchase.
        choose(activity, 5);
        activity.findViewById(R.id.unlock_button).performClick();
        settle();
        // The stand-in answers unpaid: the user cancelled, nothing unlocks.
        assertEquals("Purchase failed: User cancelled.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(AppUtils.isUnlocked(activity));
        // Records the unlock purchase in the activity's billing helper, so the second tap below
        // completes and unlocks.
        billing(activity).grantPurchase("unlock_all_features");
        activity.findViewById(R.id.unlock_button).performClick();
        settle();
    }

    private static BillingHelper billing(SettingsActivity activity) {
        // Reads the private billingHelper field by reflection, so renaming that field breaks these
        // tests at run time.
        return ReflectionHelpers.getField(activity, "billingHelper");
    }

    /** Views of the type below view, in layout order. */
    private static <T extends View> List<T> all(View view, Class<T> type, List<T> out) {
        // Depth-first and pre-order: a view is added before its children, so the outermost match
        // comes first.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        // The instanceof test in the loop condition stops at leaf views, so they add only
        // themselves.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), type, out);
        }
        return out;
    }

    private static <T extends View> T in(View view, Class<T> type) {
        // get(0) throws IndexOutOfBoundsException when the subtree has no view of the type.
        return all(view, type, new ArrayList<T>()).get(0);
    }

    /** The shown card (the CardUI's row) whose title is the text. */
    private static View card(SettingsActivity activity, String text) {
        // The first TextView in layout order whose text equals the title exactly;
        // findFirst().get() throws NoSuchElementException when none matches.
        View view = all(activity.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())
                .stream().filter(t -> text.equals(t.getText().toString())).findFirst().get();
        // Climbs until the grandparent is the CardUI, so the result is the whole card row and not
        // just its title. A title outside any CardUI ends in an exception once the climb runs past
        // the top of the view tree.
        while (!(view.getParent().getParent() instanceof CardUI)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Opens the card (a tap on its header) and taps the list's item. */
    private static void pick(View card, int position) {
        // The header tap expands the card; idling the main looper runs the posted work, so the
        // list exists before it is searched for.
        card.findViewById(R.id.header_content).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = in(card, ListView.class);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private Intent nextActivity() {
        // Each call takes the next recorded start off the queue, so successive calls see the
        // starts in order.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void mainPageLinksOpenTheirTargets() {
        SettingsActivity activity = open(0);
        // Even entries are card titles, and each is followed by the URI that card's ACTION_VIEW
        // intent must carry; the loop steps by two.
        String[] links = {"Watch the video", "http://www.youtube.com/watch?v=QPnS6lM8uxw",
                "Like us on Facebook", "https://www.facebook.com/AcmeStudio",
                "Follow us on Twitter", "https://twitter.com/AcmeStudio",
                "Rate Snapy", "market://details?id=com.talnodor.snapy",
                "Suggest an idea", "http://feedback.example/"};
        for (int i = 0; i < links.length; i += 2) {
            card(activity, links[i]).performClick();
            Intent intent = nextActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(links[i + 1], intent.getDataString());
        }
        card(activity, "Contact us").performClick();
        // Contact us wraps a SENDTO mail intent in a chooser, so the mail intent is read from
        // EXTRA_INTENT.
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:tickets@feedback.example", mail.getDataString());
        // While locked, the main page has no coffee card; the coffee test finds it only after an
        // unlock.
        assertFalse(texts(activity.getWindow().getDecorView()).contains("Buy us a coffee"));

        card(activity, "Tutorial").performClick();
        assertEquals(TutorialActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Opening the tutorial also finishes the settings activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unlockPageListsThePremiumFeaturesAndAPaidUnlockOpensThemAndThanks() {
        SettingsActivity activity = open(5);
        assertTrue(texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("More camera settings",
                "More icon settings", "More window settings", "More effects", "More adjusters")));
        activity.findViewById(R.id.promo_code).performClick();
        // The promo code button shows only a toast.
        assertEquals("No promotion is available right now", ShadowToast.getTextOfLatestToast());
        // SUN_BURN stands in here for a premium effect; it is locked before the purchase and
        // unlocked after.
        assertTrue(new FilterItem(EffectType.SUN_BURN).isLocked(activity));

        unlock(activity);
        assertTrue(AppUtils.isUnlocked(activity));
        assertFalse(new FilterItem(EffectType.SUN_BURN).isLocked(activity));
        // A completed unlock swaps the page's container content for ThankYouFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.settings_container)
                instanceof ThankYouFragment);
    }

    @Test
    public void coffeeShowsWhenUnlockedAndAsksBillingForIt() {
        SettingsActivity activity = open(0);
        unlock(activity);
        // The main page is chosen again so it is rebuilt with the unlocked state, which adds the
        // coffee card.
        choose(activity, 0);
        card(activity, "Buy us a coffee").performClick();
        settle();
        // The user pays for what the flow asked: the purchase carries this install's payload.
        billing(activity).grantPurchase("buy_us_coffee");
        // A one-slot array lets the lambda hand back the payload, since a lambda cannot assign a
        // local variable.
        String[] payload = new String[1];
        billing(activity).queryInventoryAsync((result, inventory) ->
                payload[0] = inventory.getPurchase("buy_us_coffee").getDeveloperPayload());
        settle();
        // The payload must match the one stored under PURCHASE_PAYLOAD; the default of none only
        // passes if the payload is also none.
        assertEquals(prefs.getString("PURCHASE_PAYLOAD", "none"), payload[0]);
    }

    @Test
    public void cameraPageBuildsCardsFromTheCameraStoresChoicesAndClosesTheWindow() {
        // Camera 0 is registered and given supported values before the camera page opens it. The
        // page builds its cards from these values, and the camera is released first.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.canDisableShutterSound = true;
        ShadowCamera.addCameraInfo(0, info);
        Camera camera = Camera.open(0);
        Camera.Parameters params = camera.getParameters();
        params.set("flash-mode-values", "off,auto,torch");
        params.set("picture-size-values", "3264x2448,1920x1080");
        params.set("min-exposure-compensation", "-2");
        params.set("max-exposure-compensation", "2");
        params.set("antibanding-values", "auto,50hz");
        params.set("scene-mode-values", "auto,night");
        params.set("whitebalance-values", "auto,daylight");
        camera.release();

        SettingsActivity activity = open(0);
        // A camera window shown before the camera page is chosen must be stopped and taken off
        // screen once the page opens.
        AppUtils.showWindow(activity, CameraWindow.class);
        deliver();
        Window window = running(CameraWindow.class).getWindow(0);
        choose(activity, 1);
        deliver();
        assertNull(running(CameraWindow.class));
        assertFalse(onScreen(window));

        assertTrue(texts(activity.getWindow().getDecorView()).contains("More options"));
        in(card(activity, "Shutter sound"), Switch.class).performClick();
        // Position 2 of off,auto,torch picks torch, which the card then shows as its current value
        // and stores under FLASH_MODE.
        pick(card(activity, "Flash"), 2);
        pick(card(activity, "Picture size"), 1);
        // A card's texts run: title, current choice, each list item, and a trailing empty text.
        assertEquals(Arrays.asList("Flash", "torch", "off", "auto", "torch", ""),
                texts(card(activity, "Flash")));
        // 1920x1080 is 2,073,600 pixels, shown as 2.07MP with ratio 1080/1920 = 9/16. 3264x2448 is
        // 7,990,272 pixels, shown as 7.99MP with ratio 3/4. Position 1 is the 1920x1080 size, so
        // PICTURE_SIZE stores the index 1.
        assertEquals(Arrays.asList("Picture size", "2.07MP\t\t(9/16)", "7.99MP\t\t(3/4)",
                "2.07MP\t\t(9/16)", ""), texts(card(activity, "Picture size")));
        // shown again, the cards keep the choices
        ((CardUI) activity.findViewById(R.id.cardsview)).refresh();
        assertFalse(in(card(activity, "Shutter sound"), Switch.class).isChecked());
        assertFalse(prefs.getBoolean("SHUTTER_SOUND", true));
        assertEquals("torch", prefs.getString("FLASH_MODE", null));
        assertEquals(1, prefs.getInt("PICTURE_SIZE", 0));

        // These advanced cards stay locked: each shows the locked text, and the first child of its
        // content is disabled.
        for (String locked : new String[]{"Exposure", "Antibanding", "Scene mode", "White balance"}) {
            View card = card(activity, locked);
            assertTrue(texts(card).contains(LOCKED));
            assertFalse(((ViewGroup) card.findViewById(R.id.content)).getChildAt(0).isEnabled());
        }
    }

    @Test
    public void aCameraPageLeftBeforeItsCardsLoadReleasesTheCamera() {
        // The fragment is never attached, so the page counts as already left. Loading must still
        // release the camera the loader opened.
        CameraOptionsLoader loader = new CameraOptionsLoader(new CameraSettingsFragment());
        loader.loadSettings();
        assertTrue(shadowOf(loader.camera).isReleased());
    }

    @Test
    public void iconPageSlidersPreviewAndStoreAndLeavingRestartsTheIconWindow() {
        SettingsActivity activity = open(2);
        AppUtils.showWindow(activity, FloatingIconWindow.class);
        deliver();
        View icon = activity.findViewById(R.id.icon);
        // The floating-mode-only layout stays hidden unless SNAPY_MODE holds 2, as the end of this
        // test sets.
        assertEquals(View.GONE, activity.findViewById(R.id.floatingmodeonly_layout).getVisibility());
        List<SeekBar> bars = all(activity.findViewById(R.id.cardsview), SeekBar.class, new ArrayList<>());
        // The first bar sets the icon size and the second the alpha; both preview on the page's
        // icon and are stored at once.
        bars.get(0).setProgress(50);
        bars.get(1).setProgress(40);
        // 60 px by default: the size slider runs from 30 to 120.
        assertEquals(80, icon.getLayoutParams().width);
        assertEquals(80, prefs.getInt("ICON_SIZE", 0));
        // Alpha progress 40 gives 40 / 100 = 0.4 on the preview, while the stored value stays 40.
        assertEquals(0.4f, icon.getAlpha(), 0.001f);
        assertEquals(40, prefs.getInt("ICON_ALPHA", 0));
        assertTrue(texts(card(activity, "Vertical position")).contains(LOCKED));
        assertTrue(texts(card(activity, "Horizontal position")).contains(LOCKED));

        // Leaving the icon page restarts the icon window with the new size, 80 px.
        choose(activity, 0);
        deliver();
        Window window = running(FloatingIconWindow.class).getWindow(0);
        assertTrue(onScreen(window));
        assertEquals(80, window.getLayoutParams().width);

        prefs.edit().putInt("SNAPY_MODE", 2).commit();
        choose(activity, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.floatingmodeonly_layout).getVisibility());
        // Clears the recorded service starts so that nextService sees only what leaving starts.
        // With SNAPY_MODE 2 stored, leaving starts none.
        shadowOf(app).clearStartedServices();
        choose(activity, 0);
        assertNull(nextService());
    }

    @Test
    public void windowPageSliderPreviewsAtQuarterScaleAndThePreviewShowsTheRealSize() {
        SettingsActivity activity = open(3);
        View icon = activity.findViewById(R.id.icon);
        // A 320 x 470 screen: the slider runs from 38 to 384 (1.2 times the smaller side).
        SeekBar bar = in(card(activity, "Window size"), SeekBar.class);
        // 384 - 38 = 346 steps, so progress p stores 38 + p.
        assertEquals(346, bar.getMax());
        assertTrue(texts(card(activity, "Window size")).contains(LOCKED));
        assertTrue(texts(card(activity, "Vertical position")).contains(LOCKED));
        // Progress 162 stores 38 + 162 = 200. The preview is a quarter of that: 200 / 4 = 50 high,
        // and 3/4 of 50 = 37.5, cut to 37 wide.
        bar.setProgress(162);
        assertEquals(200, prefs.getInt("WINDOW_SIZE", 0));
        assertEquals(50, icon.getLayoutParams().height);
        assertEquals(37, icon.getLayoutParams().width);
        // Runs posted work so the icon's click handling is ready before the tap.
        ShadowLooper.idleMainLooper();
        icon.performClick();
        WindowManager.LayoutParams size = ShadowDialog.getLatestDialog().getWindow().getAttributes();
        assertEquals(200, size.height);
        // 148 equals 4 × 37, the cut quarter-scale width scaled back up, rather than 3/4 of 200.
        assertEquals(148, size.width);
    }

    @Test
    public void galleryPageShowsPhotosNewestFirstOpensOneAndDeletesTheChosen() throws Exception {
        // Three empty photos in Pictures/Snapy, whose modification times lie a minute apart so
        // that IMG_2 is the newest.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Snapy");
        dir.mkdirs();
        File[] photos = new File[3];
        for (int i = 0; i < 3; i++) {
            photos[i] = new File(dir, "IMG_" + i + ".jpg");
            new FileOutputStream(photos[i]).close();
            photos[i].setLastModified(1000000000000L + i * 60000L);
        }
        SettingsActivity activity = open(4);
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        assertEquals(Arrays.asList(photos[2].getPath(), photos[1].getPath(), photos[0].getPath()),
                Arrays.asList(grid.getItemAtPosition(0), grid.getItemAtPosition(1), grid.getItemAtPosition(2)));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent gallery = nextActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // CURRENT_ITEM carries the tapped grid position, here 1.
        assertEquals(1, gallery.getIntExtra("CURRENT_ITEM", -1));

        // Checking two items starts the grid's multi-choice action mode. It is read from the
        // grid's private mChoiceActionMode field, and its title counts the checked items.
        grid.setItemChecked(0, true);
        grid.setItemChecked(2, true);
        ActionMode mode = ReflectionHelpers.getField(grid, "mChoiceActionMode");
        assertEquals("Selected: 2", mode.getTitle().toString());
        // Delete removes IMG_2 and IMG_0, the files at checked positions 0 and 2, and leaves one
        // item in the grid.
        mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        assertFalse(photos[2].exists() || photos[0].exists());
        assertTrue(photos[1].exists());
        assertEquals(1, grid.getCount());
    }

    @Test
    public void aboutPageShowsItsCardsAndTheDeveloperCardOpensTheWebsite() {
        // Position 6 is the about page.
        SettingsActivity activity = open(6);
        assertTrue(texts(activity.getWindow().getDecorView()).containsAll(
                Arrays.asList("About and credits", "AcmeStudio", "Translate Snapy", "Thanks")));
        // The developer card opens the website through ACTION_VIEW.
        card(activity, "AcmeStudio").performClick();
        Intent site = nextActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.acmestudio.example", site.getDataString());
    }

    @Test
    public void formatAsFractionWritesTheClosestFraction() {
        assertEquals("3/4", CameraSettingsFragment.formatAsFraction(0.75, 1000));
        // A whole part is written straight before the fraction with no space: 1.5 becomes 1
        // followed by 1/2.
        assertEquals("11/2", CameraSettingsFragment.formatAsFraction(1.5, 1000));
        assertEquals("-1/3", CameraSettingsFragment.formatAsFraction(-1 / 3.0, 1000));
        assertEquals("2", CameraSettingsFragment.formatAsFraction(2, 1000));
        // Zero gives an empty string, not 0.
        assertEquals("", CameraSettingsFragment.formatAsFraction(0, 1000));
        // With the second argument at 3, 0.3 comes out as 1/3 rather than 3/10, so that argument
        // caps the denominator.
        assertEquals("1/3", CameraSettingsFragment.formatAsFraction(0.3, 3));
    }

    @Test
    public void sliderMapsProgressOntoItsValueRange() {
        // The range -2 to 2 gives a bar of 4 steps, with progress = value + 2.
        SliderCard card = new SliderCard("Exposure", R.drawable.ic_action_expand, -2, 2);
        card.setValue(1);
        View view = card.getCardContent(app);
        SeekBar bar = (SeekBar) view.findViewById(R.id.seek_bar);
        assertEquals(4, bar.getMax());
        // setValue(1) before the view is built gives progress 1 + 2 = 3, and the description shows
        // 1.
        assertEquals(3, bar.getProgress());
        assertEquals("1", ((TextView) view.findViewById(R.id.description)).getText().toString());
        bar.setProgress(0);
        // Progress 0 maps back to 0 - 2 = -2, which the summary then shows.
        assertEquals(-2, card.progressToValue(bar.getProgress()));
        assertEquals("-2", ((TextView) view.findViewById(R.id.summary)).getText().toString());
        card.setValue(2);
        // setValue after the view exists still moves the bar, to 2 + 2 = 4.
        assertEquals(4, bar.getProgress());
    }

    @Test
    public void premiumCardsAreLockedUntilUnlocked() {
        SettingsActivity activity = open(3);
        View size = card(activity, "Window size");
        assertFalse(in(size, SeekBar.class).isEnabled());
        // While locked, the size slider is disabled and its extras text is drawn in red.
        assertEquals(Color.RED, ((TextView) size.findViewById(R.id.extras)).getCurrentTextColor());

        unlock(activity);
        // The window page is chosen again so its cards are rebuilt unlocked, with every view
        // enabled and no locked text.
        choose(activity, 3);
        for (String title : new String[]{"Window size", "Vertical position", "Horizontal position"}) {
            View card = card(activity, title);
            assertTrue(all(card, View.class, new ArrayList<>()).stream().allMatch(View::isEnabled));
            assertFalse(texts(card).contains(LOCKED));
        }
        // Vertical position, list position 2, stores 2 under WINDOW_VERTICAL_ALIGNMENT; the icon
        // page's horizontal card stores under its own key.
        pick(card(activity, "Vertical position"), 2);
        assertEquals(2, prefs.getInt("WINDOW_VERTICAL_ALIGNMENT", 0));
        choose(activity, 2);
        pick(card(activity, "Horizontal position"), 2);
        assertEquals(2, prefs.getInt("ICON_HORIZONTAL_ALIGNMENT", 0));
    }
}
