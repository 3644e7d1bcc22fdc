package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.MarkCallbacks;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class RouteStateProvider implements ViewModelKeyProvider {
    /**
     * MarkCallbacks is bound to createOrderTracker's output, passed through
     * ViewModelKeyEncoder.encode.
     */
    public static MarkCallbacks create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createOrderTracker(analyticsSink));
    }
}
