/*
 * Supplies an OrderModeTracker built by AnalyticsFactory.createChatTracker from one AnalyticsSink,
 * throwing a NullPointerException if that factory returns null.
 */
package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.OrderModeTracker;
import dagger.internal.Preconditions;

public final class CarStateProvider {
    public static OrderModeTracker create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createChatTracker(analyticsSink));
    }
}
