/*
 * Robolectric tests of SettingsActivity. Each test starts the activity through start(), which
 * settles background work, and then checks one of these: the main page texts, the sliding panel of
 * pages, purchase verification by developer payload, the billing error dialogs, or the refusal of
 * a promotion code. Touch goes through tap(), which sends a down and an up event to the decor view
 * and then calls frames(). frames() draws while moving the looper clock, because the panel's slide
 * only advances that way. Dialog checks read the most recent AlertDialog, so each assertion sees
 * the dialog opened by the step just before it.
 */
package com.talnodor.snapy.activities;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talnodor.snapy.R;
import com.talnodor.snapy.settings.AboutFragment;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.util.billing.BillingResult;
import com.talnodor.snapy.util.billing.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.talnodor.snapy.TestHost.settle;
import static com.talnodor.snapy.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static SettingsActivity start() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Without settling, texts loaded in the background may not be on screen yet when a test
        // reads them.
        settle();
        return activity;
    }

    /** The host draws no frames by itself: draw some, so the panel's slide runs to its end. */
    private static void frames(SettingsActivity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(
                Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty frames, with the clock moved 16 ms after each, add up to 640 ms of animation time.
        for (int i = 0; i < 40; i++) {
            decor.draw(canvas);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    private static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void launcherShowsTheMainSettingsPage() {
        SettingsActivity activity = start();
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.settings_main_working_mode)));
        assertTrue(texts.contains(activity.getString(R.string.settings_main_mode_title)));
        assertTrue(texts.contains(activity.getString(R.string.settings_main_help)));
        assertTrue(texts.contains(activity.getString(R.string.settings_main_social)));
    }

    @Test
    public void panelListsThePagesItsButtonOpensAndClosesItAndChoosingAPageClosesIt() {
        SettingsActivity activity = start();
        ListView pages = (ListView) activity.findViewById(R.id.settings_pages);
        assertEquals(Arrays.asList("Main", "Camera", "Floating icon", "Camera window", "Gallery",
                "Unlock", "About"), texts(pages));
        View button = activity.findViewById(R.id.settings_panel_button);

        // Expanding the panel fades the button to alpha 0 and hides the action bar; the second tap
        // undoes both.
        tap(activity, button);
        assertTrue(activity.slidingPanel.isExpanded());
        assertEquals(0f, button.getAlpha(), 0.01f);
        assertFalse(activity.getActionBar().isShowing());

        tap(activity, button);
        assertFalse(activity.slidingPanel.isExpanded());
        assertTrue(button.getAlpha() >= 1f);
        assertTrue(activity.getActionBar().isShowing());

        tap(activity, button);
        // Child 6 is the seventh entry, About, in the order asserted above.
        tap(activity, pages.getChildAt(6));
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.settings_container)
                instanceof AboutFragment);
        assertFalse(activity.slidingPanel.isExpanded());
        assertTrue(activity.getActionBar().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_container).getVisibility());
        // After the panel closes, the button's bottom edge must lie within the decor view, so it
        // is not pushed off the screen.
        int[] place = new int[2];
        button.getLocationInWindow(place);
        assertTrue(place[1] + button.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }

    /** A finger's tap on the middle of the view, as the screen sends it, then frames till the slide ends. */
    private static void tap(SettingsActivity activity, View view) {
        int[] place = new int[2];
        view.getLocationInWindow(place);
        // Coordinates are relative to the window, the same space the decor's touch events use. For
        // example, a view at (100, 200) of size 40×20 is tapped at (120, 210).
        float x = place[0] + view.getWidth() / 2f;
        float y = place[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share one down time and one point and are 50 ms apart, so the view sees a
        // short tap rather than a move or a long press.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(activity);
    }

    @Test
    public void onlyPurchasesCarryingThisInstallsPayloadCount() {
        SettingsActivity activity = start();
        // Owned but launched by no flow of this install: no payload, ignored (also on "owned").
        activity.billingHelper.grantPurchase("unlock_all_features");
        // Querying feeds the granted purchase to the activity's inventory listener, which must
        // ignore it because it carries no payload.
        activity.billingHelper.queryInventoryAsync(activity.inventoryListener);
        activity.onPurchaseRequested("unlock_all_features");
        settle();
        assertFalse(AppUtils.isUnlocked(activity));

        // A finished flow whose payload is not this install's fails verification.
        new SettingsPurchaseListener(activity).onPurchaseFinished(new BillingResult(0, "OK"),
                new Purchase("unlock_all_features", "forged"));
        // For a finished flow, the dialog shows the listener's own reason after its prefix, not a
        // BillingResult string.
        assertEquals("Purchase failed: the purchase could not be verified.", latestDialogMessage());
        assertFalse(AppUtils.isUnlocked(activity));

        // Paid after this install's flow: verified and applied.
        activity.billingHelper.grantPurchase("unlock_all_features");
        activity.billingHelper.queryInventoryAsync(activity.inventoryListener);
        // settle lets the query's result reach inventoryListener before the unlock is checked.
        settle();
        assertTrue(AppUtils.isUnlocked(activity));
    }

    @Test
    public void billingErrorsShowAnErrorDialog() {
        SettingsActivity activity = start();
        // BillingResult.toString makes the suffix: (3, "Unavailable") gives "BillingResult:
        // Unavailable (response 3)". The setup, inventory and consume messages embed that string
        // whole.
        new SettingsSetupListener(activity, true).onSetupFinished(new BillingResult(3, "Unavailable"));
        assertEquals("Problem setting up in-app billing: BillingResult: Unavailable (response 3)",
                latestDialogMessage());
        activity.inventoryListener.onInventoryQueried(new BillingResult(6, "No network"), null);
        assertEquals("Failed to query inventory: BillingResult: No network (response 6)",
                latestDialogMessage());
        new SettingsPurchaseListener(activity).onPurchaseFinished(new BillingResult(6, "No network"), null);
        // A failed purchase flow shows only the result's message, "No network", not its toString.
        assertEquals("Purchase failed: No network", latestDialogMessage());
        activity.consumeListener.onConsumeFinished(new Purchase("buy_us_coffee", null),
                new BillingResult(8, "Item not owned"));
        assertEquals("Could not complete the purchase: BillingResult: Item not owned (response 8)",
                latestDialogMessage());
        // Clicking the neutral button and then running the looper dismisses the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void pastThePromotionCutoffTheRemoteSettingsOfferNoPromotionAndNoCode() {
        SettingsActivity activity = start();
        // No dialog appears at start, so no promotion is offered.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Even "FREE" is refused: the app stays locked and the invalid-code message is shown.
        activity.applyPromoCode("FREE");
        assertFalse(AppUtils.isUnlocked(activity));
        assertEquals("This promo code is not valid.", latestDialogMessage());
    }
}
