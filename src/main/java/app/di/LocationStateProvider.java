package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.UserLoginTracker;
import debug.DebugManager;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class LocationStateProvider implements ViewModelKeyProvider {
    /**
     * UserLoginTracker comes from createDebugTracker, the only analytics builder here given just a
     * sink and a DebugManager.
     */
    public static UserLoginTracker create(AnalyticsSink analyticsSink, DebugManager debugManager) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createDebugTracker(analyticsSink, debugManager));
    }
}
