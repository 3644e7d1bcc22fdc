package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.BannerTracker;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class PaymentStateProvider implements ViewModelKeyProvider {
    /**
     * The BannerTracker here comes from createGeoTracker; the factory call decides the instance.
     */
    public static BannerTracker create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createGeoTracker(analyticsSink));
    }
}
