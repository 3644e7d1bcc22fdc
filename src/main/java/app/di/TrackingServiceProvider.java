/*
 * Supplies the tracking service presenter as a TrackingServiceContract. It forwards nine inputs to
 * TrackingProviders.createTrackingService: auth, trips, auction, trip fields, remote config,
 * location, and three types from domain.cancelorder.
 */
package app.di;

import app.interactor.AuctionInteractor;
import app.interactor.AuthInteractor;
import app.interactor.TripFieldsHandler;
import app.interactor.TripsInteractor;
import com.priravik.priravik.feature.services.tracking.TrackingServiceContract;
import com.priravik.tools.remoteconfig.RemoteConfigManager;
import domain.cancelorder.CanShowCancelOrderNotificationUseCase;
import domain.cancelorder.TripLocationCallback;
import domain.cancelorder.TripLocationLoader;
import dagger.internal.Preconditions;
import location.LocationCenter;

/**
 * Builds the TrackingServiceContract (the tracking service's presenter); three of its inputs are
 * the types that TripLocationLoaderProvider, TripLocationCallbackProvider and CanShowCancelOrderNotificationUseCaseProvider return.
 */
public final class TrackingServiceProvider {
    /**
     * Several parameter names differ from their types: tripsData is a TripFieldsHandler,
     * remainingTripInfoDataSource a TripLocationLoader, saveRemainingTripInfo a
     * TripLocationCallback and actionOrders a CanShowCancelOrderNotificationUseCase. Match by type
     * when changing the call. A null result from the factory becomes a NullPointerException.
     */
    public static TrackingServiceContract create(AuthInteractor auth, TripsInteractor trips, AuctionInteractor auction, TripFieldsHandler tripsData, RemoteConfigManager remoteConfig, LocationCenter location, TripLocationLoader remainingTripInfoDataSource, TripLocationCallback saveRemainingTripInfo, CanShowCancelOrderNotificationUseCase actionOrders) {
        return Preconditions.checkNotNullFromProvides(TrackingProviders.INSTANCE.createTrackingService(auth, trips, auction, tripsData, remoteConfig, location, remainingTripInfoDataSource, saveRemainingTripInfo, actionOrders));
    }
}
