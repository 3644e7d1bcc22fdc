/*
 * Supplies TripLocationLoader from the use-case module's remaining trip info call over the
 * TripRepository, and rejects a null result.
 */
package app.di;

import app.data.TripRepository;
import domain.cancelorder.TripLocationLoader;
import dagger.internal.Preconditions;

public final class TripLocationLoaderProvider {
    public static TripLocationLoader create(TripRepository tripRepository) {
        return Preconditions.checkNotNullFromProvides(TripUseCaseModule.INSTANCE.createRemainingTripInfo(tripRepository));
    }
}
