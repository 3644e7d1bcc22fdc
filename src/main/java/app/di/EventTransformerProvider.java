/*
 * Supplies an EventTransformer taken from the analytics factory's revenue filter, and rejects a
 * null result.
 */
package app.di;

import analytics2.EventTransformer;
import dagger.internal.Preconditions;

public final class EventTransformerProvider {
    public static EventTransformer create() {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.provideRevenueFilter());
    }
}
