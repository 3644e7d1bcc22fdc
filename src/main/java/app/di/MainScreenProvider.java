/*
 * Supplies the main screen's MainPresenter. Its inputs cover auth, orders and route points, trips,
 * payments, tariffs, push messages, location reporting, logout, app updates, a design flag, remote
 * config, debug settings and API response handling. Nothing is computed here; the presenter's
 * wiring lives in MainFactory.createMainScreen.
 */
package app.di;

import android.content.Context;
import app.data.OrderDeeplinkRepository;
import app.interactor.AuthInteractor;
import app.interactor.CityResolver;
import app.interactor.LocationReporter;
import app.interactor.LogoutInteractor;
import app.interactor.OrderInteractor;
import app.interactor.PaymentsInteractor;
import app.interactor.PushMessageStore;
import app.interactor.PushRepository;
import app.interactor.RoutePointController;
import app.interactor.ScreenNavigator;
import app.interactor.TariffRepository;
import app.interactor.TripsController;
import app.interactor.TripsInteractor;
import app.order.flow.NewDesignFlag;
import com.priravik.priravik.api.ApiResponseHandler;
import com.priravik.priravik.feature.main.MainPresenter;
import com.priravik.tools.remoteconfig.RemoteConfigManager;
import debug.DebugManager;
import dagger.internal.Preconditions;
import app.update.UpdateController;

/**
 * The largest provider here builds the MainPresenter from twenty collaborators through
 * MainFactory.createMainScreen, adding no logic of its own.
 */
public final class MainScreenProvider {
    /**
     * Some parameter names do not match their types: pointsController is a RoutePointController,
     * tasksController a TripsController and newDesignFlagManager a NewDesignFlag. When editing, go
     * by type, not by name.
     */
    public static MainPresenter create(Context applicationContext, OrderDeeplinkRepository orderDeeplinkRepository, AuthInteractor authInteractor, RoutePointController pointsController, OrderInteractor orderInteractor, CityResolver cityResolver, TripsInteractor tripsInteractor, ScreenNavigator screenNavigator, PaymentsInteractor paymentsInteractor, TariffRepository tariffRepository, UpdateController updateController, PushMessageStore pushMessageStore, TripsController tasksController, PushRepository pushRepository, LocationReporter locationReporter, LogoutInteractor logoutInteractor, NewDesignFlag newDesignFlagManager, RemoteConfigManager remoteConfig, DebugManager debugManager, ApiResponseHandler apiResponseHandler) {
        // All twenty values are passed to createMainScreen by position. TripsInteractor and
        // TripsController are distinct arguments, so both must stay, each in its own slot. A null
        // presenter triggers a NullPointerException from checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(MainFactory.INSTANCE.createMainScreen(applicationContext, orderDeeplinkRepository, authInteractor, pointsController, orderInteractor, cityResolver, tripsInteractor, screenNavigator, paymentsInteractor, tariffRepository, updateController, pushMessageStore, tasksController, pushRepository, locationReporter, logoutInteractor, newDesignFlagManager, remoteConfig, debugManager, apiResponseHandler));
    }
}
