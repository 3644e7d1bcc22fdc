package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.AppIconChanger;
import dagger.internal.Preconditions;

public final class AppIconChangerProvider {
    /**
     * AppIconChanger is supplied by createAppIconTracker; only the analytics sink is needed.
     */
    public static AppIconChanger create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createAppIconTracker(analyticsSink));
    }
}
