package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.PushListener;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class OrderStateProvider implements ViewModelKeyProvider {
    /**
     * The PushListener built here is the type ChatSessionProvider.create takes as input.
     */
    public static PushListener create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createScreenTracker(analyticsSink));
    }
}
