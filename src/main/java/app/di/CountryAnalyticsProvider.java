package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.CountryAnalytics;
import app.analytics3.ProfileAnalytics;
import dagger.internal.Preconditions;

public final class CountryAnalyticsProvider {
    /**
     * Needs the ProfileAnalytics that ProfileAnalyticsProvider builds, so that object must exist before
     * this is called.
     */
    public static CountryAnalytics create(AnalyticsSink analyticsSink, ProfileAnalytics profileTracker) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createProfileAwareTracker(analyticsSink, profileTracker));
    }
}
