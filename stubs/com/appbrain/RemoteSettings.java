package com.appbrain;

/**
 * Stand-in for the ad network library's remote settings (not served by a registry), written from
 * this project's callers: with no settings server here, every key has the caller's default.
 */
public class RemoteSettings {

    /**
     * The value of key: always defaultValue, since no server sends values.
     */
    public String a(String key, String defaultValue) {
        return defaultValue;
    }
}
