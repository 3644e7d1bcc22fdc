package app.di;

import feature.wear.api.WearTripSource;
import dagger.internal.Preconditions;

import java.util.Set;

public final class WearTripSourceProvider {
    /**
     * Turns the whole Set of WearTripSource into a single WearTripSource via
     * provideWearManager.
     */
    public static WearTripSource create(Set<WearTripSource> wearTripSources) {
        return Preconditions.checkNotNullFromProvides(SingletonProvidesModule.INSTANCE.provideWearManager(wearTripSources));
    }
}
