/*
 * HiltCancelTripPenaltyActivity casts its component to this type in order to inject itself.
 */
package com.priravik.priravik.feature.trip.cancel.penalty;

public interface CancelTripPenaltyInjector {

    void injectCancelTripPenaltyActivity(CancelTripPenaltyActivity injectionTarget);
}
