package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.KasproAnalytics;
import dagger.internal.Preconditions;

public final class KasproAnalyticsProvider {
    /**
     * KasproAnalytics is supplied by createKasproAnalytics from the analytics sink alone.
     */
    public static KasproAnalytics create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createKasproAnalytics(analyticsSink));
    }
}
