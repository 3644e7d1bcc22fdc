package app.di;

import analytics2.AnalyticsSink;
import analytics2.CityRouteChecker;
import app.analytics3.OrderPanelCallbacks;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class ReferralStateProvider implements ViewModelKeyProvider {
    /**
     * Takes the same sink and CityRouteChecker pair as VehicleStateProvider, but builds
     * OrderPanelCallbacks instead.
     */
    public static OrderPanelCallbacks create(AnalyticsSink analyticsSink, CityRouteChecker cityRouteChecker) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createOrderPanelCallbacks(analyticsSink, cityRouteChecker));
    }
}
