package com.talnodor.snapy.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.appbrain.f_2;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.talnodor.snapy.R;
import com.talnodor.snapy.editor.ThankYouFragment;
import com.talnodor.snapy.settings.AboutFragment;
import com.talnodor.snapy.settings.BaseSettingsFragment;
import com.talnodor.snapy.settings.CameraSettingsFragment;
import com.talnodor.snapy.settings.GallerySettingsFragment;
import com.talnodor.snapy.settings.IconSettingsFragment;
import com.talnodor.snapy.settings.MainSettingsFragment;
import com.talnodor.snapy.settings.UnlockFragment;
import com.talnodor.snapy.settings.WindowSizeFragment;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.util.WindowServiceCallbacks;
import com.talnodor.snapy.util.billing.BillingHelper;
import com.talnodor.snapy.util.billing.ConsumeListener;
import com.talnodor.snapy.util.billing.InventoryListener;
import com.talnodor.snapy.util.billing.Purchase;
import com.talnodor.snapy.utils.billing.EditSettings;
import com.talnodor.snapy.utils.billing.PromoCallback;

import java.util.UUID;

import wei.mark.standout.StandOutWindow;

/**
 * Settings screen: one settings page at a time, chosen from a sliding panel that lists the pages.
 * It also runs the in-app billing (unlock and coffee purchases, promo codes) and opens, restarts
 * or closes the floating windows for the pages.
 */
public class SettingsActivity
        extends AnalyticsFragmentActivity
        implements WindowServiceCallbacks, PromoCallback, EditSettings {

    /**
     * Request code of the purchase flow, handed back through onActivityResult.
     */
    static final int PURCHASE_REQUEST_CODE = 10001;

    /**
     * Preference key of this install's developer payload.
     */
    static final String PAYLOAD_KEY = "PURCHASE_PAYLOAD";

    /**
     * Billing service; null once the activity is destroyed.
     */
    BillingHelper billingHelper;

    final ConsumeListener consumeListener = new SettingsConsumeListener(this);

    final InventoryListener inventoryListener = new SettingsInventoryListener(this);

    /**
     * Panel that slides up over the page with the list of pages.
     */
    SlidingUpPanelLayout slidingPanel;

    /**
     * The pages the panel lists.
     */
    SettingsUriAdapter uriAdapter;

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Sets up the library before its remote settings are read below.
        f_2.a(this);

        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.settings_sliding_layout);
        View panelButton = findViewById(R.id.settings_panel_button);
        // The button is the panel's drag view; this lets its own clicks through to its listener.
        slidingPanel.setEnableDragViewTouchEvents(true);
        slidingPanel.setPanelSlideListener(new SettingsSlidingPanelListener(this, panelButton));
        panelButton.setOnClickListener(new SettingsButtonListener(this));

        uriAdapter = new SettingsUriAdapter(this,
                new Uri[]{
                        MainSettingsFragment.MAIN_URI,
                        CameraSettingsFragment.CAMERA_URI,
                        IconSettingsFragment.ICON_URI,
                        WindowSizeFragment.WINDOW_URI,
                        GallerySettingsFragment.GALLERY_URI,
                        UnlockFragment.UNLOCK_URI,
                        AboutFragment.ABOUT_URI},
                new String[]{
                        getString(R.string.settings_page_main),
                        getString(R.string.settings_page_camera),
                        getString(R.string.settings_page_icon),
                        getString(R.string.settings_page_window),
                        getString(R.string.settings_page_gallery),
                        getString(R.string.settings_page_unlock),
                        getString(R.string.settings_page_about)});
        ListView pagesList = (ListView) findViewById(R.id.settings_pages);
        pagesList.setAdapter(uriAdapter);
        pagesList.setOnItemClickListener(new SettingsItemClickListener(this));

        // The first page is the one the intent names (a URI string), else the main page.
        String startupUri = getIntent().getStringExtra("STARTUP_URI");
        selectUri(startupUri != null ? Uri.parse(startupUri) : MainSettingsFragment.MAIN_URI);

        billingHelper = new BillingHelper(this);
        billingHelper.startSetup(new SettingsSetupListener(this, true));

        showStartupPromoDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase flow's result goes to the billing helper; anything else to the fragments.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners that answer later see the null and stop.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    /**
     * Shows the settings page that the URI names, handing it this activity as tracker, navigator,
     * presenter, promo callback and settings where the page takes them. A URI that names no page
     * shows the main page.
     *
     * @param uri URI of the page.
     */
    void selectUri(Uri uri) {
        Fragment page;
        if (CameraSettingsFragment.CAMERA_URI.equals(uri)) {
            page = new CameraSettingsFragment();
        } else if (IconSettingsFragment.ICON_URI.equals(uri)) {
            page = new IconSettingsFragment();
        } else if (WindowSizeFragment.WINDOW_URI.equals(uri)) {
            page = new WindowSizeFragment();
        } else if (GallerySettingsFragment.GALLERY_URI.equals(uri)) {
            page = new GallerySettingsFragment();
        } else if (UnlockFragment.UNLOCK_URI.equals(uri)) {
            UnlockFragment unlockPage = new UnlockFragment();
            unlockPage.setPromoCallback(this);
            unlockPage.setEditSettings(this);
            page = unlockPage;
        } else if (AboutFragment.ABOUT_URI.equals(uri)) {
            AboutFragment aboutPage = new AboutFragment();
            aboutPage.setSettings(this);
            page = aboutPage;
        } else if (ThankYouFragment.THANK_YOU_URI.equals(uri)) {
            page = new ThankYouFragment();
        } else {
            MainSettingsFragment mainPage = new MainSettingsFragment();
            mainPage.setPresenter(this);
            page = mainPage;
        }

        if (page instanceof BaseSettingsFragment) {
            ((BaseSettingsFragment) page).setTracker(this);
            ((BaseSettingsFragment) page).setNavigator(this);
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings_container, page)
                .commit();
    }

    /**
     * Opens the panel of pages when it is closed, and closes it when it is open.
     */
    void handleButtonClick() {
        if (slidingPanel.isExpanded()) {
            slidingPanel.collapsePane();
        } else {
            slidingPanel.expandPane();
        }
    }

    /**
     * Default shared preferences, read lazily.
     */
    SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
        }
        return prefs;
    }

    /**
     * Shows an error message in a dialog that its button dismisses.
     *
     * @param message Message to show.
     */
    void showError(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setNeutralButton(AppUtils.getString(this, R.string.common_ok),
                        new SettingsDismissListener(this))
                .show();
    }

    /**
     * The developer payload of this install: a random value made on first use and kept in the
     * preferences, so a purchase made here can be told apart from any other.
     */
    private String getPayload() {
        String payload = getPrefs().getString(PAYLOAD_KEY, null);
        if (payload == null) {
            payload = UUID.randomUUID().toString();
            getPrefs().edit().putString(PAYLOAD_KEY, payload).commit();
        }
        return payload;
    }

    /**
     * A purchase is genuine for this install when it carries this install's payload.
     *
     * @param purchase Purchase to check.
     * @return Whether the purchase passes.
     */
    boolean verifyPurchase(Purchase purchase) {
        return getPayload().equals(purchase.getDeveloperPayload());
    }

    /**
     * Gives the user what a verified purchase bought. The unlock is recorded in the preferences
     * (this is the only place that writes it); the thank-you page shows for a coffee and for an
     * unlock that is new, so the start-up inventory check of an unlocked user leaves the page as
     * it is.
     *
     * @param sku Product bought.
     */
    void applyPurchase(String sku) {
        if ("unlock_all_features".equals(sku)) {
            if (AppUtils.isUnlocked(this)) {
                return;
            }
            getPrefs().edit().putBoolean(AppUtils.UNLOCK_KEY, true).commit();
        }
        selectUri(ThankYouFragment.THANK_YOU_URI);
    }

    /**
     * Shows the promo-code dialog at start-up, once, when the remote settings say a promotion is
     * available. It is marked as shown as soon as it shows.
     */
    private void showStartupPromoDialog() {
        String isPromotionAvailable = f_2.b().a("is_promotion_available", "false");
        if (!"true".equalsIgnoreCase(isPromotionAvailable)
                || getPrefs().getBoolean("is_shown_startup_promo_dialog", false)) {
            return;
        }
        getPrefs().edit().putBoolean("is_shown_startup_promo_dialog", true).commit();

        EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(AppUtils.getString(this, R.string.settings_promotion_enter))
                .setView(input)
                .setPositiveButton(AppUtils.getString(this, R.string.common_ok),
                        new SettingsPromoDialogListener(this, input))
                .setNegativeButton(AppUtils.getString(this, R.string.common_cancel),
                        new SettingsStartupPromoListener(this))
                .show();
    }

    /**
     * Starts the store's purchase flow for the product, with this install's payload.
     */
    @Override
    public void onPurchaseRequested(String sku) {
        billingHelper.launchPurchaseFlow(this, sku, PURCHASE_REQUEST_CODE,
                new SettingsPurchaseListener(this), getPayload());
    }

    /**
     * A code unlocks like a purchase only when the remote settings name that same code.
     */
    @Override
    public void applyPromoCode(String code) {
        String promoCode = f_2.b().a("promo_code", null);
        if (promoCode != null && promoCode.equals(code)) {
            applyPurchase("unlock_all_features");
        } else {
            showError(AppUtils.getString(this, R.string.settings_promotion_invalid));
        }
    }

    @Override
    public void openWindow(Class<? extends StandOutWindow> cls) {
        AppUtils.showWindow(this, cls);
    }

    /**
     * Closes the window and shows it again, so it is built with the new settings.
     */
    @Override
    public void restartWindow(Class<? extends StandOutWindow> cls) {
        StandOutWindow.closeAll(this, cls);
        AppUtils.showWindow(this, cls);
    }

    /**
     * A page about the window shows: the window closes, so the page can use the camera.
     */
    @Override
    public void onShow(Class<? extends StandOutWindow> cls) {
        StandOutWindow.closeAll(this, cls);
    }
}
