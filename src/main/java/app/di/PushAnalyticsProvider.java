package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.PushAnalytics;
import dagger.internal.Preconditions;

public final class PushAnalyticsProvider {
    /**
     * PushAnalytics is bound to createPushTracker's output and uses only the analytics sink.
     */
    public static PushAnalytics create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createPushTracker(analyticsSink));
    }
}
