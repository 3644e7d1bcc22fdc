/*
 * Supplies the intro-screen listener by passing the shared analytics sink to AnalyticsFactory; a
 * null factory result throws instead of being injected.
 */
package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.IntroListener;
import dagger.internal.Preconditions;

public final class IntroListenerProvider {
    /**
     * IntroListener here is whatever createIntroTracker builds, passed through
     * Preconditions.checkNotNullFromProvides.
     */
    public static IntroListener create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createIntroTracker(analyticsSink));
    }
}
