/*
 * Presenter for the main screen that turns trip lists, update-manager callbacks, push and menu
 * counts, city state and deep-link actions into calls on the attached MainView. Most work runs in
 * coroutines on `scope`, often on Dispatchers.IO, and reaches the view only through launchWithView
 * or withView. loadData must run first: it attaches the view, fills the menu badge and starts the
 * login observer. The presenter registers itself as a listener with the trips, menu, push and
 * update sources, and each registration has a matching removal in another method. Shared state is
 * small: `updateShown` gates update downloading behind a successful check, `loginObserver` holds
 * the single login collector, and `shouldAnimateCityChange` is read whenever a city is shown.
 */
package com.priravik.priravik.feature.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.buildconfig.BuildConfig
import app.common.StatusListMapper.toStatusList
import app.data.OrderDeeplinkRepository
import app.interactor.AuthInteractor
import app.interactor.AuthState
import app.interactor.CityResolver
import app.interactor.LocationReporter
import app.interactor.LogoutInteractor
import app.interactor.MenuListener
import app.interactor.OrderInteractor
import app.interactor.PaymentsInteractor
import app.interactor.PushMessageStore
import app.interactor.PushRepository
import app.interactor.RoutePointController
import app.interactor.ScreenNavigator
import app.interactor.TariffRepository
import app.interactor.TripsApi
import app.interactor.TripsController
import app.interactor.TripsListView
import app.model.Trip
import app.order.flow.NewDesignFlag
import app.update.UpdateController
import app.update.UpdateListener
import com.priravik.priravik.api.ApiResponseHandler
import com.priravik.priravik.feature.core.BaseActivity2
import com.priravik.priravik.feature.core.BasePresenter
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.PushMessage
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.status.Status
import com.priravik.tools.remoteconfig.RemoteConfigManager
import debug.DebugManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ride.util.RideFilters
import com.priravik.priravik.api.ActionPath
import com.priravik.priravik.api.ApiErrorHandler
import com.priravik.priravik.feature.core.BaseMainPresenter

/**
 * Implements the listener interfaces so the trips, update, menu and push sources can call back
 * here once the presenter registers itself (showOrders, startInAppUpdateChecking, openMenu).
 */
class MainPresenterImpl(
    private val context: Context,
    internal val orderDeeplinkRepository: OrderDeeplinkRepository,
    private val authInteractor: AuthInteractor,
    private val suggestAddressInteractor: RoutePointController,
    private val orderInteractor: OrderInteractor,
    private val cityInteractor: CityResolver,
    private val tripsInteractor: TripsApi,
    private val navigateInteractor: ScreenNavigator,
    private val paymentsInteractor: PaymentsInteractor,
    private val tariffsInteractor: TariffRepository,
    private val appUpdatesManager: UpdateController,
    private val pushMessagesInteractor: PushMessageStore,
    private val menuInteractor: TripsController,
    private val notificationsInteractor: PushRepository,
    private val changeCityInteractor: LocationReporter,
    private val logoutInteractor: LogoutInteractor,
    private val newOrderController: NewDesignFlag,
    private val remoteConfigManager: RemoteConfigManager,
    private val debugManager: DebugManager,
    private val actionHandlerManager: ApiResponseHandler
) : BasePresenter<MainView>(), BaseMainPresenter, MainPresenter, TripsListView, UpdateListener, MenuListener,
    PushRepository.PushListener {

    /**
     * Only the exact cached string "0" yields false; every other cached value yields true.
     */
    private val isChangeCityButtonNeeded: Boolean
        get() {
            val keyValue = remoteConfigManager.getCachedString("needShowChangeCityButtonOnMainScreens")
            return keyValue != "0"
        }

    @Volatile
    private var updateShown = false

    /**
     * Registering at construction means the 401 handling below is active before any view is
     * attached.
     */
    init {
        actionHandlerManager.register(
            ErrorHandler(),
            Dispatchers.IO
        )
    }

    /**
     * A null list becomes empty, so the badge is set from zero rides instead of being skipped.
     */
    private fun showTrips(trips: List<Trip>?) {
        launchWithView(scope) { view ->
            notifyCountActiveTrips(view, trips.orEmpty())
        }
    }

    /**
     * The badge shows when an order count is given, even 0, or when any push is unread; the number
     * is the order count if present, otherwise the unread count. Example: orders null with 3 of 5
     * pushes unread gives (true, 3); orders 0 gives (true, 0).
     */
    override fun onMenuCountChanged(orders: Int?) {
        launchWithView(scope) { view ->
            val menuItems = notificationsInteractor.getPushMessages()
            val unread = menuItems.count { !it.isShown }
            view.setMenuState(orders != null || unread > 0, orders ?: unread)
        }
    }

    /**
     * Paired with checkInAppUpdate, which removes both listeners again.
     */
    override fun openMenu() {
        menuInteractor.addListener(this)
        notificationsInteractor.addListener(this)
    }

    override fun onMenuTypeChanged(type: String, count: Int?) {
        super<MenuListener>.onMenuTypeChanged(type, count)
    }

    /**
     * True only when the cached value is exactly "1"; any other value gives false.
     */
    override fun isTripActive(): Boolean {
        val keyValue = remoteConfigManager.getCachedString("AppsFlyerConversionListener")
        return keyValue == "1"
    }

    override fun refreshOrders() {
        newOrderController.refresh()
    }

    /**
     * The id is stored as screen params for "MAIN"; handleIntent later takes these params and
     * restores the ride through handleNavigation.
     */
    override fun selectTrip(id: Long) {
        val bundle = Bundle()
        bundle.putLong("ride_id", id)
        navigateInteractor.openScreen("MAIN", bundle)
    }

    /**
     * Tracking starts when at least one visible ride remains after filtering; nothing here stops
     * it when the list later empties.
     */
    override fun onTripsLoaded(trips: List<Trip>?) {
        showTrips(trips)

        if (RideFilters.copyVisibleRides(trips.toStatusList()).isNotEmpty()) {
            TrackingService.start(context)
        }
    }

    /**
     * Offers may show only while the current order is not ready.
     */
    override fun canShowOffers(): Boolean {
        val order = orderInteractor.getOrder()
        return !order.isReady
    }

    override fun onUpdateInstalled() {
        // The installed update restarts the app; nothing is left to show here.
    }

    override fun onUpdateStarted() {
        super<UpdateListener>.onUpdateStarted()
    }

    /**
     * Runs the action with the view as its receiver.
     */
    override fun onUpdateAvailable() {
        launchWithView(scope) { view -> with(OnUpdateAvailableAction()) { view.invoke() } }
    }

    override fun onUpdateFailed() {
        // A failed download is reported through onUpdateCanceled, which restores the screen.
    }

    /**
     * Brings the bottom navigation back after the update prompt is dismissed.
     */
    override fun onUpdateDismissed() {
        launchWithView(scope) { view ->
            view.setBottomNavigationVisible(true, false)
        }
    }

    override fun onUpdateDownloaded() {
        launchWithView(scope) { view ->
            view.showUpdateDownloaded()
        }
    }

    /**
     * The checks run in a fixed order and the first two return early: a verified phone opens the
     * city picker, and an account location with id -1 either opens the picker or switches to the
     * selected city. Only the remaining cases reach the final showCity.
     */
    override fun updateCity(b: Boolean) {
        scope.launch(Dispatchers.IO) {
            val actualUserCity = authInteractor.getAccount().location
            val selectedCity = authInteractor.getCity()

            val flags = authInteractor.getLoginFlags()
            if (flags?.isPhoneVerified == true) {
                withView(this) { view -> view.openCitiesActivity(true) }
                return@launch
            }

            if (actualUserCity?.id == -1) {
                if (selectedCity == null) {
                    withView(this) { view -> view.openCitiesActivity(false) }
                } else {
                    authInteractor.switchCity(selectedCity)
                }
                return@launch
            }

            // Example: b is true, selected city id 5, account city id 3; with editable-city flags
            // the id 5 is set directly, otherwise switchCity(selected) is used.
            if (b && selectedCity != null && (actualUserCity == null || selectedCity.id != actualUserCity.id)) {

                val auth = authInteractor.getLoginFlags()
                val editableCity = if (auth?.isCityEditable == true) selectedCity else null
                if (editableCity != null) {
                    authInteractor.setCityById(editableCity.id)
                } else {
                    authInteractor.switchCity(selectedCity)
                }
            } else if (selectedCity?.id == actualUserCity?.id) {
                val user = authInteractor.getAccount()
                if (user.location?.name != selectedCity?.name) {
                    user.location = selectedCity
                    authInteractor.saveAccount(user)
                }
            }

            // The animation flag is read as it stands and is not reset here.
            val currentCity = cityInteractor.getCurrentCity()
            if (currentCity != null) {
                withView(this) { view ->
                    view.showCity(shouldAnimateCityChange, currentCity)
                }
            }
        }
    }

    /**
     * The observer is added only for a logged-in user. A logged-out user still gets an empty list,
     * so the badge is cleared to zero.
     */
    override fun showOrders() {
        if (authInteractor.isLoggedIn()) {
            tripsInteractor.addTripsUpdatesObserver(this, false)
        }
        scope.launch(Dispatchers.IO) {
            val trips = if (!authInteractor.isLoggedIn()) {
                emptyList<Trip>()
            } else {
                tripsInteractor.getActiveTrips()
            }
            showTrips(trips)
        }
    }

    /**
     * Undoes the listener registration made by startInAppUpdateChecking; updateShown stays true,
     * so a later non-forced check still returns early.
     */
    override fun clearSelection() {
        appUpdatesManager.unregisterListener()
    }

    /**
     * Cancels address suggestion before loading the trip. Options are applied only when non-null,
     * while phone, comment and delivery info are always overwritten, even with null.
     */
    override suspend fun createOrder(
        id: Long,
        repeat: Boolean,
        options: ArrayList<Option>?,
        comment: String?,
        phone: String?,
        deliveryInfo: DeliveryInfo?
    ) {
        withContext(Dispatchers.IO) {
            cancelAddressSuggestion()

            val trip = tripsInteractor.loadTrip(id)
            // A trip that is not a Status gives null, and repeatTrip is then called with null.
            val status = trip?.let { runCatching { it as? Status }.getOrNull() }
            if (status != null) {
                if (options != null) {
                    status.setOptions(options)
                }
                status.phone = phone
                status.comment = comment
                status.setDeliveryInfo(deliveryInfo)
            }
            orderInteractor.repeatTrip(status, repeat)
        }
    }

    /**
     * Removes the two listeners that openMenu adds.
     */
    override fun checkInAppUpdate() {
        menuInteractor.removeListener(this)
        notificationsInteractor.removeListener(this)
    }

    override suspend fun isTripAvailable(includePrices: Boolean): Boolean = withContext(Dispatchers.IO) {
        tripsInteractor.hasCurrentTrip(includePrices)
    }

    override fun isDrawerOpen() =
        newOrderController.isEnabled()

    /**
     * Online when the login flags report onlineState 1 or the tracking service is running.
     */
    override fun isOnline() = authInteractor.getLoginFlags()?.onlineState == 1 || TrackingService.isRunning(context)

    /**
     * Unlike onMenuCountChanged, the unread pushes and the menu's countAll are added. Example: 2
     * unread plus countAll 3 gives (true, 5); no state and nothing unread gives (false, 0).
     */
    override fun updateMenuState() {
        scope.launch(Dispatchers.IO) {
            val trips = menuInteractor.state

            val menuItems = notificationsInteractor.getPushMessages()
            val unread = menuItems.count { !it.isShown }

            withView(this) { view ->
                val count = unread + (trips?.countAll ?: 0)
                view.setMenuState(count > 0, count)
            }
        }
    }

    /**
     * The check reads as (updateShown && !force) || debug mode. A forced call passes even after a
     * check has been shown, but debug builds never pass. The listener is registered only with no
     * stored push messages and no tracking running; otherwise updateShown stays false, so the next
     * call tries again.
     */
    override fun startInAppUpdateChecking(activity: Activity, force: Boolean) {
        scope.launch(Dispatchers.Main) {
            if (updateShown && !force || BuildConfig.get().isDebugMode) {
                return@launch
            }
            val messages = pushMessagesInteractor.getPushMessages()
            if (messages.isEmpty() && !TrackingService.isRunning(activity)) {
                appUpdatesManager.registerListener(activity, this@MainPresenterImpl)
                updateShown = true
            }
        }
    }

    /**
     * Needs a prior successful check. An immediate update is requested only when the config says
     * exactly true; a missing config gives false.
     */
    override fun startInAppUpdateDownloading(activity: Activity) {
        scope.launch(Dispatchers.Main) {
            if (!updateShown || BuildConfig.get().isDebugMode) {
                return@launch
            }

            val messages = pushMessagesInteractor.getPushMessages()
            if (messages.isEmpty() && !TrackingService.isRunning(activity)) {
                appUpdatesManager.startUpdate(activity, authInteractor.getConfig()?.immediateUpdate == true)
            }
        }
    }

    /**
     * A null error is still passed to showUpdateError, and the bottom navigation is restored in
     * every case.
     */
    override fun onUpdateCanceled(error: Throwable?) {
        error?.printStackTrace()
        launchWithView(scope) { view ->
            view.showUpdateError(error)
            view.setBottomNavigationVisible(true, false)
        }
    }

    /**
     * Each received push recomputes the combined menu badge.
     */
    override fun onPushReceived(pushMessage: PushMessage?) {
        updateMenuState()
    }

    private suspend fun cancelAddressSuggestion() {
        suggestAddressInteractor.cancel()
    }

    /**
     * When the new-design flag is on, the route and address suggestions are cleared before the
     * city is reset with switchCity(null).
     */
    override fun changeCityFromDialog() {
        scope.launch(Dispatchers.IO) {
            if (isDrawerOpen()) {
                orderInteractor.clearRoute()
                suggestAddressInteractor.reset()
            }
            authInteractor.switchCity(null)
        }
    }

    /**
     * setPoint runs at once on the caller's thread, outside the coroutine, so it does not wait for
     * cancel or addRoutePoint.
     */
    override fun showRoutePoint(t: RoutePointResponse?) {
        scope.launch {
            cancelAddressSuggestion()
            changeCityInteractor.addRoutePoint(t)
        }
        orderInteractor.setPoint(0, t, true)
    }

    override fun showNoConnection() {
        tripsInteractor.removeTripsUpdatesObserver(this)
    }

    /**
     * The inner launch runs SaveDeepLinkAction in its own coroutine on scope, with the view as its
     * receiver.
     */
    override fun handleDeepLink(data: Uri?, intent: Intent?) {
        launchWithView(scope) { view ->
            scope.launch {
                with(SaveDeepLinkAction(data, this@MainPresenterImpl, intent)) { view.invoke() }
            }
        }
    }

    /**
     * Returns true for every action it knows and false otherwise, so the caller can handle unknown
     * actions itself.
     */
    override fun handleAction(action: String, uri: Uri): Boolean {
        return when (action) {
            "payment", "tariff" -> {
                // A missing or non-numeric id gives null. Example: "id=7" gives 7, while "id=abc"
                // throws inside runCatching and gives null.
                val id = runCatching { uri.getQueryParameter("id")?.toInt() }.getOrNull()
                // setTariff is called even when no tariffs are found. Suggestions are reset only
                // when the tariffs changed and the first new or first old tariff is selected.
                if (action == "tariff") {
                    if (id != null) {
                        val oldTariffs = orderInteractor.getOrder().tariffs
                        val newTariffs = tariffsInteractor.getTariffsByIds(listOf(id))
                        orderInteractor.setTariff(newTariffs, null)

                        if (newTariffs != null && oldTariffs != newTariffs){
                            if (newTariffs.firstOrNull()?.isSelected == true || oldTariffs?.firstOrNull()?.isSelected == true) {
                                suggestAddressInteractor.reset()
                            }
                        }
                    }
                } else {
                    // An id takes precedence over the type; a non-empty type alone looks the
                    // method up by type, and with neither the method is left as it was, though the
                    // order tab still opens.
                    val type = runCatching { uri.getQueryParameter("type") }.getOrNull()
                    if (id != null) {
                        val paymentMethod = paymentsInteractor.getPaymentMethodById(id, type)
                        orderInteractor.setPaymentMethod(paymentMethod)
                    } else if (!type.isNullOrEmpty()) {
                        val paymentMethod = paymentsInteractor.getPaymentMethodByType(type)
                        orderInteractor.setPaymentMethod(paymentMethod)
                    }
                }

                scope.launch(Dispatchers.IO) {
                    withView(this) { view ->
                        view.openOrderTab()
                    }
                }
                return true
            }

            "time" -> {
                scope.launch(Dispatchers.IO) {
                    withView(this) { view ->
                        view.openOrderTab()
                    }
                }
                return true
            }

            "sberbank" -> {
                // A non-numeric id skips navigation, but the action still counts as handled.
                val id = uri.getQueryParameter("id")?.toLongOrNull()
                if (id != null) {
                    val bundle = Bundle()
                    bundle.putLong("ride_id", id)
                    bundle.putBoolean("sberbank", true)
                    navigateInteractor.openScreen("MAIN", bundle)
                }
                return true
            }

            "notifications" -> {
                launchWithView(scope) { view ->
                    view.openNotifications()
                }
                return true
            }

            "account", "addbankcard" -> {
                // The first cached method that is both an account and personal opens
                // PaymentAccountActivity with the deep link as its data; without one, the order
                // tab opens instead.
                val account = paymentsInteractor.cachedPaymentMethods.firstOrNull { it.isAccount == true && it.isPersonal == true }
                if (account != null) {
                    val intent = PaymentAccountActivity.createIntent(context, account)
                    intent.data = uri
                    context.startActivity(intent)
                } else {
                    scope.launch(Dispatchers.IO) {
                        withView(this) { view ->
                            view.openOrderTab()
                        }
                    }
                }
                return true
            }
            "login" -> {
                // The account is read on the caller's thread; auth runs on IO with the source
                // "push".
                val user = authInteractor.getAccount()
                scope.launch(Dispatchers.IO) { authInteractor.auth(user, "push") }
                return true
            }
            "promo" -> {
                launchWithView(scope) { v ->
                    v.openPromoTab(uri)
                }
                return true
            }
            "tab" -> {
                launchWithView(scope) { v ->
                    handleTabDeepLink(v, uri)
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Unlike changeCityFromDialog, the route and suggestions are kept.
     */
    override fun changeCityFromPoint() {
        scope.launch(Dispatchers.IO) {
            authInteractor.switchCity(null)
        }
    }

    /**
     * Whether the next city shown on the screen animates its change; set while a city is changed
     * from the screen.
     */
    internal var shouldAnimateCityChange = false

    /**
     * Waits until a running authorization is over, so an order deep link is applied with the
     * account's order settings loaded.
     */
    internal suspend fun awaitOrderFeature() {
        // Returns at once when no authorization job exists.
        authInteractor.getAuthJob()?.join()
    }

    /**
     * Activities that are not BaseActivity2 are ignored.
     */
    override fun startLocationTracking(activity: Activity) {
        (activity as? BaseActivity2)?.requestLocationIfNeeded()
    }

    /** Reports each successful login to the screen (MainView.onLoggedIn). */
    private var loginObserver: Job? = null

    /**
     * The view is attached before updateMenuState so its withView can reach it. Cancelling the old
     * observer keeps repeated loadData calls from stacking collectors, and each AuthState.Success
     * then calls onLoggedIn.
     */
    override fun loadData(view: MainView) {
        attach(view, view)
        updateMenuState()
        loginObserver?.cancel()
        loginObserver = authInteractor.getAuthCallbacks().filterIsInstance<AuthState.Success>()
            .onEach { launchWithView(scope) { it.onLoggedIn() } }
            .launchIn(scope)
    }

    /**
     * Saved "MAIN" params win over the intent. Intent extras are used only when they carry
     * from_tracking_service, and they are then replaced with an empty bundle so the same intent
     * does not navigate twice. The saved params are removed before navigation, so they are used
     * once.
     */
    override fun handleIntent(intent: Intent?) {
        var bundle: Bundle? = null

        val savedParams = navigateInteractor.getScreenParams("MAIN")
        if (savedParams != null) {
            bundle = savedParams
        } else if (intent != null && intent.getBooleanExtra("from_tracking_service", false)) {
            bundle = intent.extras
            intent.replaceExtras(Bundle())
        }

        if (bundle != null) {
            navigateInteractor.removeScreenParams("MAIN")
            launchWithView(scope) { view -> handleNavigation(view, bundle) }
        }
    }


    /**
     * The trips tab always opens; state is restored only when a ride_id is present, with -1 as the
     * default for a missing one.
     */
    private suspend fun handleNavigation(view: MainView, arguments: Bundle) {
        view.openTripsTab()
        if (arguments.getLong("ride_id", -1L) != -1L) {
            view.restoreState(arguments)
        }
    }

    /**
     * A missing or unknown id opens no tab.
     */
    private suspend fun handleTabDeepLink(view: MainView, uri: Uri) {
        uri.getQueryParameter("id")?.let {
            when(it){
                "order" -> view.openOrderTab()
                "trips" -> view.openTripsTab()
                "favorites" -> view.openFavoritesTab()
                "menu" -> view.openMenuTab()
            }
        }
    }

    private suspend fun handleDeepLinkAction7(view: MainView) {
        view.finishAll()
    }

    private suspend fun handleDeepLinkAction6(view: MainView, data: Uri) {
        view.openPromoTab(data)
    }

    /**
     * Opens the order tab and, through the callback it passes, runs SaveDeepLinkAction with no
     * intent in a new coroutine on scope; the next two methods do the same.
     */
    private suspend fun handleDeepLinkAction4(view: MainView, action: String, data: Uri) {
        view.openOrderTab { scope.launch { with(SaveDeepLinkAction(data, this@MainPresenterImpl, null)) { view.invoke() } } }
    }

    private suspend fun handleDeepLinkAction3(view: MainView, action: String, data: Uri) {
        view.openOrderTab { scope.launch { with(SaveDeepLinkAction(data, this@MainPresenterImpl, null)) { view.invoke() } } }
    }

    private suspend fun handleDeepLinkAction2(view: MainView, action: String, data: Uri) {
        view.openOrderTab { scope.launch { with(SaveDeepLinkAction(data, this@MainPresenterImpl, null)) { view.invoke() } } }
    }

    /**
     * The badge shows the active-ride count computed by RideFilters.
     */
    private suspend fun notifyCountActiveTrips(view: MainView, trips: List<Trip>) {
        view.setBadgeCount(RideFilters.countActiveRides(trips))
    }

    // Logs the user out on a 401 response when the cached setting enables it
    private inner class ErrorHandler : ApiErrorHandler {
        /**
         * Every path returns true. Logout runs before the re-login prompt, and only when the
         * setting is "1" and the code is exactly 401; a null code does nothing.
         */
        override suspend fun handleResult(
            action: ActionPath,
            params: Map<String, String>,
            code: Int?,
            response: Any?,
            error: Throwable?
        ): Boolean {
            if (remoteConfigManager.getCachedString("enable401ErrorHandling") != "1") return true
            val code = code ?: return true
            if (code != 401) return true
            logoutInteractor.logout()
            withView(scope) { view ->
                view.showReLogin()
            }
            return true
        }
    }
}
