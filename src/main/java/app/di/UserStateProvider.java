package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.IntroListener;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class UserStateProvider implements ViewModelKeyProvider {
    /**
     * IntroListener here is whatever createPaymentTracker builds, passed through
     * ViewModelKeyEncoder.encode.
     */
    public static IntroListener create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createPaymentTracker(analyticsSink));
    }
}
