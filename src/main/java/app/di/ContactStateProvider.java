package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.WebViewAnalytics;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class ContactStateProvider implements ViewModelKeyProvider {
    /**
     * WebViewAnalytics is supplied by createOnboardingTracker and built from the analytics sink
     * alone.
     */
    public static WebViewAnalytics create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createOnboardingTracker(analyticsSink));
    }
}
