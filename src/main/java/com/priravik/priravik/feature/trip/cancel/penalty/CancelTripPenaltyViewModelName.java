/*
 * The fixed class-name string is not checked against the class by the compiler, so renames leave
 * it stale.
 */
package com.priravik.priravik.feature.trip.cancel.penalty;

public final class CancelTripPenaltyViewModelName {

    public static String viewModelClassName() {
        return "com.priravik.priravik.feature.trip.cancel.penalty.CancelTripPenaltyViewModel";
    }
}
