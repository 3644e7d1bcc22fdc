package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.ProfileAnalytics;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class WalletStateProvider implements ViewModelKeyProvider {
    /**
     * The ProfileAnalytics built here is the input RouteOptionsProvider.create takes as
     * profileTracker.
     */
    public static ProfileAnalytics create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createCityTracker(analyticsSink));
    }
}
