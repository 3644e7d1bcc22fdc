package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.ActionAnalytics;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class SettingsStateProvider implements ViewModelKeyProvider {
    /**
     * ActionAnalytics comes from createCardTracker, passed through ViewModelKeyEncoder.encode.
     */
    public static ActionAnalytics create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createCardTracker(analyticsSink));
    }
}
