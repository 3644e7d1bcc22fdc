/*
 * Builds the tracking service presenter from trip, auction, auth, location and remote-config
 * dependencies, returning it through TrackingServiceContract. The object keeps no state, and each
 * call creates a fresh presenter.
 */
package app.di

import app.interactor.AuctionInteractor
import app.interactor.AuthInteractor
import app.interactor.TripFieldsHandler
import app.interactor.TripsInteractor
import com.priravik.priravik.feature.services.tracking.TrackingServiceContract
import com.priravik.priravik.feature.services.tracking.TrackingServicePresenterImpl
import com.priravik.tools.remoteconfig.RemoteConfigManager
import domain.cancelorder.CanShowCancelOrderNotificationUseCase
import domain.cancelorder.TripLocationCallback
import domain.cancelorder.TripLocationLoader
import location.LocationCenter

object TrackingProviders {

    /**
     * The nine parameters go straight into TrackingServicePresenterImpl in this order. The two
     * trip-info arguments have different types, TripLocationLoader and TripLocationCallback, so
     * mixing them up fails to compile rather than swapping them at runtime.
     */
    fun createTrackingService(
        authInteractor: AuthInteractor,
        tripsInteractor: TripsInteractor,
        auctionInteractor: AuctionInteractor,
        tripFieldsHandlerManager: TripFieldsHandler,
        remoteConfigManager: RemoteConfigManager,
        locationCenter: LocationCenter,
        getRemainingTripInfoUseCase: TripLocationLoader,
        setRemainingTripInfoUseCase: TripLocationCallback,
        canShowCancelOrderNotificationUseCase: CanShowCancelOrderNotificationUseCase,
    ): TrackingServiceContract = TrackingServicePresenterImpl(
        authInteractor,
        tripsInteractor,
        auctionInteractor,
        tripFieldsHandlerManager,
        remoteConfigManager,
        locationCenter,
        getRemainingTripInfoUseCase,
        setRemainingTripInfoUseCase,
        canShowCancelOrderNotificationUseCase
    )

}
