package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.TripAnalytics;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class PollStateProvider implements ViewModelKeyProvider {
    /**
     * TripAnalytics here is createLoginTracker's output, passed through
     * ViewModelKeyEncoder.encode.
     */
    public static TripAnalytics create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createLoginTracker(analyticsSink));
    }
}
