package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.TariffListener;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class FavoriteStateProvider implements ViewModelKeyProvider {
    /**
     * TariffListener is built by createSearchTracker from the analytics sink alone.
     */
    public static TariffListener create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createSearchTracker(analyticsSink));
    }
}
