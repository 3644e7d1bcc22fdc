package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.AccessAnalytics;
import dagger.internal.Preconditions;

public final class AccessAnalyticsProvider {
    /**
     * AccessAnalytics is bound to createAccessTracker's output; the factory decides the instance.
     */
    public static AccessAnalytics create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createAccessTracker(analyticsSink));
    }
}
