package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.CountryAnalytics;
import app.analytics3.ProfileAnalytics;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class RouteOptionsProvider implements ViewModelKeyProvider {
    /**
     * Needs the ProfileAnalytics that WalletStateProvider builds, so that object must exist before
     * this is called.
     */
    public static CountryAnalytics create(AnalyticsSink analyticsSink, ProfileAnalytics profileTracker) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createProfileAwareTracker(analyticsSink, profileTracker));
    }
}
