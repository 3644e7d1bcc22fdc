/*
 * Signs out of Firebase, then clears local auth, address suggestions, trips and the route. It also
 * refreshes the menu and templates, and finally stops the tracking service.
 */
package app.interactor

import com.google.firebase.auth.FirebaseAuth
import com.priravik.priravik.PriravikApplication
import com.priravik.priravik.feature.services.tracking.TrackingService

internal class LogoutInteractorImpl(private val authInteractor: AuthInteractor,
                                    private val suggestAddressInteractor: RoutePointController,
                                    private val menuInteractor: TripsController,
                                    private val tripsInteractor: TripsApi,
                                    private val favoritesInteractor: FavoritesTemplatesInteractor,
                                    private val orderInteractor: OrderInteractor
) : LogoutInteractor {
    override suspend fun logout() {
        // Firebase errors must not stop the logout
        try {
            FirebaseAuth.getInstance().signOut()
        } catch (ignore: Throwable) {
        }
        // These steps run in sequence, and an exception from any of them skips the rest.
        authInteractor.logout(forgotUser = true, clearCountries = true)
        suggestAddressInteractor.reset()
        menuInteractor.refresh()
        tripsInteractor.clearTrips()
        favoritesInteractor.syncTemplates()
        orderInteractor.clearRoute()
        // Tracking is stopped last, using the application-wide context.
        TrackingService.stop(PriravikApplication.context)
    }
}
