package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.CountryAnalytics2;
import dagger.internal.Preconditions;

public final class SupportStateProvider {
    /**
     * CountryAnalytics2 is built by createBonusTracker and is a separate type from
     * CountryAnalytics.
     */
    public static CountryAnalytics2 create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createCountryTracker(analyticsSink));
    }
}
