/*
 * Wraps the view model key in a not-null check that throws if the provided value is null.
 */
package com.priravik.priravik.feature.edittrip;

import dagger.internal.Preconditions;


public final class EditTripTariffsViewModelKeyProvider {
    public static String get() {
        return Preconditions.checkNotNullFromProvides(EditTripTariffsViewModelKey.get());
    }
}
