/*
 * Supplies SocketAnalytics from the factory's remote config tracker, which takes the
 * RemoteConfigManager as well as the analytics sink; a null result throws.
 */
package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.SocketAnalytics;
import com.priravik.tools.remoteconfig.RemoteConfigManager;
import dagger.internal.Preconditions;

public final class SocketAnalyticsProvider {
    public static SocketAnalytics create(AnalyticsSink analyticsSink, RemoteConfigManager remoteConfigManager) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createRemoteConfigTracker(analyticsSink, remoteConfigManager));
    }
}
