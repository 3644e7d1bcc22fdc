/*
 * Supplies TripLocationCallback by handing the TripRepository to the use-case module's call that
 * saves remaining trip info, with a null check.
 */
package app.di;

import app.data.TripRepository;
import domain.cancelorder.TripLocationCallback;
import dagger.internal.Preconditions;

public final class TripLocationCallbackProvider {
    public static TripLocationCallback create(TripRepository tripRepository) {
        return Preconditions.checkNotNullFromProvides(TripUseCaseModule.INSTANCE.createSaveRemainingTripInfo(tripRepository));
    }
}
