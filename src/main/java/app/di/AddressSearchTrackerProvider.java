package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.AddressSearchTracker;
import dagger.internal.Preconditions;

public final class AddressSearchTrackerProvider {
    /**
     * AddressSearchTracker is bound to createAddressSearchTracker's output; the factory call, not the
     * names, decides the instance.
     */
    public static AddressSearchTracker create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createAddressSearchTracker(analyticsSink));
    }
}
