package app.di;

import analytics2.AnalyticsSink;
import analytics2.CityRouteChecker;
import app.analytics3.OrderPanelCallbacks;
import dagger.internal.Preconditions;

public final class OrderPanelCallbacksProvider {
    /**
     * Takes the same sink and CityRouteChecker pair as OrderFlowListenerProvider, but builds
     * OrderPanelCallbacks instead.
     */
    public static OrderPanelCallbacks create(AnalyticsSink analyticsSink, CityRouteChecker cityRouteChecker) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createOrderPanelTracker(analyticsSink, cityRouteChecker));
    }
}
