package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.SupportCallbacks;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class FareStateProvider implements ViewModelKeyProvider {
    /**
     * SupportCallbacks are supplied by createCouponTracker and use only the analytics sink.
     */
    public static SupportCallbacks create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createCouponTracker(analyticsSink));
    }
}
