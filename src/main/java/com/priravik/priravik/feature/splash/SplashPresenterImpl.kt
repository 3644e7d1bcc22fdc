/*
 * Runs the splash screen's startup work: choosing the splash drawable, routing a login request
 * from an intent, reporting the install referrer, storing a first location, loading a custom
 * splash image and refreshing trips. Most methods return at once and do their work in coroutines
 * on the presenter's scope, so results come back through callbacks or later side effects. The
 * logged-in state and cached login response from authInteractor decide several branches, with the
 * cached remote config as a fallback.
 */
package com.priravik.priravik.feature.splash

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import com.android.installreferrer.api.ReferrerDetails
import com.priravik.base.R
import com.priravik.priravik.feature.core.Presenter
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.struct.CustomSplashSettings
import com.priravik.priravik.struct.DialogButton
import com.priravik.priravik.struct.PushMessage
import com.priravik.priravik.struct.PushMsgParams
import com.priravik.priravik.struct.initialize
import com.priravik.tools.remoteconfig.RemoteConfigManager

import app.model2.LoginResponse
import app.interactor.AuthInteractor
import app.interactor.InstallReferrerTracker
import app.interactor.ScreenNavigator
import app.interactor.TripsApi
import app.ui2.NotificationCenter
import app.ui2.ThemeHandler
import app.ui.misc.PlateRenderer
import cache.PictureCache
import location.LocationCenter
import location.LocationReceiver
import feature.wear.api.WearTripSource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Locale

class SplashPresenterImpl(
    private val context: Context,
    private val authInteractor: AuthInteractor,
    private val analyticsInteractor: InstallReferrerTracker,
    private val navigateInteractor: ScreenNavigator,
    private val tripsInteractor: TripsApi,
    private val pictureCache: PictureCache,
    private val locationCenter: LocationCenter,
    private val firstLocationReceiver: LocationReceiver,
    private val remoteConfigManager: RemoteConfigManager,
    private val wearManager: WearTripSource,
    private val notificationCenter: NotificationCenter
) : Presenter<SplashView>(), SplashContract {

    override val launchCount: Int get() {
        // The login response's logo type wins unless it is null or blank, otherwise the cached
        // remote-config value is used; matching ignores case, so "NewYear" picks splash_new_year,
        // while null or any other value gives the default splash.
        return when((authInteractor.getLoginResponse()
            ?.interfaceSettings?.logoType
            ?.takeIf { !it.isBlank() }
                ?: remoteConfigManager.getCachedString("maximLogoType")
            )?.lowercase(Locale.ROOT)) {
                "23feb" -> {
                    R.drawable.splash_23feb
                }
                "8march" -> {
                    R.drawable.splash_8march
                }
                "newyear" -> {
                    R.drawable.splash_new_year
                }
                else -> {
                    R.drawable.splash
                }
            }
    }

    /**
     * True while the referrer tracker is not yet ready.
     */
    override fun hasPermissions() = analyticsInteractor.isReady.not()

    override fun isDeepLinkIntent(intent: Intent): Boolean {
        // Only an intent asking for login while the user is logged out stores LOGIN screen params
        // with the current account; true tells the caller the intent was handled here.
        return if (intent != null &&
            intent.getBooleanExtra("open_login_if_needed", false) &&
            authInteractor.isLoggedIn().not()
        ) {
            launchWithView(scope) {
                val bundle = Bundle().apply {
                    putParcelable("user", authInteractor.getAccount())
                }
                navigateInteractor.putScreenParams("LOGIN", bundle)
            }
            true
        } else {
            false
        }
    }

    override fun trackEvent(context: Context, message: String, updateLink: String) {
        // Wraps the message in a one-button dialogue push whose button carries updateLink, then
        // hands it to the notification center.
        scope.launch {
            val list = listOf(
                DialogButton("", context.getString(R.string.open_update_link), 0, updateLink, false)
            )
            val params = PushMsgParams(type = 2, buttons = list, ttl = 10)
            val pushMessage = PushMessage(message = message, params = params).initialize(PushMessage.Channel.Dialogue)
            notificationCenter.processNewPushMessage(pushMessage)
        }
    }

    override fun handleInstallReferrer(source: Int, details: ReferrerDetails?) {
        scope.launch(Dispatchers.IO) {
            // NonCancellable lets the referrer report finish even if the scope is cancelled
            // meanwhile.
            withContext(NonCancellable) {
                // Null details still send a report, with an empty referrer and zero timestamps.
                analyticsInteractor.sendInstallReferrer(
                    context = context,
                    referrer = details?.installReferrer ?: "",
                    responseCode = source,
                    installBeginTimestampSeconds = details?.installBeginTimestampSeconds ?: 0,
                    referrerClickTimestampSeconds = details?.referrerClickTimestampSeconds ?: 0
                )
            }
        }
    }

    override fun runAfterSplash(done: suspend () -> Unit) {
        scope.launch {
            // done runs only after fetchTrips returns.
            wearManager.fetchTrips()
            done()
        }
    }

    override fun showNextScreen() {
        // store the first known location if none is stored yet
        scope.launch {
            if (firstLocationReceiver.getLocation() == null) {
                // Prefers the last known location and otherwise suspends until one arrives.
                val location = locationCenter.getLastLocation() ?: locationCenter.awaitLocation()
                firstLocationReceiver.updateLocation(location)
            }
        }
    }

    override fun loadCustomSplash(result: (Pair<Bitmap, CustomSplashSettings?>?) -> Unit) {
        // A bitmap is loaded only with a login; in night mode a cached "disable_dark_splash" value
        // of "1" suppresses it.
        fun load(login: LoginResponse?): Bitmap? {
            return if (login != null
                && (!ThemeHandler.getInstance().isNightMode()
                        || remoteConfigManager.getCachedString("disable_dark_splash") != "1")
            ) {
                PlateRenderer.loadCustomSplash(context, pictureCache)
            } else {
                null
            }
        }

        val login = authInteractor.getLoginResponse()
        // With a cached login the callback runs before this method returns; otherwise the config
        // is loaded first and the callback runs later on Main. Either way it receives null when no
        // bitmap was loaded.
        if (login != null) {
            val splash = load(login)
            result(if (splash != null) splash to login.customSplashSettings else null)
        } else {
            scope.launch(Dispatchers.Main) {
                val login = authInteractor.loadConfig()
                val splash = load(login)
                result(if (splash != null) splash to login?.customSplashSettings else null)
            }
        }
    }

    override fun isFirstLaunch(): Boolean {
        // The refresh is not awaited; the return value is computed before it finishes.
        scope.launch {
            if (authInteractor.isLoggedIn()) {
                tripsInteractor.refreshTrips()
            }
        }
        return authInteractor.isLoggedIn() && TrackingService.isRunning(context)
    }
}
