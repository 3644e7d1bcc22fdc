/*
 * Wires the authentication presenter. createAppServices takes the app's interactors, repositories,
 * debug manager and feature flag, passes them into AuthPresenterImpl, and returns the result as
 * the AuthPresenter interface, so callers depend only on that type.
 */
package app.di

import android.content.Context
import app.address.AddressService
import debug.DebugManager
import app.interactor.AuthInteractor
import app.interactor.OrderInteractor
import app.interactor.RoutePointController
import app.interactor.ScreenNavigator
import app.interactor.SettingsRepository
import app.interactor.TripsApi
import app.order.flow.NewDesignFlag
import auth.AuthPresenterImpl
import auth.AuthPresenter

object ServiceModule {

    /**
     * Builds the AuthPresenter presenter from the app's interactors and services. Each argument goes to
     * the parameter of the same role, even where the names differ.
     */
    fun createAppServices(
        context: Context,
        authInteractor: AuthInteractor,
        settingsInteractor: SettingsRepository,
        suggestAddressInteractor: RoutePointController,
        orderInteractor: OrderInteractor,
        tripsInteractor: TripsApi,
        navigateInteractor: ScreenNavigator,
        addressInteractor: AddressService,
        debugManager: DebugManager,
        newOrderController: NewDesignFlag,
    ): AuthPresenter {
        // The renamed pairs are settingsInteractor to appSettingsProvider, navigateInteractor to
        // navigatorInteractor, addressInteractor to addressService and newOrderController to
        // featureRouter. Named arguments keep this binding fixed even if the constructor's
        // parameter order changes.
        return AuthPresenterImpl(
            context = context,
            appSettingsProvider = settingsInteractor,
            authInteractor = authInteractor,
            suggestAddressInteractor = suggestAddressInteractor,
            orderInteractor = orderInteractor,
            tripsInteractor = tripsInteractor,
            navigatorInteractor = navigateInteractor,
            addressService = addressInteractor,
            debugManager = debugManager,
            featureRouter = newOrderController,
        )
    }
}
