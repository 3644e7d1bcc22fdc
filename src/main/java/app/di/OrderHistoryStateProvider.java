package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.EditTripListener;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class OrderHistoryStateProvider implements ViewModelKeyProvider {
    /**
     * EditTripListener comes from createDetailsTracker; the factory call decides the instance
     * returned.
     */
    public static EditTripListener create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createDetailsTracker(analyticsSink));
    }
}
