package app.di;

import analytics2.AnalyticsSink;
import analytics2.CityRouteChecker;
import app.analytics3.OrderFlowListener;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class VehicleStateProvider implements ViewModelKeyProvider {
    /**
     * Needs a CityRouteChecker besides the sink; ReferralStateProvider takes the same pair for
     * OrderPanelCallbacks.
     */
    public static OrderFlowListener create(AnalyticsSink analyticsSink, CityRouteChecker cityRouteChecker) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createFilteredTracker(analyticsSink, cityRouteChecker));
    }
}
