package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.CitiesAnalytics;
import dagger.internal.Preconditions;

public final class CitiesAnalyticsProvider {
    /**
     * CitiesAnalytics is built by createCountryTracker and is a separate type from
     * CountryAnalytics.
     */
    public static CitiesAnalytics create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createCountryTracker(analyticsSink));
    }
}
