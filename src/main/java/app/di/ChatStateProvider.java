package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.RoutePointListener2;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class ChatStateProvider implements ViewModelKeyProvider {
    /**
     * RoutePointListener2 comes from createTripTracker and is a separate type from
     * RoutePointListener, which PaymentMethodStateProvider builds.
     */
    public static RoutePointListener2 create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createTripTracker(analyticsSink));
    }
}
