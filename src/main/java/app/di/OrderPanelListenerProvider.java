package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.OrderPanelListener;
import dagger.internal.Preconditions;

public final class OrderPanelListenerProvider {
    /**
     * OrderPanelListener comes from createTripTracker and is a separate type from
     * RoutePointListener, which RoutePointListenerProvider builds.
     */
    public static OrderPanelListener create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createTripTracker(analyticsSink));
    }
}
