package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.PromoCodeAnalytics;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class HistoryStateProvider implements ViewModelKeyProvider {
    /**
     * PromoCodeAnalytics comes from createPromoTracker and is built from the analytics sink alone.
     */
    public static PromoCodeAnalytics create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createPromoTracker(analyticsSink));
    }
}
