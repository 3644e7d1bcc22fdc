/*
 * Supplies SupportCallbacks from the factory's coupon tracker, which is built on the analytics
 * sink, with a null check on the result.
 */
package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.SupportCallbacks;
import dagger.internal.Preconditions;

public final class SupportCallbacksProvider {
    public static SupportCallbacks create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createCouponTracker(analyticsSink));
    }
}
