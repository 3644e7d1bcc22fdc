/*
 * Supplies MarkCallbacks by passing the analytics sink to AnalyticsFactory's order-tracker
 * builder; Dagger's provides check throws rather than return a null result.
 */
package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.MarkCallbacks;
import dagger.internal.Preconditions;

public final class MarkCallbacksProvider {
    /**
     * MarkCallbacks is bound to createOrderTracker's output, passed through
     * Preconditions.checkNotNullFromProvides.
     */
    public static MarkCallbacks create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createOrderTracker(analyticsSink));
    }
}
