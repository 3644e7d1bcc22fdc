package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.LoginStore;
import dagger.internal.Preconditions;

public final class LoginStoreProvider {
    /**
     * LoginStore is bound to createPhoneInputTracker's output (the login phone tracker) and uses only
     * the analytics sink.
     */
    public static LoginStore create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createPhoneInputTracker(analyticsSink));
    }
}
