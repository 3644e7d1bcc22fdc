package com.priravik.priravik.feature.trip;

import app.analytics3.OrderPanelCallbacks;
import app.analytics3.TripAnalytics;

import tripdependencies.TripFirstDependency;

/**
 * Field setters for TripActivity; types and field names do not line up, so match by the method,
 * not the name.
 */
public final class TripActivityFieldInjector {

    public static void injectTripFirstDependency(TripActivity injectionTarget, TripFirstDependency firstDependency) {
        injectionTarget.analytics = firstDependency;
    }

    /**
     * An OrderPanelCallbacks value goes into tripAnalytics.
     */
    public static void injectTripSecondDependency(TripActivity injectionTarget, OrderPanelCallbacks secondDependency) {
        injectionTarget.tripAnalytics = secondDependency;
    }

    /**
     * A TripAnalytics value goes into appSettings.
     */
    public static void injectTripThirdDependency(TripActivity injectionTarget, TripAnalytics thirdDependency) {
        injectionTarget.appSettings = thirdDependency;
    }
}
