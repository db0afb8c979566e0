package com.talnodor.snapy.util;

/**
 * Working mode of the app; the ordinal is what the SNAPY_MODE preference stores and the position
 * in the mode lists.
 */
public enum AppMode {
    FloatingIcon, Notification, Off;

    /**
     * The constant with that ordinal; an unknown value gives the first constant.
     */
    public static AppMode fromValue(int value) {
        AppMode[] modes = values();
        if (value < 0 || value >= modes.length) {
            return modes[0];
        }
        return modes[value];
    }
}
