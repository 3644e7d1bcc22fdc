/*
 * Assembles the main screen's presenter from twenty injected collaborators, handing them to
 * MainPresenterImpl in a single constructor call and returning it as the MainPresenter interface.
 * The object keeps no state, so each call yields a new presenter, and nothing here checks or
 * transforms the inputs.
 */
package app.di

import android.content.Context
import app.data.OrderDeeplinkRepository
import app.interactor.AuthInteractor
import app.interactor.CityResolver
import app.interactor.LocationReporter
import app.interactor.LogoutInteractor
import app.interactor.OrderInteractor
import app.interactor.PaymentsInteractor
import app.interactor.PushMessageStore
import app.interactor.PushRepository
import app.interactor.RoutePointController
import app.interactor.ScreenNavigator
import app.interactor.TariffRepository
import app.interactor.TripsApi
import app.interactor.TripsController
import app.order.flow.NewDesignFlag
import app.update.UpdateController
import com.priravik.priravik.api.ApiResponseHandler
import com.priravik.priravik.feature.main.MainPresenterImpl
import com.priravik.priravik.feature.main.MainPresenter
import com.priravik.tools.remoteconfig.RemoteConfigManager
import debug.DebugManager

object MainFactory {
    /**
     * Pure pass-through: receives every MainPresenterImpl dependency and forwards them unchanged,
     * exposing the result only as MainPresenter.
     */
    fun createMainScreen(
        context: Context,
        orderDeeplinkRepository: OrderDeeplinkRepository,
        authInteractor: AuthInteractor,
        suggestAddressInteractor: RoutePointController,
        orderInteractor: OrderInteractor,
        cityInteractor: CityResolver,
        tripsInteractor: TripsApi,
        navigateInteractor: ScreenNavigator,
        paymentsInteractor: PaymentsInteractor,
        tariffsInteractor: TariffRepository,
        appsUpdatesManager: UpdateController,
        pushMessagesInteractor: PushMessageStore,
        menuInteractor: TripsController,
        notificationsInteractor: PushRepository,
        changeCityInteractor: LocationReporter,
        logoutInteractor: LogoutInteractor,
        newOrderController: NewDesignFlag,
        remoteConfigManager: RemoteConfigManager,
        debugManager: DebugManager,
        actionHandlerManager: ApiResponseHandler,
    ): MainPresenter {
        // Arguments are passed by position, so their order must follow the MainPresenterImpl
        // constructor exactly. Several parameter names here differ from their types
        // (menuInteractor is a TripsController, notificationsInteractor a PushRepository,
        // changeCityInteractor a LocationReporter, suggestAddressInteractor a
        // RoutePointController), so match by type, not name, when adding or moving one.
        return MainPresenterImpl(
            context,
            orderDeeplinkRepository,
            authInteractor,
            suggestAddressInteractor,
            orderInteractor,
            cityInteractor,
            tripsInteractor,
            navigateInteractor,
            paymentsInteractor,
            tariffsInteractor,
            appsUpdatesManager,
            pushMessagesInteractor,
            menuInteractor,
            notificationsInteractor,
            changeCityInteractor,
            logoutInteractor,
            newOrderController,
            remoteConfigManager,
            debugManager,
            actionHandlerManager
        )
    }
}
