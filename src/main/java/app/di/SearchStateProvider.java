package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.BrariTixScreenTracker;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class SearchStateProvider implements ViewModelKeyProvider {
    /**
     * BrariTixScreenTracker comes from createSupportTracker; the factory call, not the naming,
     * decides it.
     */
    public static BrariTixScreenTracker create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createSupportTracker(analyticsSink));
    }
}
