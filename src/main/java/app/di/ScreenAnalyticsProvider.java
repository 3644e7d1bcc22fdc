package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.ScreenAnalytics;
import dagger.internal.Preconditions;

public final class ScreenAnalyticsProvider {
    /**
     * Returns createScreenTracker's result, typed as ScreenAnalytics and passed through
     * Preconditions.checkNotNullFromProvides.
     */
    public static ScreenAnalytics create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createScreenTracker(analyticsSink));
    }
}
