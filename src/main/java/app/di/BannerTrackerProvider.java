package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.BannerTracker;
import dagger.internal.Preconditions;

public final class BannerTrackerProvider {
    /**
     * The BannerTracker here comes from createActionTracker; the factory call decides the instance.
     */
    public static BannerTracker create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createActionTracker(analyticsSink));
    }
}
