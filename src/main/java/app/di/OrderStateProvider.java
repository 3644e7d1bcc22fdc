package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.PushListener;
import dagger.internal.Preconditions;

public final class OrderStateProvider {
    /**
     * The PushListener built here is the type ChatSessionProvider.create takes as input.
     */
    public static PushListener create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createPushListener(analyticsSink));
    }
}
