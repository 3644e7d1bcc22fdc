/*
 * Supplies the splash screen presenter, typed as SplashContract. It forwards eleven inputs to
 * SplashProviders.createSplashPresenter: auth, install-referrer tracking, navigation, trips, the
 * picture cache, location, remote config, wear trips and notifications.
 */
package app.di;

import cache.PictureCache;
import android.content.Context;
import feature.wear.api.WearTripSource;
import app.interactor.AuthInteractor;
import app.interactor.InstallReferrerTracker;
import app.interactor.ScreenNavigator;
import app.interactor.TripsInteractor;
import app.ui2.NotificationCenter;
import com.priravik.tools.remoteconfig.RemoteConfigManager;
import com.priravik.priravik.feature.splash.SplashContract;
import dagger.internal.Preconditions;
import location.LocationCenter;
import location.LocationReceiver;

/**
 * Builds the splash presenter; its LocationReceiver, WearTripSource and RemoteConfigManager are
 * the types returned by LocationReceiverProvider, WearTripSourceProvider and RemoteConfigManagerProvider.
 */
public final class SplashScreenProvider {
    /**
     * The method takes both a LocationCenter and a LocationReceiver; the receiver goes in as
     * firstLocationReceiver. The router and tasksInteractor parameters are a ScreenNavigator and a
     * TripsInteractor. As with every provider here, a null presenter raises a
     * NullPointerException.
     */
    public static SplashContract create(Context context, AuthInteractor authInteractor, InstallReferrerTracker installReferrerTracker, ScreenNavigator router, TripsInteractor tasksInteractor, PictureCache appPictureCache, LocationCenter locationCenter, LocationReceiver firstLocationReceiver, RemoteConfigManager remoteConfig, WearTripSource wearTripSource, NotificationCenter notifications) {
        return Preconditions.checkNotNullFromProvides(SplashProviders.INSTANCE.createSplashPresenter(context, authInteractor, installReferrerTracker, router, tasksInteractor, appPictureCache, locationCenter, firstLocationReceiver, remoteConfig, wearTripSource, notifications));
    }
}
