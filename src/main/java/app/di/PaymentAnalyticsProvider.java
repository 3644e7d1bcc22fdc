/*
 * Supplies PaymentAnalytics from the analytics sink alone; RootComponent builds it once and shares
 * it with the payment methods panel, payment details and payment account screens.
 */
package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.PaymentAnalytics;
import dagger.internal.Preconditions;

public final class PaymentAnalyticsProvider {
    /**
     * PaymentAnalytics here is createPaymentTracker's output, passed through
     * Preconditions.checkNotNullFromProvides.
     */
    public static PaymentAnalytics create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createPaymentTracker(analyticsSink));
    }
}
