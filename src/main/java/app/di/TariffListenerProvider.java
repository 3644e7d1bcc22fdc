package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.TariffListener;
import dagger.internal.Preconditions;

public final class TariffListenerProvider {
    /**
     * TariffListener is built by createTariffTracker from the analytics sink alone.
     */
    public static TariffListener create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createTariffTracker(analyticsSink));
    }
}
