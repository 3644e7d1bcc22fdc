/*
 * Supplies the dependency graph's AuthPresenter by passing its ten collaborators to
 * ServiceModule.createAppServices.
 */
package app.di;

import android.content.Context;
import app.address.AddressService;
import app.interactor.AuthInteractor;
import app.interactor.OrderInteractor;
import app.interactor.RoutePointController;
import app.interactor.ScreenNavigator;
import app.interactor.SettingsRepository;
import app.interactor.TripsInteractor;
import app.order.flow.NewDesignFlag;
import auth.AuthPresenter;
import debug.DebugManager;
import dagger.internal.Preconditions;

/**
 * The third AuthPresenter provider takes the same ten parameters as MainFlowProvider and
 * RootFlowProvider; here ServiceModule.createAppServices builds it.
 */
public final class AppServicesProvider {
    /**
     * Every argument is passed through unchanged and in the same order, so a change to
     * createAppServices' parameter list must be matched here; nothing is cached, so each call
     * returns whatever the module builds.
     */
    public static AuthPresenter create(Context applicationContext, AuthInteractor authInteractor, SettingsRepository settingsRepository, RoutePointController pointsController, OrderInteractor orderInteractor, TripsInteractor tripsInteractor, ScreenNavigator screenNavigator, AddressService addressService, DebugManager debugManager, NewDesignFlag newDesignFlagManager) {
        // checkNotNullFromProvides turns a null from the module into an immediate error instead of
        // passing null into the graph.
        return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.createAppServices(applicationContext, authInteractor, settingsRepository, pointsController, orderInteractor, tripsInteractor, screenNavigator, addressService, debugManager, newDesignFlagManager));
    }
}
