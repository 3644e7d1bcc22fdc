package app.di;

import analytics2.EventTransformer;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class ClockProvider implements ViewModelKeyProvider {
    /**
     * Takes no inputs and returns the EventTransformer built by
     * AnalyticsFactory.provideRevenueFilter.
     */
    public static EventTransformer create() {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.provideRevenueFilter());
    }
}
