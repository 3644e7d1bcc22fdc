package app.di;

import analytics2.AnalyticsSink;
import analytics2.CityRouteChecker;
import app.analytics3.OrderFlowListener;
import dagger.internal.Preconditions;

public final class OrderFlowListenerProvider {
    /**
     * Needs a CityRouteChecker besides the sink; OrderPanelCallbacksProvider takes the same pair for
     * OrderPanelCallbacks.
     */
    public static OrderFlowListener create(AnalyticsSink analyticsSink, CityRouteChecker cityRouteChecker) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createFilteredTracker(analyticsSink, cityRouteChecker));
    }
}
