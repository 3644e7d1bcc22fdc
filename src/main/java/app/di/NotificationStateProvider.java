package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.OrderExitListener;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class NotificationStateProvider implements ViewModelKeyProvider {
    /**
     * OrderExitListener is supplied by createInviteTracker; the factory call, not the naming,
     * decides it.
     */
    public static OrderExitListener create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createInviteTracker(analyticsSink));
    }
}
