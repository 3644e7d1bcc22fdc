package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.ArrearsTracker;
import app.interactor.PaymentsInteractor;
import dagger.internal.Preconditions;

public final class ArrearsTrackerProvider {
    /**
     * ArrearsTracker is built by createArrearsTracker, which receives the PaymentsInteractor as
     * well as the sink.
     */
    public static ArrearsTracker create(AnalyticsSink analyticsSink, PaymentsInteractor paymentsInteractor) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createArrearsTracker(analyticsSink, paymentsInteractor));
    }
}
