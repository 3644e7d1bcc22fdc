/*
 * Runs the app's login handshake against the server and spreads its result across caches,
 * settings, sockets, shortcuts and UI listeners. A call to authenticate starts one background job
 * running runAuth, which fetches a fresh hello response (falling back to the cached one when
 * needed), hands it to handleHello to update stored state, and then reports the outcome through
 * notifyAuthResult. Listeners get direct callbacks, and collectors of the state flow get the same
 * outcome as AuthState values. The mutable fields loginJob, authStopped, currentUser,
 * selectedCity, lastError and lastCodeResponse carry state between these calls. The block at the
 * end of the class maps the interface's alternate names onto the methods above.
 */
package app.interactor

import android.content.Context
import android.net.Uri
import api.hosts.HostsOptions
import api.hosts.HostsRepository
import app.analytics3.UserLoginTracker
import analytics2.CityRouteChecker
import cache.PictureCache
import cache.UserPreferencesCache
import app.data.KasproAccountCache
import app.data.UserSessionStore
import app.model2.LoginResponse
import app.ui2.NotificationCenter
import app.prefs.AppPreferences
import app.ui.ShortcutPublisher
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.priravik.priravik.api.SocketApi
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.exceptions.AuthException
import com.priravik.priravik.exceptions.RestartAppException
import com.priravik.priravik.struct.ActivatePromoCodeResponse
import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.CodeResponse
import com.priravik.priravik.struct.ConfirmAuthKeyResponse
import com.priravik.priravik.struct.IdentityRequirements
import com.priravik.priravik.struct.RequiredProfileField
import com.priravik.priravik.struct.SendCodeType
import com.priravik.priravik.struct.SendCodeTypes
import com.priravik.priravik.struct.User
import com.priravik.priravik.struct.login.HeaderNotification
import com.priravik.priravik.struct.login.LoginResponseFlags
import com.priravik.tools.remoteconfig.RemoteConfigManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AuthInteractorImpl(
    private val context: Context,
    private val analytics: UserLoginTracker,
    private val serverApi: PriravikApi,
    private val hostManager: HostsRepository,
    private val authDataRepository: UserSessionStore,
    private val kasproRepository: KasproAccountCache,
    private val userPreferencesCache: UserPreferencesCache,
    private val webSocketService: SocketApi,
    private val prefs: AppPreferences,
    private val pictureCache: PictureCache,
    private val ticketsInteractor: TicketTypesInteractor,
    private val settingsInteractor: SettingsRepository,
    private val profileInteractor: ProfileInteractor,
    private val analyticsFilter: CityRouteChecker,
    private val notificationCenter: NotificationCenter,
    private val favoritesInteractor: FavoritesTemplatesInteractor,
    private val shortcutsCreator: ShortcutPublisher,
    private val tariffsInteractor: TariffRepository,
    private val paymentsInteractor: PaymentsInteractor,
    private val menuInteractor: TripsController,
    private val cityInteractor: CityResolver,
    private val remoteConfigManager: RemoteConfigManager
) : AuthInteractor {

    /**
     * SupervisorJob keeps one failed state emission from cancelling the others, and the handler
     * only prints the throwable.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default +
                CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }
    )

    /**
     * Holds the job of the latest authentication. authenticate returns it unchanged while it is
     * active, and runAuth hooks deferred city or host switches onto its completion.
     */
    private var loginJob: Job? = null
    /**
     * Set to false by authenticate and to true when handleHello returns, whether it finishes or
     * stops early. While it is false, runAuth resets data and addAuthObserver may start a
     * postponed load; once true, both skip that work.
     */
    private var authStopped: Boolean = false
    /**
     * Replay of 1 means a collector that subscribes late still receives the most recent AuthState.
     */
    private val stateEvents: MutableSharedFlow<AuthState> = MutableSharedFlow(replay = 1)
    /**
     * Every read and write of this set happens under its own monitor, so adding or removing a
     * listener cannot overlap an iteration.
     */
    private val listeners: MutableSet<NavigationListener> = mutableSetOf()

    private fun changeState(state: AuthState) {
        // The emit runs in its own coroutine, so callers that are not suspending, or that hold the
        // listeners lock, never wait on slow collectors.
        scope.launch { stateEvents.emit(state) }
    }

    /**
     * Set by notifyAuthResult from a failed attempt and sent with the next hello request, then
     * cleared by runAuth right after that request.
     */
    private var lastError: Exception? = null

    /**
     * Cleared by getSendCodeTypes. sendCode uses it to tell a repeated server reply apart from a
     * new one.
     */
    private var lastCodeResponse: CodeResponse? = null

    /**
     * account is null only on the postponed-listener path; there the stored user is used and no
     * socket connection is opened.
     */
    private suspend fun handleHello(
        account: User?,
        action: String?,
        response: LoginResponse?,
        isCached: Boolean
    ) {
        withContext(Dispatchers.Default) {
            // The response is saved before refreshAccount runs because refreshAccount processes
            // whatever is currently stored, not the argument.
            authDataRepository.saveHelloResponse(response)
            refreshAccount(isCached)
            val helloResponse = authDataRepository.getHelloResponse()
            kasproRepository.saveAccount(helloResponse?.kasproAccount)

            // A missing response ends the handshake here, and the city filter, user and caches
            // keep their previous values.
            if (helloResponse == null) {
                authStopped = true
                return@withContext
            }

            // The analytics city filter is updated even for an unsuccessful response, because the
            // success check comes after it.
            analyticsFilter.updateCity(helloResponse)

            if (helloResponse.success != true) {
                authStopped = true
                return@withContext
            }

            val authAccount = account ?: authDataRepository.getUser()

            // A server-chosen authorizePlace overrides the account's location before the account
            // is stored.
            response?.authorizePlace?.let {
                authAccount.location = it
            }

            updateUser(authAccount, helloResponse)

            settingsInteractor.loadSettings(true)

            val customSplashUrl = helloResponse.customSplashSettings?.imageUrl
            // A non-empty splash URL is remembered and its picture is preloaded once; an empty or
            // missing one resets the preference to an empty string.
            if (!customSplashUrl.isNullOrEmpty()) {
                prefs.customSplash = customSplashUrl
                val picture = customSplashUrl
                if (!pictureCache.isCached(picture)) {
                    pictureCache.preload(picture)
                }
            } else {
                prefs.customSplash = ""
            }

            // For a city change the previous selection and the repository cache are dropped;
            // otherwise the server's suggestion becomes the selected city, even when it is null.
            if (action == "city") {
                // City was changed - drop old one
                selectedCity = null
                authDataRepository.clearCache()
            } else {
                selectedCity = helloResponse.suggestedCity
            }

            // A socket is opened only when the server sent a toolkit and the caller passed an
            // explicit account.
            if (account != null) {
                helloResponse.socketToolkit?.let { toolkit ->
                    webSocketService.createConnection(helloResponse, toolkit, authAccount.phone!!, false)
                }
            }

            tariffsInteractor.setEnabled(true)
            paymentsInteractor.refreshPaymentMethods()
            notificationCenter.loadPushMessagesOnce()

            val favorites = favoritesInteractor.getFavoriteTemplates()
            // The location is read back from the store so the shortcuts use the account just saved
            // by updateUser.
            val path = authDataRepository.getUser().location
            shortcutsCreator.publishShortcuts(favorites, path?.id)

            // The snapshot taken by changeCity is no longer needed, and setting authStopped marks
            // the handshake as finished.
            currentUser = null
            authStopped = true
        }
    }

    private var currentUser: User? = null

    /**
     * Keeps an existing key: a user with key "a" stays "a" even if the response brings "b", while
     * a blank key is replaced by the response's non-blank one. A missing call-centre number is
     * stored as an empty string.
     */
    private fun updateUser(user: User, response: LoginResponse) {
        if (user.authKey.isNullOrBlank() && !response.authKey.isNullOrBlank()) {
            user.authKey = response.authKey
        }
        user.callCentre = response.callCenterNumber ?: ""
        user.idPhone = response.phoneId
        authDataRepository.setUser(user)
    }

    private fun notifyAuthResult(user: User?, response: LoginResponse?, error: Throwable?) {
        synchronized(listeners) {
            // Only Exception instances are remembered; other throwables leave lastError as it was.
            when (error) {
                is Exception -> lastError = error
                null -> lastError = null
                else -> {}
            }

            // The login is tracked on every call, success or failure, using the stored user rather
            // than the argument.
            val authUser = authDataRepository.getUser()
            analytics.trackUserLogin(
                context = context,
                user = authUser,
                idPhone = response?.phoneId,
                isTestGroup = response?.flags?.analyticsEnabled,
            )

            if (response != null) {

                if (response.success == true) {
                    listeners.forEach { it.onDismiss() }
                    changeState(AuthState.Success(response))
                } else {
                    // On a rejected response the saved auth key is removed from the preferences
                    // cache before listeners hear of the error.
                    userPreferencesCache.saveUser(userPreferencesCache.getUser().clearAuthKey())

                    val exception = AuthException(user, response)

                    listeners.forEach { it.onError(exception) }
                    changeState(AuthState.Failure(exception))
                }

            } else {

                // With no response the thrown Exception is reported as is; anything else, or no
                // error at all, becomes a plain AuthException.
                val exception = error as? Exception ?: AuthException()

                listeners.forEach { it.onError(exception) }
                changeState(AuthState.Failure(exception))
            }
        }
    }

    /**
     * Like the other notify methods, this one iterates listeners while holding the lock.
     */
    private fun notifyRefresh() {
        synchronized(listeners) {
            listeners.forEach { it.onRefresh() }
        }
        // The Idle state is published outside the lock, after every listener has been told about
        // the refresh.
        changeState(AuthState.Idle)
    }

    private fun notifyCitySelected(city: City, fromPoint: Boolean) {
        synchronized(listeners) {
            listeners.forEach { it.onCitySelected(city, fromPoint) }
        }
    }

    /**
     * Must run inside the job launched by authenticate, since later steps wait on loginJob's
     * completion.
     */
    private suspend fun runAuth(user: User, action: String?) {
        menuInteractor.stop()

        webSocketService.closeWebSocketConnection()

        // The cached response is captured before the new request so it can replace a failed or
        // missing one.
        val cachedResponse = getAuthResponse()
        settingsInteractor.loadSettings(true)

        val helloResponse = serverApi.hello(
            user, action,
            lastError
        )
        // Remote config may require authorization for users without a phone
        val isBlockNewUsers = remoteConfigManager.getCachedString("isRequiredAuthorization")
            ?.takeIf { it.isNotBlank() } == "1" && user.phone.isNullOrBlank()
        // Only when the remote value is exactly "1" and the user has no phone; a blank value
        // counts as absent.
        if (isBlockNewUsers) {
            helloResponse?.setRequiredAuthorization(true)
        }

        lastError = null

        // This block runs only when no handleHello has completed since authenticate reset
        // authStopped.
        if (!authStopped) {

            authDataRepository.clearUserData()
            ticketsInteractor.clearCache()

            // Example: the server answers success=false and a cached response exists, so the
            // cached one is applied with isCached true for the pre-change snapshot or the stored
            // user. A null answer also takes this path, even when nothing is cached.
            if (helloResponse == null || (helloResponse.success != true && cachedResponse != null)) {

                handleHello(currentUser ?: authDataRepository.getUser(), action, cachedResponse, true)

            } else {
                handleHello(user, action, helloResponse, false)
            }

            // The "auto" action also forces a reload of country information.
            if (action == "auto") {
                authDataRepository.getCountryInfos(true)
            }

            profileInteractor.setProfileAccount(helloResponse)
            profileInteractor.clearProfileCache()

        }

        run state@{

            val selectedCity = authDataRepository.getUser().location
            val authorizedCity = helloResponse?.host
            val suggestedCity = helloResponse?.suggestedCity

            // Deferred until loginJob completes because changeCity calls authenticate, which would
            // otherwise just return this still-active job. No result is reported here; the new
            // authentication reports its own, or the handler reports this one if the switch
            // throws.
            if (action != "city" && selectedCity == null && suggestedCity != null) {

                loginJob?.invokeOnCompletion {

                    GlobalScope.launch(CoroutineExceptionHandler { _, _ ->
                        notifyAuthResult(user, helloResponse, null)
                    }) { changeCity(suggestedCity) }

                }

                return@state
            }

            // Further triggers may force switch forth to another domain
            val reauthOnDomainFromLogin = remoteConfigManager.getCachedString("reauthOnDomainFromLogin")
                ?.lowercase()
            // Values are compared after lowercasing, so "1", "Yes" and "TRUE" all turn this on.
            val reAuthEnabled = reauthOnDomainFromLogin == "1" || reauthOnDomainFromLogin == "yes" || reauthOnDomainFromLogin == "true"

            if (!reAuthEnabled) {

                notifyAuthResult(user, helloResponse, null)

            } else if (helloResponse?.success == true && !authorizedCity.isNullOrBlank()) {

                // Only a successful response with a named host is checked; every other case
                // reports the result directly.
                val available = hostManager.checkHost(authorizedCity)

                if (!available) {

                    loginJob?.invokeOnCompletion {

                        GlobalScope.launch(CoroutineExceptionHandler { _, _ ->
                            notifyAuthResult(user, helloResponse, null)
                        }) {

                            if (hostManager.isAvailable(authorizedCity)) {
                                // Re-authenticates for the stored user after this job ends, so
                                // authenticate starts a new job instead of returning this one.
                                authenticate(user = null, action = "LoginHost")
                            } else {
                                notifyAuthResult(user, helloResponse, null)
                            }

                        }

                    }

                } else {
                    notifyAuthResult(user, helloResponse, null)
                }

            } else {
                notifyAuthResult(user, helloResponse, null)
            }

        }

        if (isLoggedIn()) {
            notificationCenter.cancelNotificationById(context, 72611657)
        }
    }

    /**
     * A null stored location counts as different from any suggested city.
     */
    override fun isCityChanged(): Boolean {
        val suggestedCity = authDataRepository.getHelloResponse()?.suggestedCity
        return suggestedCity != null && suggestedCity != authDataRepository.getUser().location
    }

    /**
     * Set by handleHello and setSelectedCity, and cleared by clearSelectedCity and by a
     * city-change handshake. changeCity uses it when no city is passed.
     */
    private var selectedCity: City? = null

    override fun getSelectedCity(): City? = selectedCity

    /**
     * Only records the choice and notifies listeners; no authentication starts here.
     */
    override suspend fun setSelectedCity(city: City, fromPoint: Boolean) {
        selectedCity = city
        notifyCitySelected(city, fromPoint)
    }

    override suspend fun getSendCodeTypes(user: User?): SendCodeTypes? {
        lastCodeResponse = null
        return serverApi.getSendCodeTypes(user)
    }

    /**
     * Example: with city and selectedCity both null, the hosts target is null and the location
     * stays the same, but a full "city" authentication still runs. The copy in currentUser keeps
     * the old location for runAuth's cached fallback.
     */
    override suspend fun changeCity(city: City?): Job {
        val oldUser = authDataRepository.getUser()
        currentUser = oldUser.copy()

        val options = HostsOptions()
            .withCurrentCity(currentUser?.location)
            .withTargetCity(city ?: selectedCity)

        hostManager.setOptions(options)
        hostManager.clear()

        oldUser.location = city ?: selectedCity ?: currentUser?.location
        return authenticate(oldUser, "city")
    }

    override fun getHeaderNotification(): HeaderNotification? {
        val fromHello = authDataRepository.getHelloResponse()?.menu?.headerNotification
        // Falls back to JSON from remote config; any parsing failure gives null through
        // runCatching.
        return fromHello ?: runCatching {
            Gson().fromJson<HeaderNotification>(
                remoteConfigManager.getCachedString("menuHeaderNotification"),
                object : TypeToken<HeaderNotification>() {}.type
            )
        }.getOrNull()
    }

    override suspend fun loadAccount(): LoginResponse? {
        return authDataRepository.getLoginResponse()
    }

    override suspend fun confirmAuthKey(
        user: User?,
        authType: SendCodeType.Type?,
        token: String?,
        code: String?
    ): ConfirmAuthKeyResponse {
        return serverApi.confirmAuthKey(user, authType?.name, token, code)
    }

    override fun isProfileComplete(): Boolean {
        val profile = profileInteractor.getCachedProfile()
        val helloResponse = authDataRepository.getHelloResponse()
        val requiredFields = helloResponse?.profileRequiredFields ?: return false
        for (field in requiredFields) {
            val fieldType = field.type ?: return false
            val filled = when (fieldType) {
                RequiredProfileField.FieldType.NAME -> profile?.name.isNullOrBlank().not()
                RequiredProfileField.FieldType.SURNAME -> profile?.surname.isNullOrBlank().not()
                RequiredProfileField.FieldType.PATRONYMIC ->
                    profile?.patronymic.isNullOrBlank().not()

                RequiredProfileField.FieldType.GENDER -> profile?.gender.isNullOrBlank().not()
                RequiredProfileField.FieldType.IDENTITY_CARD ->
                    profile?.identityCard.isNullOrBlank().not()

                RequiredProfileField.FieldType.BIRTH -> profile?.birth.isNullOrBlank().not()
                RequiredProfileField.FieldType.EMAIL -> profile?.email.isNullOrBlank().not()
                // A missing subscription value is treated as 0 and so counts as not filled.
                RequiredProfileField.FieldType.EMAIL_SUBSCRIPTION ->
                    (profile?.emailSubscription ?: 0) != 0

                else -> return false
            }
            // A required field that is still empty
            if (filled.not()) return true
        }
        return false
    }

    override fun hasPaymentMethod(): Boolean {
        return paymentsInteractor.defaultPaymentMethod != null
    }

    override suspend fun changeCityById(cityId: Int?): Job {
        val countries = authDataRepository.loadCountries()
        // Looks the id up among the loaded countries first, then by location with no coordinates.
        // A null result lets changeCity fall back to selectedCity.
        val city = cityInteractor.findCityById(cityId, countries)
            ?: cityInteractor.findCityByLocation(cityId, null, null)
        return changeCity(city)
    }

    override suspend fun getIdentityRequirements(place: IdentityRequirements.Place): IdentityRequirements? {
        return serverApi.getIdentityRequirements(place)
    }

    override fun getUser(): User {
        return authDataRepository.getUser()
    }

    override fun saveUser(account: User) {
        authDataRepository.setUser(account)
    }

    override fun isVerified(): Boolean {
        return authDataRepository.getHelloResponse()?.immediateUpdate ?: false
    }

    override fun setKeepLogged(checked: Boolean) {
        authDataRepository.setForgotUser(checked)
    }

    override fun notifyAction(action: String, returnUri: Uri?) {
        synchronized(listeners) {
            listeners.forEach { it.onDeepLink(action, returnUri) }
        }
    }

    override fun isLoggedIn(): Boolean {
        return authDataRepository.isLoggedIn()
    }

    override fun hasSavedSession(): Boolean {
        return authDataRepository.isCountrySelected()
    }

    override fun getSessionTimestamp(): Long {
        return authDataRepository.getLastUpdate()
    }

    override fun getAuthResponse(): LoginResponse? {
        return authDataRepository.getHelloResponse()
    }

    override fun getLoginFlags(): LoginResponseFlags? {
        return authDataRepository.getHelloResponse()?.flags
    }

    override fun getAuthStateFlow(): Flow<AuthState> = stateEvents.asSharedFlow()

    /**
     * The kaspro account is always cleared, but the pre-change user snapshot is dropped only when
     * the user is forgotten.
     */
    override suspend fun resetAuthData(forgotUser: Boolean, clearCountries: Boolean) {
        authDataRepository.logout(forgotUser, clearCountries)
        kasproRepository.saveAccount(null)
        if (forgotUser) {
            currentUser = null
        }
    }

    override fun clearSelectedCity() {
        selectedCity = null
    }

    override suspend fun activatePromoCode(code: String): ActivatePromoCodeResponse? {
        return serverApi.activatePromoCode(code)
    }

    override suspend fun sendCode(
        user: User?, phone: String, type: SendCodeType.Type?,
        isDefault: Boolean, resend: Boolean, lastFirebaseError: Throwable?

    ): CodeResponse? {
        val response = serverApi.requestVerificationCode(
            user, phone, type,
            isDefault, lastFirebaseError
        )
        // When resend is false and the server returns a reply equal to the last one, the earlier
        // object is returned with its original local timestamp.
        if (!resend && response == lastCodeResponse) {
            return lastCodeResponse
        }
        lastCodeResponse = response
        lastCodeResponse?.setLocalTimestamp(System.currentTimeMillis())
        return lastCodeResponse
    }

    /**
     * Reprocesses the stored hello response, not a fresh one, so it must run after the response
     * has been saved.
     */
    suspend fun refreshAccount(cached: Boolean) {
        authDataRepository.processHelloResponse(authDataRepository.getHelloResponse(), cached)
    }

    override fun addAuthObserver(listener: NavigationListener, postponed: Boolean) {
        synchronized(listeners) {
            listeners.add(listener)
        }
        // A postponed listener triggers a load from stored data only while no handshake has
        // finished. Any failure reaches only this listener as RestartAppException.
        if (postponed && !authStopped) {
            GlobalScope.launch(Dispatchers.Default + CoroutineExceptionHandler { _, _ ->
                listener.onError(RestartAppException())
            }) {

                try {

                    settingsInteractor.loadSettings(false)

                    val response = loadAccount()
                    handleHello(null, null, response, false)

                } catch (e: Throwable) {
                    listener.onError(RestartAppException())
                }

            }
        }
    }

    override fun removeAuthObserver(listener: NavigationListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    /**
     * Fire-and-forget: the hello result is discarded and errors are only printed.
     */
    override fun helloPing(account: User, action: String?) {
        GlobalScope.launch(Dispatchers.Default + CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }) {
            serverApi.hello(account, action)
        }
    }

    override fun getAuthJob(): Job? {
        return loginJob
    }

    /**
     * Repeated calls while a job is active get the same job back, and the user and action of the
     * later call are ignored.
     */
    override suspend fun authenticate(user: User?, action: String?): Job {
        val jobWasStarted = loginJob
        val isRunning = jobWasStarted != null && jobWasStarted.isActive

        if (isRunning) {
            return jobWasStarted!!
        }

        notifyRefresh()
        authStopped = false

        val requestUser = user ?: authDataRepository.getUser()

        // A throw inside runAuth ends up in notifyAuthResult with no response, so listeners
        // receive the throwable (or an AuthException).
        val authJob = GlobalScope.launch(CoroutineExceptionHandler { _, throwable ->
            notifyAuthResult(requestUser, null, throwable)
        }) { runAuth(requestUser, action) }

        // Assigned right after launch. runAuth reads loginJob only after awaiting the hello
        // request.
        loginJob = authJob

        return authJob
    }

    // AuthInteractor members under their interface names, on the implementations above.
    override suspend fun logout(forgotUser: Boolean, clearCountries: Boolean) = resetAuthData(forgotUser, clearCountries)

    override suspend fun setCityById(cityId: Int?): Job = changeCityById(cityId)

    override suspend fun switchCity(city: City?): Job = changeCity(city)

    override suspend fun suggestChangeCity(city: City, fromPoint: Boolean) = setSelectedCity(city, fromPoint)

    override suspend fun loadConfig(): LoginResponse? = loadAccount()

    override suspend fun auth(account: User?, reason: String?): Job = authenticate(account, reason)

    /** Starts a new authentication for the stored user unless one is running (then that job). */
    override fun refresh(): Job? = runBlocking { authenticate(null, "refresh") }

    override fun addListener(listener: NavigationListener, tryPastEvent: Boolean) = addAuthObserver(listener, tryPastEvent)

    override fun removeListener(listener: NavigationListener) = removeAuthObserver(listener)

    override fun setAccountSource(account: User, source: String?) = helloPing(account, source)

    override fun saveAccount(account: User) = saveUser(account)

    override fun isGuest(): Boolean = !isLoggedIn()

    override fun getConfig(): LoginResponse? = getAuthResponse()

    /**
     * Prefers the selected city and falls back to the stored user's location.
     */
    override fun getCity(): City? = getSelectedCity() ?: getUser().location

    /**
     * A user without an idPhone reports 0.
     */
    override fun getUserId(): Long = getUser().idPhone ?: 0L

    override fun getAccount(): User = getUser()

    override fun hasSavedCredentials(): Boolean = hasSavedSession()

    override fun getAuthCallbacks(): Flow<AuthState> = getAuthStateFlow()

    override fun clearSession() = clearSelectedCity()
}
