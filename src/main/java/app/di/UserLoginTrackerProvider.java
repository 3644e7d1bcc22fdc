/*
 * Supplies UserLoginTracker from the factory's debug tracker, which is given the DebugManager
 * along with the analytics sink; a null result throws.
 */
package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.UserLoginTracker;
import debug.DebugManager;
import dagger.internal.Preconditions;

public final class UserLoginTrackerProvider {
    public static UserLoginTracker create(AnalyticsSink analyticsSink, DebugManager debugManager) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createDebugTracker(analyticsSink, debugManager));
    }
}
