package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.CodeLoginAnalytics;
import dagger.internal.Preconditions;

public final class CodeLoginAnalyticsProvider {
    /**
     * CodeLoginAnalytics comes from createCodeAnalytics; the factory call decides the instance
     * returned.
     */
    public static CodeLoginAnalytics create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createCodeAnalytics(analyticsSink));
    }
}
