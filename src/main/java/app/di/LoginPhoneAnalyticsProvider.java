package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.LoginPhoneAnalytics;
import dagger.internal.Preconditions;

public final class LoginPhoneAnalyticsProvider {
    /**
     * LoginPhoneAnalytics is bound to createPhoneInputTracker's output (the login phone tracker)
     * and uses only the analytics sink.
     */
    public static LoginPhoneAnalytics create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createPhoneInputTracker(analyticsSink));
    }
}
