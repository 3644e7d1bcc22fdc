package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.PanelCallbacks;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class CacheStateProvider implements ViewModelKeyProvider {
    /**
     * PanelCallbacks are built by createMapTracker; the provider's name does not determine them.
     */
    public static PanelCallbacks create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createMapTracker(analyticsSink));
    }
}
