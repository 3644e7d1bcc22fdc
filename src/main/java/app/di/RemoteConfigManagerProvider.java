/*
 * Creates the RemoteConfigManager from the DebugManager alone via
 * NetworkModule.createRemoteConfigManager. AnalyticsProvider, HttpClientProvider and
 * SplashScreenProvider, among others here, take this type.
 */
package app.di;

import com.priravik.tools.remoteconfig.RemoteConfigManager;
import debug.DebugManager;
import dagger.internal.Preconditions;

public final class RemoteConfigManagerProvider {
    public static RemoteConfigManager provideRemoteConfigManager(DebugManager debugManager) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createRemoteConfigManager(debugManager));
    }
}
