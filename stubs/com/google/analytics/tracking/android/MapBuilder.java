package com.google.analytics.tracking.android;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics library's hit builder (not served by a registry), written from this
 * project's callers: it builds the map of fields of one hit. Nothing is sent anywhere.
 */
public class MapBuilder {
    private final Map<String, String> fields = new HashMap<String, String>();

    public MapBuilder() {
    }

    /**
     * A builder for a screen-view hit.
     */
    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    /**
     * A builder for an event hit; a null label or value is left out.
     */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder().set("&t", "event")
                .set("&ec", category).set("&ea", action);
        if (label != null) {
            builder.set("&el", label);
        }
        if (value != null) {
            builder.set("&ev", value.toString());
        }
        return builder;
    }

    /**
     * Sets one field.
     */
    public MapBuilder set(String key, String value) {
        fields.put(key, value);
        return this;
    }

    /**
     * Takes the campaign fields from the utm_* query parameters of url (utm_source, utm_medium,
     * utm_campaign, utm_term, utm_content); the parameters it does not carry are left out.
     */
    public MapBuilder setCampaignParamsFromUrl(String url) {
        Uri uri = Uri.parse(url);
        putParameter(uri, "utm_source", "&cs");
        putParameter(uri, "utm_medium", "&cm");
        putParameter(uri, "utm_campaign", "&cn");
        putParameter(uri, "utm_term", "&ck");
        putParameter(uri, "utm_content", "&cc");
        return this;
    }

    private void putParameter(Uri uri, String parameter, String key) {
        String value = uri.getQueryParameter(parameter);
        if (value != null) {
            fields.put(key, value);
        }
    }

    /**
     * Sets every field of map.
     */
    public MapBuilder setAll(Map<String, String> map) {
        fields.putAll(map);
        return this;
    }

    /**
     * The hit: a new map of the fields set so far.
     */
    public Map<String, String> build() {
        return new HashMap<String, String>(fields);
    }
}
