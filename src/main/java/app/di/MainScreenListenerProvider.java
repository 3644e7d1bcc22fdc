package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.MainScreenListener;
import debug.DebugManager;
import dagger.internal.Preconditions;
import storage.KeyValueStore;

public final class MainScreenListenerProvider {
    /**
     * Returns createMainScreenTracker's result as a MainScreenListener; alone among these providers it
     * also takes a KeyValueStore.
     */
    public static MainScreenListener create(AnalyticsSink analyticsSink, DebugManager debugManager, KeyValueStore keyValueStorage) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createMainScreenTracker(analyticsSink, debugManager, keyValueStorage));
    }
}
