package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.PushAnalytics2;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class CityStateProvider implements ViewModelKeyProvider {
    /**
     * PushAnalytics2 is bound to createSettingsTracker's output and uses only the analytics sink.
     */
    public static PushAnalytics2 create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createSettingsTracker(analyticsSink));
    }
}
