package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.OrderDetailsListener;
import dagger.internal.Preconditions;

public final class OrderDetailsListenerProvider {
    /**
     * OrderDetailsListener comes from createTripDetailsTracker; the factory call decides the instance
     * returned.
     */
    public static OrderDetailsListener create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createTripDetailsTracker(analyticsSink));
    }
}
