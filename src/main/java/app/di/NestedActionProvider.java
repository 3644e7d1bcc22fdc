package app.di;

import debug.DebugManager;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;
import location.LocationCenterImpl;

public final class NestedActionProvider implements ViewModelKeyProvider {
    /**
     * Builds the LocationCenterImpl Options from LocationFactory.createLocationSource, using only
     * the DebugManager.
     */
    public static LocationCenterImpl.Companion.Options create(DebugManager debugManager) {
        return ViewModelKeyEncoder.encode(LocationFactory.INSTANCE.createLocationSource(debugManager));
    }
}
