package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.KasproAnalytics;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class GeoStateProvider implements ViewModelKeyProvider {
    /**
     * KasproAnalytics is supplied by createSessionTracker from the analytics sink alone.
     */
    public static KasproAnalytics create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createSessionTracker(analyticsSink));
    }
}
