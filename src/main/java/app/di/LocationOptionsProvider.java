/*
 * Supplies location center options from the location factory's location source, which is given the
 * DebugManager; a null result fails.
 */
package app.di;

import debug.DebugManager;
import dagger.internal.Preconditions;
import location.LocationCenterImpl;

public final class LocationOptionsProvider {
    public static LocationCenterImpl.Companion.Options create(DebugManager debugManager) {
        return Preconditions.checkNotNullFromProvides(LocationFactory.INSTANCE.createLocationSource(debugManager));
    }
}
