package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.RoutePointListener;
import dagger.internal.Preconditions;

public final class RoutePointListenerProvider {
    /**
     * RoutePointListener comes from createAddOrEditTemplateTracker and is distinct from
     * OrderPanelListener in OrderPanelListenerProvider.
     */
    public static RoutePointListener create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createAddOrEditTemplateTracker(analyticsSink));
    }
}
