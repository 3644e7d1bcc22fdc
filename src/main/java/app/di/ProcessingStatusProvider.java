package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.ScreenAnalytics;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class ProcessingStatusProvider implements ViewModelKeyProvider {
    /**
     * Returns createPermissionTracker's result, typed as ScreenAnalytics and passed through
     * ViewModelKeyEncoder.encode.
     */
    public static ScreenAnalytics create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createPermissionTracker(analyticsSink));
    }
}
