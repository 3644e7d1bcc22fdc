/*
 * Creates a new AuthPresenterImpl on every call from ten dependencies. The constructor receives
 * settingsInteractor before authInteractor, which reverses their declared order here; the
 * remaining eight arguments follow in declared order.
 */
package app.di

import android.content.Context
import auth.AuthPresenterImpl
import auth.AuthPresenter
import app.address.AddressService
import debug.DebugManager
import app.interactor.AuthInteractor
import app.interactor.OrderInteractor
import app.interactor.RoutePointController
import app.interactor.ScreenNavigator
import app.interactor.SettingsRepository
import app.interactor.TripsApi
import app.order.flow.NewDesignFlag

/**
 * Builds the main flow as an AuthPresenterImpl exposed only through AuthPresenter.
 */
object MainFlowFactory {
    /**
     * The positional call must track the constructor's parameter order exactly. In particular, the
     * first two interactors are swapped relative to this function's own parameter list.
     */
    fun createMainFlow(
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
    ): AuthPresenter = AuthPresenterImpl(
        context,
        settingsInteractor,
        authInteractor,
        suggestAddressInteractor,
        orderInteractor,
        tripsInteractor,
        navigateInteractor,
        addressInteractor,
        debugManager,
        newOrderController,
    )
}
