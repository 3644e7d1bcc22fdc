package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.LoginStore;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class ChatMessageStateProvider implements ViewModelKeyProvider {
    /**
     * LoginStore is bound to createErrorTracker's output and uses only the analytics sink.
     */
    public static LoginStore create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createErrorTracker(analyticsSink));
    }
}
