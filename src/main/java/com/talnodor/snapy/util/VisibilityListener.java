package com.talnodor.snapy.util;

/**
 * Told by SystemUiHider when the system UI is shown or hidden.
 */
public interface VisibilityListener {

    void onVisibilityChanged(boolean visible);
}
