/*
 * Hands the ten collaborators, from the application context through the NewDesignFlag, to the main
 * flow factory unchanged and in the same order, and returns the AuthPresenter it builds.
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
 * One of three providers with this exact signature returning AuthPresenter; this one delegates to
 * MainFlowFactory.createMainFlow.
 */
public final class MainFlowProvider {
    public static AuthPresenter create(Context applicationContext, AuthInteractor authInteractor, SettingsRepository settingsRepository, RoutePointController pointsController, OrderInteractor orderInteractor, TripsInteractor tripsInteractor, ScreenNavigator screenNavigator, AddressService addressService, DebugManager debugManager, NewDesignFlag newDesignFlagManager) {
        // checkNotNullFromProvides throws a NullPointerException when createMainFlow returns null,
        // so a null presenter fails here and is never handed to the code that asked for it.
        return Preconditions.checkNotNullFromProvides(MainFlowFactory.INSTANCE.createMainFlow(applicationContext, authInteractor, settingsRepository, pointsController, orderInteractor, tripsInteractor, screenNavigator, addressService, debugManager, newDesignFlagManager));
    }
}
