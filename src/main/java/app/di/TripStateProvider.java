package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.LanguageAnalytics;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class TripStateProvider implements ViewModelKeyProvider {
    /**
     * LanguageAnalytics is supplied by createAddressTracker and needs only the analytics sink.
     */
    public static LanguageAnalytics create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createAddressTracker(analyticsSink));
    }
}
