/*
 * Returns the view model's fully qualified class name as a constant string key.
 */
package com.priravik.priravik.feature.edittrip;

public final class EditTripViewModelKey {
    public static String get() {
        return "com.priravik.priravik.feature.edittrip.EditTripViewModel";
    }
}
