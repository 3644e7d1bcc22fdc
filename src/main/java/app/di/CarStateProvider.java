package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.OrderModeTracker;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class CarStateProvider implements ViewModelKeyProvider {
    /**
     * OrderModeTracker is bound to createChatTracker's output and uses only the analytics sink.
     */
    public static OrderModeTracker create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createChatTracker(analyticsSink));
    }
}
