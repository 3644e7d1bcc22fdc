package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.PaymentAnalytics;
import dagger.internal.Preconditions;

public final class PaymentAnalyticsProvider {
    /**
     * PaymentAnalytics here is createTariffTracker's output, passed through
     * ViewModelKeyEncoder.encode.
     */
    public static PaymentAnalytics create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createPaymentTracker(analyticsSink));
    }
}
