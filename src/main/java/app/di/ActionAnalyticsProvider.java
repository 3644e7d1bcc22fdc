/*
 * Supplies the ActionAnalytics binding by handing the analytics sink to the shared
 * AnalyticsFactory.
 */
package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.ActionAnalytics;
import dagger.internal.Preconditions;

public final class ActionAnalyticsProvider {
    /**
     * ActionAnalytics comes from createChatActionTracker, passed through
     * Preconditions.checkNotNullFromProvides.
     */
    public static ActionAnalytics create(AnalyticsSink analyticsSink) {
        // A null tracker from the factory throws here instead of reaching the injection site.
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createChatActionTracker(analyticsSink));
    }
}
