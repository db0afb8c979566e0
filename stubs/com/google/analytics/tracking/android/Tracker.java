package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics library's tracker (not served by a registry), written from this
 * project's callers: it holds fields that go with every hit and "sends" a hit by keeping it as
 * the last hit. Nothing goes over the network.
 */
public class Tracker {
    private final Map<String, String> fields = new HashMap<String, String>();
    /**
     * The last hit sent: the tracker's fields with the hit's own on top; null before the first.
     */
    Map<String, String> lastHit;

    /**
     * Sets a field that goes with every later hit.
     */
    public void set(String key, String value) {
        fields.put(key, value);
    }

    /**
     * Sends a hit: keeps it, with the tracker's fields, as the last hit.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(fields);
        sent.putAll(hit);
        lastHit = sent;
    }
}
