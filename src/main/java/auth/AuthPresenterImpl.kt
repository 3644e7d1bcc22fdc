/*
 * Presenter between a city/auth view and several interactors: it forwards login, logout, city
 * selection and favorite-order requests to them, mostly on the IO dispatcher, and reacts to the
 * auth interactor's callbacks by opening the login or required-profile screen and updating the
 * view. The authInProgress flag is raised by auth and lowered by onDismiss or onError, letting
 * onError tell apart a failure of a login started here from one arising elsewhere. A user stored
 * through saveUser overrides the interactor's account until logout or resetAuthData clears it.
 */
package auth

import android.content.Context
import android.net.Uri
import androidx.core.os.bundleOf
import app.address.AddressService
import debug.DebugManager
import app.interactor.AuthInteractor
import app.interactor.OrderInteractor
import app.interactor.RoutePointController
import app.interactor.ScreenNavigator
import app.interactor.SettingsRepository
import app.interactor.TripsApi
import app.model2.LoginResponse
import app.order.flow.NewDesignFlag
import app.ui2.AppUtils
import com.priravik.priravik.exceptions.AuthException
import com.priravik.priravik.feature.core.BasePresenter
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.User
import com.priravik.priravik.struct.login.LoginResponseFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AuthPresenterImpl(
    private val context: Context?,
    private val appSettingsProvider: SettingsRepository,
    private val authInteractor: AuthInteractor,
    private val suggestAddressInteractor: RoutePointController,
    private val orderInteractor: OrderInteractor,
    private val tripsInteractor: TripsApi,
    private val navigatorInteractor: ScreenNavigator,
    private val addressService: AddressService,
    private val debugManager: DebugManager,
    private val featureRouter: NewDesignFlag
) : AuthPresenter, BasePresenter<CityView>() {

    /**
     * True from auth until the next onDismiss or onError; while true, onError does not open the
     * login screen.
     */
    private var authInProgress: Boolean = false
    /**
     * Read by the user getter before the interactor's account; set only by saveUser, cleared by
     * logout and resetAuthData.
     */
    private var cachedUser: User? = null

    private var lastSyncTime: Long = 0L

    /**
     * Registers this presenter for the interactor's callbacks; clearSession removes the same
     * registration.
     */
    override fun addAuthObserver(refresh: Boolean) {
        authInteractor.addListener(this, refresh)
    }

    override fun clearSession() {
        authInteractor.removeListener(this)
    }

    override fun setLastSyncTime(time: Long) {
        lastSyncTime = time
    }

    override fun selectCity(newCityId: Int?, manualSelection: Boolean) {
        val cityId = newCityId
        val alwaysClear = manualSelection
        scope.launch(Dispatchers.IO) {
            // Route and suggestions are cleared when logged in, on a manual choice, or when the
            // order is not a delivery; for example, an automatic selection while logged out with a
            // delivery order keeps the route.
            if (isLoggedIn || alwaysClear || !orderInteractor.isDelivery()) {
                orderInteractor.clearRoute()
                suggestAddressInteractor.reset()
            }
            // Runs after the clearing in the same coroutine, so the new city never meets the old
            // route.
            authInteractor.setCityById(cityId)
        }
    }

    override val loginFlags: LoginResponseFlags?
        get() = authInteractor.getLoginFlags()

    override fun onError(ex: Exception) {
        scope.launch {
            val authException = (ex as? AuthException)
            // Captured before the reset so the check below sees the state from before this
            // callback.
            val pending = authInProgress
            authInProgress = false
            // The login screen opens only for an AuthException not caused by a login started here,
            // when LoginActivity is not on top and the exception carries a user; showAuthError is
            // still called for every error.
            if (!pending && authException != null) {
                context?.apply {
                    if (!AppUtils.isActivityOnTop(this, LoginActivity::class.java)) {
                        authException.user?.also {
                            navigatorInteractor.openScreen("LOGIN", bundleOf(
                                "user" to it,
                                "promocode_available" to (authException.loginResponse?.flags?.isPromocodeAvailable() ?: false),
                                "disable_back_button_extra" to true
                            ))
                        }
                    }
                }
            }
            withView {
                showAuthError(ex)
            }
        }
    }

    override val isLoggedIn: Boolean
        get() = authInteractor.isLoggedIn()

    /** Pull-to-refresh: a refresh asks the interactor to authorize again. */
    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) authInteractor.refresh()
    }

    override fun onDeepLink(action: String, uri: Uri?) {
        launchWithView(scope) { it.openLink(action, uri) }
    }

    /** Signed in with an account of one's own (not as a guest). */
    override fun isAuthorized(): Boolean = authInteractor.isLoggedIn() && !authInteractor.isGuest()

    override val user: User
        get() = cachedUser ?: authInteractor.getAccount()

    override val authState: LoginResponse?
        get() = authInteractor.getConfig()

    override fun saveUser(user: User?, authState: String?) {
        // A null user is ignored, leaving the cache and the stored account unchanged.
        user ?: return
        cachedUser = user
        authInteractor.setAccountSource(user, authState)
        authInteractor.saveAccount(user)
    }

    fun auth(user: User?, action: String?) {
        scope.launch(Dispatchers.IO) {
            // Any action other than "manual", null included, clears route and suggestions first.
            if (action != "manual") {
                orderInteractor.clearRoute()
                suggestAddressInteractor.reset()
            }
            // Raised before the call so a callback triggered by this login finds it set.
            authInProgress = true
            authInteractor.auth(user, action)
        }
    }

    /** A login starts (the interactor's refresh callback): its answer comes to onDismiss or onError. */
    override fun onRefresh() {
    }

    /** Auth succeeded (the interactor's dismiss callback). */
    override fun onDismiss() {
        scope.launch(Dispatchers.IO) {
            authInProgress = false
            authInteractor.saveAccount(authInteractor.getAccount())
            launchWithView(scope) { view ->
                view.dismissCityPicker()

                with(authState) {
                    // Fields required everywhere take precedence over strictly required profile fields
                    val anywhereFields = this?.profileRequiredFields?.filter { it.getPlace() == "everywhere" }?.takeIf { it.isNotEmpty() }
                    val fieldsNeedFill = anywhereFields ?: this?.profileRequiredFields?.filter { it.getPlace() == "profile" && it.getRequirement() == "strict" }
                    // Needs a non-guest login, a non-empty field list and a context whose top
                    // activity is not LoginActivity; with a null context the comparison is null ==
                    // false, so no screen opens.
                    if (isAuthorized() && fieldsNeedFill?.isNotEmpty() == true &&
                        context?.let { AppUtils.isActivityOnTop(it, LoginActivity::class.java) } == false) {
                        navigatorInteractor.openScreen(
                            "REQUIRED_PROFILE",
                            bundleOf("EXTRA_FIELDS" to fieldsNeedFill)
                        )
                    }
                }
            }
        }
    }

    override fun logout() {
        // The cache is cleared at once, before the interactor's logout runs on the IO dispatcher.
        cachedUser = null
        scope.launch(Dispatchers.IO) { authInteractor.logout(false, false) }
    }

    /**
     * Runs in the caller's coroutine, with no dispatcher switch; trip data is cleared only when
     * clearCachedTrips is true.
     */
    override suspend fun resetAuthData(forgotUer: Boolean, clearCountries: Boolean, clearCachedTrips: Boolean) {
        authInteractor.logout(forgotUer, clearCountries)
        cachedUser = null
        orderInteractor.clearRoute()
        if (clearCachedTrips) {
            tripsInteractor.clearCache()
            tripsInteractor.clearTrips()
        }
    }

    override fun onCitySelected(city: City, supportsAppRating: Boolean) {
        val updateProfile = supportsAppRating
        launchWithView(scope) {
            it.setSelectedCity(city, updateProfile)
        }
    }

    fun createOrderFromFavorite(savedOrderId: Long) {
        scope.launch(Dispatchers.IO) {
            // Pending suggestion work is cancelled before the saved order is recreated.
            suggestAddressInteractor.cancel()
            orderInteractor.createOrderFromFavorite(savedOrderId)
        }
    }

    override fun runAfterAuth(block: (() -> Unit)?) {
        val action = block
        scope.launch(Dispatchers.IO) {
            // Settings finish loading before the block runs, on the IO dispatcher; a null block
            // only loads settings.
            appSettingsProvider.loadSettings()
            action?.invoke()
        }
    }

}
