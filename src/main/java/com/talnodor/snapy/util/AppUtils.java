package com.talnodor.snapy.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.talnodor.snapy.R;

import wei.mark.standout.StandOutWindow;

/**
 * Static helpers shared by the windows, services, settings pages and the editor.
 */
public final class AppUtils {

    /**
     * Preference key of the unlock state; only SettingsActivity.applyPurchase writes it.
     */
    public static final String UNLOCK_KEY = "UNLOCKED";

    /**
     * The pending loading task, if any; WindowLoadingTask clears it when it has shown its window.
     */
    static WindowLoadingTask loadingTask;

    private AppUtils() {
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Like getString, but "" where the context is gone (a detached fragment's null) or the id
     * names no string (e.g. 0).
     */
    public static String getStringOrEmpty(Context context, int resId) {
        if (context == null) {
            return "";
        }
        try {
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public static boolean isUnlocked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(UNLOCK_KEY, false);
    }

    public static AppMode getAppMode(Context context) {
        int mode = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("SNAPY_MODE", Defaults.defaultMode.ordinal());
        return AppMode.fromValue(mode);
    }

    /**
     * The size of the default display in px.
     */
    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * Rounded to the nearest pixel; e.g. 60 dp at density 2 gives 120.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The battery charge from 0 to 1, read from the sticky battery intent; 1 (full) when the
     * level is unknown.
     */
    public static float getBatteryLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 1f;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return 1f;
        }
        return level / (float) scale;
    }

    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    /**
     * Decodes the image with the largest power-of-two sample size that still keeps it at least
     * width by height; e.g. a 4000x3000 photo asked at 100x100 is sampled by 16.
     */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width
                && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Offers a chooser to send the JPEG image together with the text.
     */
    public static void shareImage(Activity activity, Uri imageUri, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(share, getString(activity, R.string.share_via)));
    }

    /**
     * Tells that the feature is for unlocked users only; the positive button opens the unlock
     * page of the settings.
     */
    public static void showUnlockDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(getString(context, R.string.common_available_for_unlocked_only))
                .setPositiveButton(getString(context, R.string.dialog_unlock_button),
                        new UnlockDialogListener(context))
                .setNegativeButton(getString(context, R.string.common_cancel), null)
                .show();
    }

    /**
     * Asks the launcher for a home-screen shortcut to the activity, with the app's name and icon.
     */
    public static void installShortcut(Activity activity, Class<?> activityClass) {
        Intent shortcutIntent = new Intent(activity.getApplicationContext(), activityClass);
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(activity, R.string.app_name));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(activity, R.drawable.ic_launcher));
        activity.sendBroadcast(addIntent);
    }

    /**
     * Asks whether to add a home-screen shortcut to the activity and adds it on yes; the context
     * must be an Activity.
     */
    public static void showShortcutDialog(Context context, Class<?> activityClass) {
        new AlertDialog.Builder(context)
                .setTitle(getString(context, R.string.dialog_shortcut_title))
                .setMessage(getString(context, R.string.dialog_shortcut_message))
                .setPositiveButton(getString(context, R.string.common_yes),
                        new ShortcutConfirmListener(context, activityClass))
                .setNegativeButton(getString(context, R.string.common_no), null)
                .show();
    }

    public static void startService(Context context, Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    public static void stopService(Context context, Class<?> serviceClass) {
        context.stopService(new Intent(context, serviceClass));
    }

    /**
     * Shows the StandOut window with the default id.
     */
    public static void showWindow(Context context, Class<? extends StandOutWindow> windowClass) {
        StandOutWindow.show(context, windowClass, StandOutWindow.DEFAULT_ID);
    }

    /**
     * Shows the window after a short background wait; a task still pending is cancelled, so only
     * one is pending at a time.
     */
    public static void startLoadingTask(Context context, Class<? extends StandOutWindow> windowClass) {
        cancelTask();
        loadingTask = new WindowLoadingTask(context.getApplicationContext(), windowClass);
        loadingTask.execute();
    }

    /**
     * Cancels the pending loading task, so its window is not shown.
     */
    public static void cancelTask() {
        if (loadingTask != null) {
            loadingTask.cancel(true);
            loadingTask = null;
        }
    }
}
