/*
 * Shows what unlocking adds and lets the user buy the unlock or enter a promo code. The build
 * methods supply the card content and are called by the UnlockCardsTask from createLoaderTask.
 * setupViews routes both buttons to onClick, which dispatches on view id. The unlock button sends
 * a fixed purchase id through the PromoCallback. The promo button opens a text dialog when
 * isPromotionAvailable allows it, and PromoConfirmListener then passes the entered code to
 * editSettings. Both collaborators come in through setters and may be null.
 */
package com.talnodor.snapy.settings;

import android.app.AlertDialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.appbrain.f_2;
import com.talnodor.snapy.R;
import com.talnodor.snapy.cards.HorizontalListCard;
import com.talnodor.snapy.cards.TextCard;
import com.talnodor.snapy.filters2.EffectType;
import com.talnodor.snapy.filters2.FilterItem;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.utils.billing.EditSettings;
import com.talnodor.snapy.utils.billing.PromoCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UnlockFragment extends BaseSettingsFragment implements View.OnClickListener {
    /**
     * This URI has the scheme settings, the authority unlock and no path.
     */
    public static final Uri UNLOCK_URI = new Uri.Builder().scheme("settings").authority("unlock").build();
    /**
     * Receives the purchase request on unlock clicks; while it is null, a click is only logged and
     * tracked.
     */
    private PromoCallback promoCallback;
    /**
     * Package-private so that PromoConfirmListener can read it; while it is null, a confirmed
     * promo code is only tracked.
     */
    EditSettings editSettings;
    boolean unlocked = false;

    final TextCard buildCameraCard() {
        // The body is HTML-style markup: a bold heading, tab-indented bullet lines and a closing
        // note. The three entries ending in * are tied to the final if-supported note by that
        // asterisk.
        String body = "<b>" + AppUtils.getStringOrEmpty(getActivity(), R.string.unlock_more_camera) + "</b>" +
                "<br><br>" +
                "\t" + "\u2022 " + AppUtils.getStringOrEmpty(getActivity(), R.string.settings_camera_exposure) + "<br>" +
                "\t" + "\u2022 " + AppUtils.getStringOrEmpty(getActivity(), R.string.settings_camera_antibanding) + "*<br>" +
                "\t" + "\u2022 " + AppUtils.getStringOrEmpty(getActivity(), R.string.settings_camera_scene) + "*<br>" +
                "\t" + "\u2022 " + AppUtils.getStringOrEmpty(getActivity(), R.string.settings_camera_whitebalance) + "*<br>" +
                "<br>" +
                AppUtils.getStringOrEmpty(getActivity(), R.string.unlock_if_supported) + "*<br>";
        return new TextCard(
                AppUtils.getStringOrEmpty(getActivity(), R.string.unlock_more_camera),
                R.drawable.ic_action_tick_green,
                body
        );
    }

    /**
     * Uses the same markup layout as the camera card, listing the horizontal and vertical
     * settings, with no footnote.
     */
    final TextCard buildIconCard() {
        String body = "<b>" + AppUtils.getStringOrEmpty(getActivity(), R.string.unlock_more_icon) + "</b>" +
                "<br><br>" +
                "\t" + "\u2022 " + AppUtils.getStringOrEmpty(getActivity(), R.string.settings_horizontal) + "<br>" +
                "\t" + "\u2022 " + AppUtils.getStringOrEmpty(getActivity(), R.string.settings_vertical) + "<br>";
        return new TextCard(
                AppUtils.getStringOrEmpty(getActivity(), R.string.unlock_more_icon),
                R.drawable.ic_action_tick_green,
                body
        );
    }

    /**
     * Like the icon card, but with the window size setting listed before horizontal and vertical.
     */
    final TextCard buildWindowCard() {
        String body = "<b>" + AppUtils.getStringOrEmpty(getActivity(), R.string.unlock_more_window) + "</b>" +
                "<br><br>" +
                "\t" + "\u2022 " + AppUtils.getStringOrEmpty(getActivity(), R.string.settings_window_size) + "<br>" +
                "\t" + "\u2022 " + AppUtils.getStringOrEmpty(getActivity(), R.string.settings_horizontal) + "<br>" +
                "\t" + "\u2022 " + AppUtils.getStringOrEmpty(getActivity(), R.string.settings_vertical) + "<br>";
        return new TextCard(
                AppUtils.getStringOrEmpty(getActivity(), R.string.unlock_more_window),
                R.drawable.ic_action_tick_green,
                body
        );
    }

    /**
     * Holds 25 effects with NONE first, and the card receives them in this list order.
     */
    final HorizontalListCard buildEffectsCard() {
        List filterItems = new ArrayList();
        filterItems.add(new FilterItem(EffectType.NONE));
        filterItems.add(new FilterItem(EffectType.SUN_BURN));
        filterItems.add(new FilterItem(EffectType.RED_HUE));
        filterItems.add(new FilterItem(EffectType.GREEN_HUE));
        filterItems.add(new FilterItem(EffectType.BLUE_HUE));
        filterItems.add(new FilterItem(EffectType.OIL_PAINT));
        filterItems.add(new FilterItem(EffectType.RAINBOW));
        filterItems.add(new FilterItem(EffectType.FROZEN));
        filterItems.add(new FilterItem(EffectType.GLASSED));
        filterItems.add(new FilterItem(EffectType.RADIATION));
        filterItems.add(new FilterItem(EffectType.DARKNESS));
        filterItems.add(new FilterItem(EffectType.NOISE));
        filterItems.add(new FilterItem(EffectType.CANVAS));
        filterItems.add(new FilterItem(EffectType.SKETCH));
        filterItems.add(new FilterItem(EffectType.HUSH));
        filterItems.add(new FilterItem(EffectType.SCRATCHED));
        filterItems.add(new FilterItem(EffectType.SHROOMZ));
        filterItems.add(new FilterItem(EffectType.CONFUSION));
        filterItems.add(new FilterItem(EffectType.CHILL));
        filterItems.add(new FilterItem(EffectType.SMUDGED));
        filterItems.add(new FilterItem(EffectType.NEON));
        filterItems.add(new FilterItem(EffectType.CONVERGING));
        filterItems.add(new FilterItem(EffectType.THREE_D_ACHE));
        filterItems.add(new FilterItem(EffectType.OLD));
        filterItems.add(new FilterItem(EffectType.DIRT));
        return new HorizontalListCard(AppUtils.getStringOrEmpty(getActivity(), R.string.unlock_more_effects), R.drawable.ic_action_tick_green, filterItems);
    }

    /**
     * Eight adjuster effects, passed to the card in the same way as the effects list.
     */
    final HorizontalListCard buildAdjustersCard() {
        List filterItems = new ArrayList();
        filterItems.add(new FilterItem(EffectType.PIXELATION));
        filterItems.add(new FilterItem(EffectType.GAMMA));
        filterItems.add(new FilterItem(EffectType.EMBOSS));
        filterItems.add(new FilterItem(EffectType.HIGHLIGHT_SHADOW));
        filterItems.add(new FilterItem(EffectType.SATURATION));
        filterItems.add(new FilterItem(EffectType.RED_LVL));
        filterItems.add(new FilterItem(EffectType.GREEN_LVL));
        filterItems.add(new FilterItem(EffectType.BLUE_LVL));
        return new HorizontalListCard(AppUtils.getStringOrEmpty(getActivity(), R.string.unlock_more_adjusters), R.drawable.ic_action_tick_green, filterItems);
    }

    /**
     * When promotions are off, a short toast is shown instead of the dialog.
     */
    private void handlePromoClick() {
        // Availability is checked again on each click, so the answer can change between clicks.
        if (isPromotionAvailable())
            showPromoDialog();
        else
            Toast.makeText(getActivity(), AppUtils.getStringOrEmpty(getActivity(), R.string.settings_promotion_not_available), Toast.LENGTH_SHORT).show();
    }

    private boolean isPromotionAvailable() {
        // Starts from the string returned for the key is_promotion_available, with "false" passed
        // as the second argument.
        String isPromotionAvailable = f_2.b().a("is_promotion_available", "false");
        Calendar cutoff = Calendar.getInstance();
        // Calendar.set changes only the year, month and day, so the cutoff keeps the current time
        // of day.
        cutoff.set(2014, Calendar.APRIL, 4);

        // Promotion is always available before the cutoff date
        if (Calendar.getInstance().before(cutoff))
            isPromotionAvailable = "true";

        Log.d("promotion state", isPromotionAvailable);

        // Case is ignored, so "TRUE" or "True" counts as available, while "yes" or "1" does not.
        return isPromotionAvailable.toLowerCase().equals("true");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_unlock;
    }

    @Override
    protected SettingsTask createLoaderTask() {
        // Each call makes a new task bound to this fragment.
        return new UnlockCardsTask(this);
    }

    @Override
    protected void setupViews() {
        // This fragment handles both clicks, and onClick tells them apart by id.
        rootView.findViewById(R.id.unlock_button).setOnClickListener(this);
        rootView.findViewById(R.id.promo_code).setOnClickListener(this);
    }

    public void onUnlockClicked(View view) {
        Log.d("TAG_UNLOCK_FRAGMENT", "Upgrade button clicked; launching purchase flow for upgrade.");
        // The purchase request goes out before tracking, and tracking happens even when no
        // callback is set.
        notifyPromoCode("unlock_all_features");
        trackUxEvent("button_click", "unlock button");
    }

    private void showPromoDialog() {
        // The same EditText goes to the dialog and to PromoConfirmListener, which reads its text
        // when OK is pressed.
        EditText input = new EditText(getActivity());

        new AlertDialog.Builder(getActivity())
                .setTitle(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_promotion_enter))
                .setView(input)
                .setPositiveButton(AppUtils.getStringOrEmpty(getActivity(), R.string.common_ok), new PromoConfirmListener(this, input))
                .setNegativeButton(AppUtils.getStringOrEmpty(getActivity(), R.string.common_cancel), new PromoCancelListener(this)).show();
    }

    private void notifyPromoCode(String code) {
        if (promoCallback != null)
            promoCallback.onPurchaseRequested(code);
    }

    public void setEditSettings(EditSettings editSettings) {
        this.editSettings = editSettings;
    }

    /**
     * Passing null stops the unlock button from sending purchase requests.
     */
    public void setPromoCallback(PromoCallback promoCallback) {
        this.promoCallback = promoCallback;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.promo_code:
                handlePromoClick();
                break;
            case R.id.unlock_button:
                onUnlockClicked(v);
                break;
        }
    }
}
