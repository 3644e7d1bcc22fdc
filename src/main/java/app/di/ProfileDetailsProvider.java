package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.CodeLoginAnalytics;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class ProfileDetailsProvider implements ViewModelKeyProvider {
    /**
     * CodeLoginAnalytics comes from createUpdateTracker; the factory call decides the instance
     * returned.
     */
    public static CodeLoginAnalytics create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createUpdateTracker(analyticsSink));
    }
}
