package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.PaymentFlowListener;
import app.data.UserIdentityRepository;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class DocumentStateProvider implements ViewModelKeyProvider {
    /**
     * PaymentFlowListener is built by createIdentityTracker, which receives the
     * UserIdentityRepository as well as the sink.
     */
    public static PaymentFlowListener create(AnalyticsSink analyticsSink, UserIdentityRepository userIdentityRepository) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createIdentityTracker(analyticsSink, userIdentityRepository));
    }
}
