/*
 * Returns the view model's fully qualified class name as a fixed key.
 */
package com.priravik.priravik.feature.feedback.bindtrip;

public final class BindTripViewModelKey {
    public static String get() {
        return "com.priravik.priravik.feature.feedback.bindtrip.BindTripViewModel";
    }
}
