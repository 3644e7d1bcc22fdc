package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.BlockRegionTracker;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class ReviewStateProvider implements ViewModelKeyProvider {
    /**
     * BlockRegionTracker is supplied by createHistoryTracker from the analytics sink alone.
     */
    public static BlockRegionTracker create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createHistoryTracker(analyticsSink));
    }
}
