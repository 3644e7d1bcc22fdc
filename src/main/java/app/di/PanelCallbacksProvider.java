package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.PanelCallbacks;
import dagger.internal.Preconditions;

public final class PanelCallbacksProvider {
    /**
     * PanelCallbacks are built by createMapTracker; the provider's name does not determine them.
     */
    public static PanelCallbacks create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createBannerTracker(analyticsSink));
    }
}
