package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.PanelCallbacks;
import dagger.internal.Preconditions;

public final class PanelCallbacksProvider {
    /**
     * PanelCallbacks are built by createBannerTracker.
     */
    public static PanelCallbacks create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createBannerTracker(analyticsSink));
    }
}
