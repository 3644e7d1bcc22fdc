/*
 * A static setter that stores a CancelPenaltyAnalytics in CancelTripPenaltyActivity.analytics,
 * without a null check.
 */
package com.priravik.priravik.feature.trip.cancel.penalty;

import app.analytics3.CancelPenaltyAnalytics;

public final class CancelTripPenaltyFieldInjector {

    public static void injectAnalytics(CancelTripPenaltyActivity injectionTarget, CancelPenaltyAnalytics analytics) {
        injectionTarget.analytics = analytics;
    }
}
