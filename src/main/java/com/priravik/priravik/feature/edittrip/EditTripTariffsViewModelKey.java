/*
 * Returns the fully qualified view model class name as a fixed string key.
 */
package com.priravik.priravik.feature.edittrip;

public final class EditTripTariffsViewModelKey {
    public static String get() {
        return "com.priravik.priravik.feature.edittrip.EditTripTariffsViewModel";
    }
}
