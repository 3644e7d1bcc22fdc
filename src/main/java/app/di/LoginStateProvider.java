package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.IdentityListener;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class LoginStateProvider implements ViewModelKeyProvider {
    /**
     * IdentityListener is bound to createAppTracker's output and uses only the analytics sink.
     */
    public static IdentityListener create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createAppTracker(analyticsSink));
    }
}
