package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.CancelPenaltyAnalytics;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class ProfileStateProvider implements ViewModelKeyProvider {
    /**
     * CancelPenaltyAnalytics is supplied by createWalletTracker; only the analytics sink is
     * required.
     */
    public static CancelPenaltyAnalytics create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createWalletTracker(analyticsSink));
    }
}
