package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.ReplenishMoneyListener;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class BookingStateProvider implements ViewModelKeyProvider {
    /**
     * ReplenishMoneyListener is built by createReferralTracker; the factory call decides the
     * instance.
     */
    public static ReplenishMoneyListener create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createReferralTracker(analyticsSink));
    }
}
