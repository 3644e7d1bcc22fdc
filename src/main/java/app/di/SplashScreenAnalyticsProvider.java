package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.SplashScreenAnalytics;
import app.analytics3.PushListener;
import app.prefs.AppPreferences;
import dagger.internal.Preconditions;

public final class SplashScreenAnalyticsProvider {
    /**
     * The PushListener argument is the type PushListenerProvider.create returns, so one has to be
     * built before this is called.
     */
    public static SplashScreenAnalytics create(AnalyticsSink analyticsSink, AppPreferences preferenceMigrator, PushListener pushScreenTracker) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createNotificationTracker(analyticsSink, preferenceMigrator, pushScreenTracker));
    }
}
