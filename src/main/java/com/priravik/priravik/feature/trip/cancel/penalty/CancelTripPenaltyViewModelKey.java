/*
 * Returns the class name from CancelTripPenaltyViewModelName, passed through Dagger's not-null
 * check for provided values.
 */
package com.priravik.priravik.feature.trip.cancel.penalty;

import dagger.internal.Preconditions;


public final class CancelTripPenaltyViewModelKey {

    public static String viewModelKey() {
        return Preconditions.checkNotNullFromProvides(CancelTripPenaltyViewModelName.viewModelClassName());
    }
}
