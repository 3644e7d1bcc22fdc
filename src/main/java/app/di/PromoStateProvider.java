package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.AccessAnalytics;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class PromoStateProvider implements ViewModelKeyProvider {
    /**
     * AccessAnalytics is bound to createProfileTracker's output; the factory decides the instance.
     */
    public static AccessAnalytics create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createProfileTracker(analyticsSink));
    }
}
