package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.PushListener;
import dagger.internal.Preconditions;

public final class PushListenerProvider {
    /**
     * The PushListener built here is the type SplashScreenAnalyticsProvider.create takes as input.
     */
    public static PushListener create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createPushListener(analyticsSink));
    }
}
