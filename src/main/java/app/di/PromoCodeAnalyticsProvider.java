/*
 * Supplies PromoCodeAnalytics from the factory's promo tracker, which is built on the analytics
 * sink alone and checked for null.
 */
package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.PromoCodeAnalytics;
import dagger.internal.Preconditions;

public final class PromoCodeAnalyticsProvider {
    public static PromoCodeAnalytics create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createPromoTracker(analyticsSink));
    }
}
