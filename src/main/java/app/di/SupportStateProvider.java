package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.CountryAnalytics2;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class SupportStateProvider implements ViewModelKeyProvider {
    /**
     * CountryAnalytics2 is built by createBonusTracker and is a separate type from
     * CountryAnalytics.
     */
    public static CountryAnalytics2 create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createBonusTracker(analyticsSink));
    }
}
