/*
 * Builds an AuthPresenter by forwarding all ten injected dependencies, in the order they are
 * declared, to the root flow factory.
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
 * Takes the same inputs and returns the same AuthPresenter type as MainFlowProvider and
 * AppServicesProvider, but builds through RootFlowFactory.createRootFlow.
 */
public final class RootFlowProvider {
    /**
     * Each parameter is passed through without change, so adding or reordering one here must
     * follow the parameter list of createRootFlow.
     */
    public static AuthPresenter create(Context applicationContext, AuthInteractor authInteractor, SettingsRepository settingsRepository, RoutePointController pointsController, OrderInteractor orderInteractor, TripsInteractor tripsInteractor, ScreenNavigator screenNavigator, AddressService addressService, DebugManager debugManager, NewDesignFlag newDesignFlagManager) {
        // A null from createRootFlow makes checkNotNullFromProvides throw a NullPointerException,
        // so this method only ever returns a non-null presenter.
        return Preconditions.checkNotNullFromProvides(RootFlowFactory.INSTANCE.createRootFlow(applicationContext, authInteractor, settingsRepository, pointsController, orderInteractor, tripsInteractor, screenNavigator, addressService, debugManager, newDesignFlagManager));
    }
}
