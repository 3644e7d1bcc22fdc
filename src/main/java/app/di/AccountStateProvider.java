package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.AppIconChanger;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class AccountStateProvider implements ViewModelKeyProvider {
    /**
     * AppIconChanger is supplied by createBannerTracker; only the analytics sink is needed.
     */
    public static AppIconChanger create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createBannerTracker(analyticsSink));
    }
}
