/*
 * Derives a LocationReceiver from an existing LocationCenter through the singleton module's
 * first-location receiver, with a null check.
 */
package app.di;

import dagger.internal.Preconditions;
import location.LocationCenter;
import location.LocationReceiver;

public final class LocationReceiverProvider {
    public static LocationReceiver create(LocationCenter locationCenter) {
        return Preconditions.checkNotNullFromProvides(SingletonProvidesModule.INSTANCE.createFirstLocationReceiver(locationCenter));
    }
}
