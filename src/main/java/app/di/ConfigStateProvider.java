package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.OrderChangeListener;
import app.network.NetworkManager;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class ConfigStateProvider implements ViewModelKeyProvider {
    /**
     * OrderChangeListener is built by createNetworkTracker, which receives the NetworkManager as
     * well as the sink.
     */
    public static OrderChangeListener create(AnalyticsSink analyticsSink, NetworkManager networkManager) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createNetworkTracker(analyticsSink, networkManager));
    }
}
