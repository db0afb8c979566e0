package com.talnodor.snapy.util;

import android.content.Context;

/**
 * Values used while the user has not chosen their own.
 */
public final class Defaults {

    public static final AppMode defaultMode = AppMode.FloatingIcon;

    /** Horizontal place of the floating icon. */
    public static final Alignment defaultAlignment = Alignment.Right;

    /** Vertical place of the floating icon. */
    public static final VerticalPosition defaultIconPosition = VerticalPosition.Top;

    public static final Alignment defaultWindowAlignment = Alignment.Center;

    public static final VerticalPosition defaultWindowPosition = VerticalPosition.Center;

    /** Path of the last picture: none until a photo is taken. */
    public static final String defaultLastPicturePath = null;

    /** Icon size in dp. */
    private static final float ICON_SIZE_DP = 60f;

    /** Camera window size in dp: the longer side of its 4:3 shape. */
    private static final int WINDOW_SIZE_DP = 200;

    private Defaults() {
    }

    /**
     * The floating icon's size in px (60 dp).
     */
    public static int getIconSize(Context context) {
        return AppUtils.dpToPx(context, ICON_SIZE_DP);
    }

    /**
     * The camera window's size in dp; callers convert it with AppUtils.dpToPx.
     */
    public static int getWindowSize(Context context) {
        return WINDOW_SIZE_DP;
    }
}
