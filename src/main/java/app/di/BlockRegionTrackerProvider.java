package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.BlockRegionTracker;
import dagger.internal.Preconditions;

public final class BlockRegionTrackerProvider {
    /**
     * BlockRegionTracker is supplied by createBlockRegionTracker from the analytics sink alone.
     */
    public static BlockRegionTracker create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createBlockRegionTracker(analyticsSink));
    }
}
