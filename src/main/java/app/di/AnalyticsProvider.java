/*
 * Supplies the analytics Initializer by passing the context, DebugManager, AppPreferences and
 * RemoteConfigManager unchanged to SingletonProvidesModule.providePriravikAnalyticsInitializer.
 */
package app.di;

import android.content.Context;
import app.analytics.Initializer;
import app.prefs.AppPreferences;
import com.priravik.tools.remoteconfig.RemoteConfigManager;
import debug.DebugManager;
import dagger.internal.Preconditions;

public final class AnalyticsProvider {
    public static Initializer create(Context context, DebugManager debugManager, AppPreferences prefs, RemoteConfigManager remoteConfigManager) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(SingletonProvidesModule.INSTANCE.providePriravikAnalyticsInitializer(context, debugManager, prefs, remoteConfigManager));
    }
}
