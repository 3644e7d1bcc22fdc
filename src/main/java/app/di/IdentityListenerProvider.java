package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.IdentityListener;
import dagger.internal.Preconditions;

public final class IdentityListenerProvider {
    /**
     * IdentityListener is bound to createConfirmIdentityTracker's output and uses only the analytics sink.
     */
    public static IdentityListener create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createConfirmIdentityTracker(analyticsSink));
    }
}
