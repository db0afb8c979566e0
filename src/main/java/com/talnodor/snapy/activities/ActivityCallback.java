/*
 * Single-method callback that signals some work has completed, carrying no result.
 */
package com.talnodor.snapy.activities;

public interface ActivityCallback {

    void onCompleted();
}
