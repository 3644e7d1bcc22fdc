/*
 * Provides the same view model key after a not-null check on the provided value.
 */
package com.priravik.priravik.feature.edittrip;

import dagger.internal.Preconditions;


public final class EditTripViewModelKeyProvider {
    public static String get() {
        return Preconditions.checkNotNullFromProvides(EditTripViewModelKey.get());
    }
}
