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
    private val settingsInteractor: SettingsRepository,
    private val authInteractor: AuthInteractor,
    private val suggestAddressInteractor: RoutePointController,
    private val orderInteractor: OrderInteractor,
    private val tripsInteractor: TripsApi,
    private val navigateInteractor: ScreenNavigator,
    private val addressInteractor: AddressService,
    private val debugManager: DebugManager,
    private val newOrderController: NewDesignFlag
) : AuthView, BasePresenter<CityView>() {

    private var authInProgress: Boolean = false
    private var cachedUser: User? = null

    override fun addAuthObserver(observe: Boolean) {
        authInteractor.subscribe(this, observe)
    }

    override fun clearSession() {
        authInteractor.unsubscribe(this)
    }

    override fun changeCity(cityId: Int?, alwaysClear: Boolean) {
        scope.launch(Dispatchers.IO) {
            // The route is kept only for a delivery order when the user is not logged in and
            // alwaysClear is false. In every other case it is cleared before the city changes.
            if (isLoggedIn || alwaysClear || !orderInteractor.isDelivery) {
                orderInteractor.clearRoute()
                suggestAddressInteractor.reset()
            }
            authInteractor.changeCity(cityId)
        }
    }

    override val loginFlags: LoginResponseFlags?
        get() = authInteractor.getLoginFlags()

    override fun onAuthError(ex: Exception) {
        scope.launch {
            val authException = (ex as? AuthException)
            // The login screen opens only for an AuthException while no auth() request is pending.
            // The view still receives every error below, whatever its type.
            if (!authInProgress && authException != null) {
                authInProgress = false
                context?.apply {
                    // Skips navigation while the login screen is already visible, so it is not
                    // opened twice.
                    if (!AppUtils.isActivityOnTop(this, LoginActivity::class.java)) {
                        // Without a user on the exception there is nothing to prefill, so no
                        // navigation happens.
                        authException.user?.also {
                            navigateInteractor.navigate("LOGIN", bundleOf(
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
        get() = newOrderController.isEnabled()

    override fun setRefreshing(b: Boolean) {
        authInteractor.setRefreshing(b)
    }

    override fun deepLinkHandled(action: String, uri: Uri?) {
        launchWithView(scope) { openLink(action, uri) }
    }

    override val isAuthorized: Boolean
        get() = authInteractor.isAuthorized()

    override fun getUser(): User {
        return cachedUser ?: authInteractor.getUser()
    }

    override fun getAuthState(): LoginResponse? {
        return authInteractor.getLoginResponse()
    }

    override fun auth(user: User?, action: String?) {
        scope.launch(Dispatchers.IO) {
            // A manual auth keeps the current route and suggestions; any other action starts from
            // an empty route.
            if (action != "manual") {
                orderInteractor.clearRoute()
                suggestAddressInteractor.reset()
            }
            // Set before the interactor call, so an error reported during auth sees a pending
            // request and skips the login redirect.
            authInProgress = true
            authInteractor.auth(user, action)
        }
    }

    override fun onAuth() {
        scope.launch(Dispatchers.IO) {
            authInProgress = false
            // Persists the interactor's current user once auth succeeds.
            authInteractor.saveUser(authInteractor.getUser())
            launchWithView(scope) {
                dismissCityPicker()

                with(getAuthState()) {
                    // Fields required everywhere take precedence over strictly required profile fields
                    val anywhereFields = this?.profileRequiredFields?.filter { it.getPlace() == "everywhere" }?.takeIf { it.isNotEmpty() }
                    // When any field is required everywhere, only those are shown; otherwise
                    // strict profile fields are used. With fields [everywhere A, profile/strict
                    // B], only A is passed; with [profile/strict B], B is passed.
                    val fieldsNeedFill = anywhereFields ?: this?.profileRequiredFields?.filter { it.getPlace() == "profile" && it.getRequirement() == "strict" }
                    // A null context makes the comparison null rather than false, so the
                    // required-profile screen is not opened.
                    if (isAuthorized && fieldsNeedFill?.isNotEmpty() == true &&
                        context?.let { AppUtils.isActivityOnTop(it, LoginActivity::class.java) } == false) {
                        navigateInteractor.navigate(
                            "REQUIRED_PROFILE",
                            bundleOf("EXTRA_FIELDS" to fieldsNeedFill)
                        )
                    }
                }
            }
        }
    }

    override fun logout() {
        authInteractor.logout()
    }

    override suspend fun resetAuthData(forgotUer: Boolean, clearCountries: Boolean, clearCachedTrips: Boolean) {
        // Auth data is reset before the route is cleared. Trip cache and trips are cleared only on
        // request.
        authInteractor.resetAuthData(forgotUer, clearCountries)
        orderInteractor.clearRoute()
        if (clearCachedTrips) {
            tripsInteractor.clearCache()
            tripsInteractor.clearTrips()
        }
    }

    override fun suggestCity(city: City, updateProfile: Boolean) {
        launchWithView(scope) {
            setSelectedCity(city, updateProfile)
        }
    }

    override fun createOrderFromFavorite(savedOrderId: Long) {
        scope.launch(Dispatchers.IO) {
            // Pending address suggestions are cancelled before the favorite order fills the route.
            suggestAddressInteractor.cancel()
            orderInteractor.createOrderFromFavorite(savedOrderId)
        }
    }

    override fun settings(action: (() -> Unit)?) {
        scope.launch(Dispatchers.IO) {
            settingsInteractor.loadSettings()
            // The callback runs on the IO dispatcher after settings finish loading, so any UI work
            // inside it must switch threads.
            action?.invoke()
        }
    }

}
