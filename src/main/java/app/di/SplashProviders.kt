/*
 * Wires the splash screen presenter from the services it needs, returning it as SplashContract.
 * The object holds no state of its own, and each call builds a new presenter.
 */
package app.di

import android.content.Context
import cache.PictureCache
import app.interactor.AuthInteractor
import app.interactor.InstallReferrerTracker
import app.interactor.ScreenNavigator
import app.interactor.TripsApi
import app.ui2.NotificationCenter
import com.priravik.priravik.feature.splash.SplashContract
import com.priravik.priravik.feature.splash.SplashPresenterImpl
import com.priravik.tools.remoteconfig.RemoteConfigManager
import feature.wear.api.WearTripSource
import location.LocationCenter
import location.LocationReceiver

object SplashProviders {

    /**
     * Every dependency is forwarded unchanged and in the same positional order to
     * SplashPresenterImpl. Callers pass the single composite WearTripSource and the first-location
     * receiver built in SingletonProvidesModule, so reordering parameters of the same type here
     * would silently swap them.
     */
    fun createSplashPresenter(
        context: Context,
        authInteractor: AuthInteractor,
        analyticsInteractor: InstallReferrerTracker,
        navigateInteractor: ScreenNavigator,
        tripsInteractor: TripsApi,
        pictureCache: PictureCache,
        locationCenter: LocationCenter,
        firstLocationReceiver: LocationReceiver,
        remoteConfigManager: RemoteConfigManager,
        wearManager: WearTripSource,
        notificationCenter: NotificationCenter
    ): SplashContract =
        SplashPresenterImpl(
            context,
            authInteractor,
            analyticsInteractor,
            navigateInteractor,
            tripsInteractor,
            pictureCache,
            locationCenter,
            firstLocationReceiver,
            remoteConfigManager,
            wearManager,
            notificationCenter
        )
}
