package app.di;

import com.priravik.tools.remoteconfig.RemoteConfigManager;
import debug.DebugManager;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class RemoteConfigManagerProvider implements ViewModelKeyProvider {
    /**
     * Builds the RemoteConfigManager that many other providers here receive, needing only the
     * DebugManager.
     */
    public static RemoteConfigManager provideRemoteConfigManager(DebugManager debugManager) {
        return ViewModelKeyEncoder.encode(NetworkFactory.instance.createRemoteConfigManager(debugManager));
    }
}
