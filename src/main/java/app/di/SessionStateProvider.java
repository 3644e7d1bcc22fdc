package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.AddressSearchTracker;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class SessionStateProvider implements ViewModelKeyProvider {
    /**
     * AddressSearchTracker is bound to createAuthTracker's output; the factory call, not the
     * names, decides the instance.
     */
    public static AddressSearchTracker create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createAuthTracker(analyticsSink));
    }
}
