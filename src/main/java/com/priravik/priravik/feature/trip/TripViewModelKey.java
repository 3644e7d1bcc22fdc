/*
 * Returns the class name from TripViewModelName after Dagger's not-null check.
 */
package com.priravik.priravik.feature.trip;

import dagger.internal.Preconditions;


public final class TripViewModelKey {

    public static String viewModelKey() {
        return Preconditions.checkNotNullFromProvides(TripViewModelName.viewModelClassName());
    }
}
