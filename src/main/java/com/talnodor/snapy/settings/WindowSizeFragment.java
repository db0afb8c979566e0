/*
 * Settings page for the camera window's size and its screen alignment. setupViews wires a small
 * icon that shows the window at one quarter scale. buildSizeItem sizes that icon and its holder,
 * so setupViews must run first; it also builds a slider whose range comes from the screen's
 * smaller side, and WindowSizeListener feeds slider moves back through setWindowSize. Both
 * alignment cards store the chosen row index in preferences, and onStart opens the camera window
 * so changes can be seen live.
 */
package com.talnodor.snapy.settings;

import android.app.Dialog;
import android.graphics.Point;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnodor.snapy.R;
import com.talnodor.snapy.cards.ListCard;
import com.talnodor.snapy.cards.SliderCard;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.util.Defaults;
import com.talnodor.snapy.windows.CameraWindow;

import java.util.ArrayList;
import java.util.List;

public class WindowSizeFragment extends BaseSettingsFragment {

    public static final String TAG = WindowSizeFragment.class.getSimpleName();

    public static final Uri WINDOW_URI = new Uri.Builder().scheme("settings")
            .authority("window").build();

    private ImageView icon;
    LinearLayout iconHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.settings_window;
    }

    @Override
    protected SettingsTask createLoaderTask() {
        // The shared settings base class runs this task to build the page's cards.
        return new StartupCardsTask(this);
    }

    @Override
    protected void setupViews() {
        icon = (ImageView) rootView.findViewById(R.id.icon);
        iconHolder = (LinearLayout) rootView.findViewById(R.id.icon_holder);
        // Tapping the quarter-scale icon opens a dialog four times its size.
        icon.setOnClickListener(new PreviewClickListener(this));
    }

    final SliderCard buildSizeItem() {
        // The default size is given in dp and converted to px, because the slider and the
        // WINDOW_SIZE preference both work in pixels.
        int defaultSizeDp = Defaults.getWindowSize(getActivity());
        int defaultSizePx = AppUtils.dpToPx(getActivity(), defaultSizeDp);
        // For a 1080x1920 screen the maximum is 1296 and the minimum is 129, so the slider spans
        // about a tenth to 1.2 times the smaller side.
        int maxSize = computeBaseSize();
        int minSize = maxSize / 10;

        // The holder is a square of a quarter of the maximum size, 324 px in the example above, so
        // the icon fits at any slider value.
        iconHolder.getLayoutParams().height = (int)(maxSize / 4f);
        iconHolder.getLayoutParams().width = (int)(maxSize / 4f);

        SliderCard size = new SliderCard(AppUtils.getString(getActivity(), R.string.settings_window_size),
                R.drawable.ic_action_expand,
                minSize, maxSize);
        final int initialSize = getPrefs().getInt("WINDOW_SIZE",
                defaultSizePx);

        // The icon is sized to the stored value without requesting a layout pass, while the card
        // is still being built.
        applyWindowSize(initialSize, false);

        size.setValue(initialSize);
        // The slider is locked when the app is not unlocked, and the alignment cards below follow
        // the same rule.
        size.setLocked(!AppUtils.isUnlocked(getActivity()));
        size.setChangeListener(new WindowSizeListener(this, size));

        return size;
    }

    final ListCard buildVerticalItem() {
        List<String> items = new ArrayList<String>();
        items.add(AppUtils.getString(getActivity(), R.string.settings_top));
        items.add(AppUtils.getString(getActivity(), R.string.settings_center));
        items.add(AppUtils.getString(getActivity(), R.string.settings_bottom));

        ListCard vertical = items == null ? null : new ListCard(
                AppUtils.getString(getActivity(), R.string.settings_vertical),
                R.drawable.ic_action_arrow_top,
                items.toArray(new String[items.size()]));

        // The default is an enum ordinal, so the order of the list rows must match the order of
        // that enum's constants.
        vertical.setSelectedPosition(getPrefs().getInt("WINDOW_VERTICAL_ALIGNMENT", Defaults.defaultWindowPosition.ordinal()));
        vertical.setLocked(!AppUtils.isUnlocked(getActivity()));
        vertical.setItemClickListener(new VerticalAlignListener(this));

        return vertical;
    }

    final ListCard buildHorizontalItem() {
        List<String> items = new ArrayList<String>();
        items.add(AppUtils.getString(getActivity(), R.string.settings_right));
        items.add(AppUtils.getString(getActivity(), R.string.settings_center));
        items.add(AppUtils.getString(getActivity(), R.string.settings_left));

        ListCard horizontal = items == null ? null : new ListCard(
                AppUtils.getString(getActivity(), R.string.settings_horizontal),
                R.drawable.ic_action_arrow_right,
                items.toArray(new String[items.size()]));
        // The default is the ordinal of Defaults.defaultWindowAlignment, so the right, center,
        // left rows must follow that enum's order.
        horizontal.setSelectedPosition(getPrefs().getInt("WINDOW_HORIZONTAL_ALIGNMENT", Defaults.defaultWindowAlignment.ordinal()));
        horizontal.setLocked(!AppUtils.isUnlocked(getActivity()));
        horizontal.setItemClickListener(new HorizontalAlignListener(this));

        return horizontal;
    }

    final void showPreview() {
        Dialog previewDlg = new Dialog(getActivity(),
                R.style.DialogTransparentTheme);
        previewDlg.setContentView(R.layout.settings_window_preview);

        // The icon is a quarter-scale model, so multiplying by 4 makes the dialog roughly the size
        // of the real window.
        previewDlg.getWindow().setLayout(icon.getWidth() * 4,
                icon.getHeight() * 4);

        previewDlg.show();
    }

    /**
     * The slider listener calls this entry point, which, unlike the build step, asks for a
     * relayout so the icon resizes at once.
     */
    void setWindowSize(int size) {
        applyWindowSize(size, true);
    }

    private void applyWindowSize(int size, boolean requestLayout) {
        Point screenSize = AppUtils.getScreenSize(getActivity());
        final boolean landscape = screenSize.x > screenSize.y;

        // The window is drawn 4:3 along the long screen axis; for size 800 in landscape the icon
        // is 200 wide and 150 high, and in portrait it is 150 wide and 200 high.
        if (landscape) {
            icon.getLayoutParams().height = (int) (size * 0.75F / 4);
            icon.getLayoutParams().width = (int) (size / 4f);
        } else {
            icon.getLayoutParams().height = (int) (size / 4f);
            icon.getLayoutParams().width = (int) (size * 0.75F / 4);
        }

        if (requestLayout)
            icon.requestLayout();
    }

    /**
     * Returns 1.2 times the smaller screen side, for example 1296 for a 1080x1920 screen, which
     * becomes the slider's maximum.
     */
    public int computeBaseSize() {
        Point screenSize = AppUtils.getScreenSize(getActivity());
        int smallerSide = Math.min(screenSize.x, screenSize.y);
        return (int) (smallerSide * 1.2);
    }

    /**
     * When the page starts, the camera window is opened when a navigator exists.
     */
    @Override
    public void onStart() {
        if (navigator != null)
            navigator.openWindow(CameraWindow.class);

        super.onStart();
    }
}
