package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.RoutePointListener2;
import dagger.internal.Preconditions;

public final class ChatStateProvider {
    /**
     * RoutePointListener2 comes from createTripTracker and is a separate type from
     * RoutePointListener, which PaymentMethodStateProvider builds.
     */
    public static RoutePointListener2 create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createTripTracker(analyticsSink));
    }
}
