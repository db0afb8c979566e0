package com.talnodor.snapy.util;

/**
 * Vertical place of a floating window; the ordinal is what the *_VERTICAL_ALIGNMENT preferences
 * store.
 */
public enum VerticalPosition {
    Top, Center, Bottom;

    /**
     * The constant with that ordinal; an unknown value gives the first constant.
     */
    public static VerticalPosition fromValue(int value) {
        VerticalPosition[] positions = values();
        if (value < 0 || value >= positions.length) {
            return positions[0];
        }
        return positions[value];
    }
}
