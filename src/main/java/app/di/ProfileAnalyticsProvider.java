package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.ProfileAnalytics;
import dagger.internal.Preconditions;

public final class ProfileAnalyticsProvider {
    /**
     * The ProfileAnalytics built here is the input CountryAnalyticsProvider.create takes as
     * profileTracker.
     */
    public static ProfileAnalytics create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createProfileAnalytics(analyticsSink));
    }
}
