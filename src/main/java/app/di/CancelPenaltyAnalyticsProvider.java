package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.CancelPenaltyAnalytics;
import dagger.internal.Preconditions;

public final class CancelPenaltyAnalyticsProvider {
    /**
     * CancelPenaltyAnalytics is supplied by createCancelTracker; only the analytics sink is
     * required.
     */
    public static CancelPenaltyAnalytics create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createCancelTracker(analyticsSink));
    }
}
