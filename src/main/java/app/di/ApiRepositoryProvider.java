package app.di;

import app.data.TripRepository;
import domain.cancelorder.TripLocationLoader;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class ApiRepositoryProvider implements ViewModelKeyProvider {
    /**
     * Supplies the TripLocationLoader that TrackingServiceProvider receives as its
     * remainingTripInfoDataSource argument.
     */
    public static TripLocationLoader create(TripRepository tripRepository) {
        return ViewModelKeyEncoder.encode(CancelOrderFactory.instance.createRemainingTripInfo(tripRepository));
    }
}
