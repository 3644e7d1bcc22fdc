package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.ReplenishMoneyListener;
import dagger.internal.Preconditions;

public final class ReplenishMoneyListenerProvider {
    /**
     * ReplenishMoneyListener is built by createReplenishMoneyTracker; the factory call decides the
     * instance.
     */
    public static ReplenishMoneyListener create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createReplenishMoneyTracker(analyticsSink));
    }
}
