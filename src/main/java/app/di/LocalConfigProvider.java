package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.SocketAnalytics;
import com.priravik.tools.remoteconfig.RemoteConfigManager;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class LocalConfigProvider implements ViewModelKeyProvider {
    /**
     * SocketAnalytics is built by createRemoteConfigTracker, which receives the
     * RemoteConfigManager as well as the sink.
     */
    public static SocketAnalytics create(AnalyticsSink analyticsSink, RemoteConfigManager remoteConfigManager) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createRemoteConfigTracker(analyticsSink, remoteConfigManager));
    }
}
