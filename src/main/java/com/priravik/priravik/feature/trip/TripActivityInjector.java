/*
 * HiltTripActivity casts its component to this type to run injection.
 */
package com.priravik.priravik.feature.trip;

public interface TripActivityInjector {

    void injectTripActivity(TripActivity injectionTarget);
}
