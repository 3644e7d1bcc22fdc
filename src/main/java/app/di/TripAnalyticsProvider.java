/*
 * Hands out the TripAnalytics that AnalyticsFactory builds from the given sink, and throws at once
 * if the factory yields null.
 */
package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.TripAnalytics;
import dagger.internal.Preconditions;

public final class TripAnalyticsProvider {
    /**
     * TripAnalytics here is createWaitTracker's output, passed through
     * Preconditions.checkNotNullFromProvides.
     */
    public static TripAnalytics create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createWaitTracker(analyticsSink));
    }
}
