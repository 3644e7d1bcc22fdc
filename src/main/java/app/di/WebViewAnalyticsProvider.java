package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.WebViewAnalytics;
import dagger.internal.Preconditions;

public final class WebViewAnalyticsProvider {
    /**
     * WebViewAnalytics is supplied by createWebViewTracker and built from the analytics sink
     * alone.
     */
    public static WebViewAnalytics create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createWebViewTracker(analyticsSink));
    }
}
