package com.talnodor.snapy.util;

/**
 * Receives the analytics events of fragments; the hosting activity implements it.
 */
public interface EventTracker {

    /**
     * @param value may be null when the event has no number attached.
     */
    void trackEvent(String category, String action, String label, Long value);
}
