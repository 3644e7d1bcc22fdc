package app.di;

import app.data.TripRepository;
import domain.cancelorder.TripLocationCallback;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class ApiDataProvider implements ViewModelKeyProvider {
    /**
     * Supplies the TripLocationCallback that TrackingServiceProvider receives as its
     * saveRemainingTripInfo argument.
     */
    public static TripLocationCallback create(TripRepository tripRepository) {
        return ViewModelKeyEncoder.encode(CancelOrderFactory.instance.createSaveRemainingTripInfo(tripRepository));
    }
}
