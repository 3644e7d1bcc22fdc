package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.BrariTixScreenTracker;
import dagger.internal.Preconditions;

public final class BrariTixScreenTrackerProvider {
    /**
     * BrariTixScreenTracker comes from createSupportTracker; the factory call, not the naming,
     * decides it.
     */
    public static BrariTixScreenTracker create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createSupportTracker(analyticsSink));
    }
}
