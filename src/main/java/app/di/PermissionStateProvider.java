package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.ArrearsTracker;
import app.interactor.PaymentsInteractor;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class PermissionStateProvider implements ViewModelKeyProvider {
    /**
     * ArrearsTracker is built by createPaymentsTracker, which receives the PaymentsInteractor as
     * well as the sink.
     */
    public static ArrearsTracker create(AnalyticsSink analyticsSink, PaymentsInteractor paymentsInteractor) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createPaymentsTracker(analyticsSink, paymentsInteractor));
    }
}
