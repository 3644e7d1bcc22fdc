/*
 * Three static setters that write into TripActivity fields: a TripFirstDependency into analytics,
 * an OrderPanelCallbacks into tripAnalytics and a TripAnalytics into appSettings. Values are
 * stored unchecked and overwrite earlier ones.
 */
package com.priravik.priravik.feature.trip;

import app.analytics3.OrderPanelCallbacks;
import app.analytics3.TripAnalytics;

import tripdependencies.TripFirstDependency;

public final class TripActivityFieldInjector {

    public static void injectAnalytics(TripActivity injectionTarget, TripFirstDependency analytics) {
        injectionTarget.analytics = analytics;
    }

    public static void injectTripAnalytics(TripActivity injectionTarget, OrderPanelCallbacks tripAnalytics) {
        injectionTarget.tripAnalytics = tripAnalytics;
    }

    public static void injectAppSettings(TripActivity injectionTarget, TripAnalytics appSettings) {
        injectionTarget.appSettings = appSettings;
    }
}
