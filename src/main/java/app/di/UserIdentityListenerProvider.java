package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.UserIdentityListener;
import app.data.UserIdentityRepository;
import dagger.internal.Preconditions;

public final class UserIdentityListenerProvider {
    /**
     * UserIdentityListener is built by createIdentityTracker, which receives the
     * UserIdentityRepository as well as the sink.
     */
    public static UserIdentityListener create(AnalyticsSink analyticsSink, UserIdentityRepository userIdentityRepository) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createIdentityTracker(analyticsSink, userIdentityRepository));
    }
}
