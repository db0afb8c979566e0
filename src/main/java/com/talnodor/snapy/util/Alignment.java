package com.talnodor.snapy.util;

/**
 * Horizontal place of a floating window; the ordinal is what the *_HORIZONTAL_ALIGNMENT
 * preferences store.
 */
public enum Alignment {
    Right, Center, Left;

    /**
     * The constant with that ordinal; an unknown value gives the first constant.
     */
    public static Alignment fromValue(int value) {
        Alignment[] alignments = values();
        if (value < 0 || value >= alignments.length) {
            return alignments[0];
        }
        return alignments[value];
    }
}
