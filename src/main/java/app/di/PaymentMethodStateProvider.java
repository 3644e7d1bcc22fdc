package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.RoutePointListener;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class PaymentMethodStateProvider implements ViewModelKeyProvider {
    /**
     * RoutePointListener comes from createCommissionTracker and is distinct from
     * RoutePointListener2 in ChatStateProvider.
     */
    public static RoutePointListener create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createCommissionTracker(analyticsSink));
    }
}
