/*
 * Supplies OrderChangeListener from the factory's network tracker, which needs the NetworkManager
 * as well as the analytics sink; a null result fails.
 */
package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.OrderChangeListener;
import app.network.NetworkManager;
import dagger.internal.Preconditions;

public final class OrderChangeListenerProvider {
    public static OrderChangeListener create(AnalyticsSink analyticsSink, NetworkManager networkManager) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createNetworkTracker(analyticsSink, networkManager));
    }
}
