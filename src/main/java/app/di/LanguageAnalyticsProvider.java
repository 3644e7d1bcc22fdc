package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.LanguageAnalytics;
import dagger.internal.Preconditions;

public final class LanguageAnalyticsProvider {
    /**
     * LanguageAnalytics is supplied by createLanguageTracker and needs only the analytics sink.
     */
    public static LanguageAnalytics create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createLanguageTracker(analyticsSink));
    }
}
