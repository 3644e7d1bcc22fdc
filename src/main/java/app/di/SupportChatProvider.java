package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.OrderDetailsListener;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class SupportChatProvider implements ViewModelKeyProvider {
    /**
     * OrderDetailsListener comes from createRatingTracker; the factory call decides the instance
     * returned.
     */
    public static OrderDetailsListener create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createRatingTracker(analyticsSink));
    }
}
