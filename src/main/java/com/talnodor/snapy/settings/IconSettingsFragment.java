/*
 * Settings screen for the floating icon's size, opacity and start position, with a sample icon
 * that previews size and opacity as sliders move. The card factories are called by
 * SettingsLoadTask and read iconView and iconHolder, which setupViews assigns, so setupViews has
 * to run before them. Each card gets a listener that writes changes back to shared preferences
 * through getPrefs. When the stored mode is floating icon, the floating-mode-only layout is
 * hidden; otherwise it gets a click listener. Leaving the view restarts the floating icon window
 * if that mode is active.
 */
package com.talnodor.snapy.settings;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnodor.snapy.R;
import com.talnodor.snapy.cards.ListCard;
import com.talnodor.snapy.cards.SliderCard;
import com.talnodor.snapy.util.AppMode;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.util.Defaults;
import com.talnodor.snapy.windows.FloatingIconWindow;

import java.util.ArrayList;
import java.util.List;

public class IconSettingsFragment extends BaseSettingsFragment {
    public static final String TAG = IconSettingsFragment.class.getSimpleName();
    public static final Uri ICON_URI = new Uri.Builder().scheme("settings").authority("icon").build();

    private ImageView iconView;
    LinearLayout iconHolder;

    /**
     * Builds the size slider with a range of half to twice the default size, so a default of 48
     * gives 24 to 96. The holder is fixed at the maximum, so the sample icon fits inside it at
     * every slider value.
     */
    final SliderCard createIconSizeItem() {
        int itemValue = Defaults.getIconSize(getActivity());
        int maxSize = itemValue * 2;
        int minSize = itemValue / 2;

        iconHolder.getLayoutParams().height = maxSize;
        iconHolder.getLayoutParams().width = maxSize;

        SliderCard item = new SliderCard(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_icon_size), R.drawable.ic_action_expand,
                minSize, maxSize);

        // The range is computed from the default before the stored size is read, so the range
        // never depends on the saved value. Layout is not requested here; SettingsLoadTask
        // requests it on the holder after the cards are added.
        itemValue = getPrefs().getInt("ICON_SIZE", itemValue);
        setIconSize(itemValue, false);

        item.setValue(itemValue);
        item.setChangeListener(new IconSizeListener(this, item));
        return item;
    }

    final SliderCard createIconAlphaItem() {
        SliderCard item = new SliderCard(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_icon_alpha),
                R.drawable.ic_action_eye_open_dark, 0, 100);

        // Opacity is kept as a percentage from 0 to 100 and is 75 when nothing is stored.
        int itemValue = getPrefs().getInt("ICON_ALPHA", 75);
        item.setValue(itemValue);

        item.setChangeListener(new IconAlphaListener(this, item));
        return item;
    }

    /**
     * Positions 0, 1 and 2 mean top, center and bottom, and the raw index is what gets stored. The
     * default is therefore the ordinal of Defaults.defaultIconPosition, and reordering this list
     * would change the meaning of values already saved.
     */
    final ListCard createVerticalAlignItem() {
        ListCard item = null;
        List<String> spinnerItems = new ArrayList<>();
        spinnerItems.add(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_top));
        spinnerItems.add(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_center));
        spinnerItems.add(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_bottom));

        if (spinnerItems != null) {
            item = new ListCard(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_vertical), R.drawable.ic_action_arrow_top,
                    spinnerItems.toArray(new String[spinnerItems.size()]));
            item.setSelectedPosition(getPrefs().getInt("ICON_VERTICAL_ALIGNMENT", Defaults.defaultIconPosition.ordinal()));
            // The card is locked unless AppUtils reports the app as unlocked; the horizontal card
            // uses the same check.
            item.setLocked(!AppUtils.isUnlocked(getActivity()));
            item.setItemClickListener(new IconVerticalAlignListener(this));
        }
        return item;
    }

    /**
     * Built like the vertical card, but the order is right, center, left, so a stored 0 means
     * right.
     */
    final ListCard createHorizontalAlignItem() {
        ListCard item = null;
        List<String> spinnerItems = new ArrayList<>();
        spinnerItems.add(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_right));
        spinnerItems.add(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_center));
        spinnerItems.add(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_left));

        if (spinnerItems != null) {
            item = new ListCard(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_horizontal), R.drawable.ic_action_arrow_right,
                    spinnerItems.toArray(new String[spinnerItems.size()]));
            item.setSelectedPosition(getPrefs().getInt("ICON_HORIZONTAL_ALIGNMENT", Defaults.defaultAlignment.ordinal()));
            item.setLocked(!AppUtils.isUnlocked(getActivity()));
            item.setItemClickListener(new IconHorizontalAlignListener(this));
        }
        return item;
    }

    void setIconSize(int size) {
        setIconSize(size, true);
    }

    /**
     * Only the sample icon's layout params change. Card creation skips requestLayout, while slider
     * moves go through the one-argument overload, which requests it.
     */
    private void setIconSize(int size, boolean requestLayout) {
        iconView.getLayoutParams().height = size;
        iconView.getLayoutParams().width = size;
        if (requestLayout) {
            iconView.requestLayout();
        }
    }

    /**
     * Converts the 0 to 100 percentage to the 0 to 1 float that View.setAlpha takes; for example,
     * 75 becomes 0.75.
     */
    void setIconAlpha(int alpha) {
        iconView.setAlpha(alpha / 100f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_icon;
    }

    @Override
    protected SettingsTask createLoaderTask() {
        return new SettingsLoadTask(this);
    }

    @Override
    protected void setupViews() {
        iconView = (ImageView) rootView.findViewById(R.id.icon);
        iconHolder = (LinearLayout) rootView.findViewById(R.id.icon_holder);

        // The mode is stored as an AppMode ordinal, which is the same number the mode list in
        // MainSettingsFragment saves as its position.
        int mode = getPrefs().getInt("SNAPY_MODE", Defaults.defaultMode.ordinal());
        if (mode == AppMode.FloatingIcon.ordinal()) {
            rootView.findViewById(R.id.floatingmodeonly_layout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.floatingmodeonly_layout).setOnClickListener(new FloatingModeClickListener(this));
        }
    }

    @Override
    public void onDestroyView() {
        // The window is restarted only when a navigator is present and the floating icon is the
        // current mode, and this happens before the base class tears down the view.
        if (navigator != null && AppUtils.getAppMode(getActivity()) == AppMode.FloatingIcon) {
            navigator.restartWindow(FloatingIconWindow.class);
        }
        super.onDestroyView();
    }
}
