package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.PaymentFlowListener;
import app.data.UserIdentityRepository;
import dagger.internal.Preconditions;

public final class PaymentFlowListenerProvider {
    /**
     * PaymentFlowListener is built by createIdentityTracker, which receives the
     * UserIdentityRepository as well as the sink.
     */
    public static PaymentFlowListener create(AnalyticsSink analyticsSink, UserIdentityRepository userIdentityRepository) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createIdentityTracker(analyticsSink, userIdentityRepository));
    }
}
