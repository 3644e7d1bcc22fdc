package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.OrderExitListener;
import dagger.internal.Preconditions;

public final class OrderExitListenerProvider {
    /**
     * OrderExitListener is supplied by createOrderExitTracker; the factory call, not the naming,
     * decides it.
     */
    public static OrderExitListener create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createOrderExitTracker(analyticsSink));
    }
}
