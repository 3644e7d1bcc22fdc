package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.PaymentAnalytics;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class DriverStateProvider implements ViewModelKeyProvider {
    /**
     * PaymentAnalytics here is createTariffTracker's output, passed through
     * ViewModelKeyEncoder.encode.
     */
    public static PaymentAnalytics create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createTariffTracker(analyticsSink));
    }
}
