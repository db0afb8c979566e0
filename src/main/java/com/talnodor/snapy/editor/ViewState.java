package com.talnodor.snapy.editor;

/**
 * Defines view states.
 */
enum ViewState {
    /**
     * Two visibility states, shown or hidden.
     */
    Shown, Hidden
}
