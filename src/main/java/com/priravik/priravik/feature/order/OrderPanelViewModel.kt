/*
 * Keeps an order panel in step with the order draft. Each draft the draft flow emits goes through
 * loadOrder, which checks the route, posts the header, warning count and payment method, and then
 * recalculates the price. Order creation runs from createOrder through the order check to
 * startOrderCreating, which may stop for identity rules before it makes the order and posts an
 * active-order state. Between onStart and onStop, the suggestion controller's state flow drives
 * the location-loading flag and adds or removes this object as a location listener. Every LiveData
 * write calls setValue on the main thread and postValue elsewhere, and deeplinks wait for
 * scopeJob, the job of the latest load.
 */
package com.priravik.priravik.feature.order

import android.content.Context
import android.content.Intent
import android.location.Location
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.wallet.PaymentData
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.exceptions.RegionNotAvailableException
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import com.priravik.priravik.feature.options.extra.ExtraOptionsActivity
import com.priravik.priravik.struct.CalculateResponse
import com.priravik.priravik.struct.IdentityRequirements
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.Order
import com.priravik.priravik.struct.OrderServiceDataset
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.ServiceRoutePoint
import com.priravik.priravik.struct.TariffItem
import com.priravik.priravik.struct.TariffCategory
import com.priravik.priravik.struct.route_meta.RoutePoint
import com.priravik.tools.remoteconfig.RemoteConfigManager
import app.data.CalculateRepository
import app.data.OrderDeeplinkRepository
import app.data.OrderDraft
import app.data.UserIdentityRepository
import googlepay.extractPaymentToken
import app.interactor.AuthInteractor
import app.interactor.DataChangeListener
import app.interactor.IdentityChecker
import app.interactor.LocationReporter
import app.interactor.LoadState
import app.interactor.NavigationListener
import app.interactor.OrderInteractor
import app.interactor.OrderCheckResult
import app.interactor.PaymentMethodsListener
import app.interactor.PaymentsInteractor
import app.interactor.RoutePointController
import app.interactor.TariffRepository
import app.interactor.TripPriceCalculator
import app.interactor.TripsApi
import app.interactor.CheckOrderInteractor
import app.interactor.OrderDeeplinkInteractor
import app.ui.misc.ObserverTrackingLiveData
import location.LocationReceiver
import app.model.IdentityConfig
import app.model.OrderScreenState
import app.model.OrderState
import app.model.Visibility
import app.hilt.fragment.PaymentMethodsPanel
import app.dialog.PreOrderTimeDialog
import app.common.buildRoutePoints
import storage.KeyValueStore
import app.ui2.AppUtils
import app.ui2.DateFormats
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The class implements four listener interfaces so the auth, payment and location collaborators
 * can call back into it. Plain `launch` and `launchIn(this)` calls run in the ScopedViewModel's
 * own coroutine scope, not in the scope passed to startObserving.
 */
class OrderPanelViewModel internal constructor(
        private val memoryCache: KeyValueStore,
        private val firstLocationReceiver: LocationReceiver,
        private val repository: OrderDraft,
        private val identityRepository: UserIdentityRepository,
        private val authInteractor: AuthInteractor,
        private val calculateInteractor: TripPriceCalculator,
        private val calculateRepository: CalculateRepository,
        private val orderDeeplinkRepository: OrderDeeplinkRepository,
        private val orderInteractor: OrderInteractor,
        private val checkOrderInteractor: CheckOrderInteractor,
        private val tariffsInteractor: TariffRepository,
        private val paymentsInteractor: PaymentsInteractor,
        internal val suggestAddressInteractor: RoutePointController,
        private val changeCityInteractor: LocationReporter,
        private val tripsInteractor: TripsApi,
        private val identityInteractor: IdentityChecker,
        internal val orderDeeplinkInteractor: OrderDeeplinkInteractor,
        private val remoteConfigManager: RemoteConfigManager
) : ScopedViewModel(),
        LocationReceiver.LocationReceivedListener,
        PaymentMethodsListener,
        NavigationListener,
        DataChangeListener {

    /**
     * Every call to calculate() cancels this job first, so only the newest price request can post
     * a result.
     */
    private var calculateJob: Job? = null
    /**
     * Holds the job of the withContext block that loads payment methods. While that block is still
     * active, updatePaymentMethods returns at once, so overlapping loads start only one request.
     */
    private var paymentJob: Job? = null
    /**
     * This is the collection of the suggestion state that onStart starts. onStop cancels it.
     */
    private var startJob: Job? = null

    /* Job of the last order loading; deeplinks are handled after it completes */
    private var scopeJob: Job = Job().apply { complete() }

    /**
     * Posted on every load from authInteractor.isLoggedIn().
     */
    private val _authorizedLiveData = MutableLiveData<Boolean>()
    val authorizedLiveData: LiveData<Boolean>
        get() = _authorizedLiveData

    /**
     * Set to true when the suggestion state becomes Empty. Set to false on Failure, on Success, in
     * onStop, and whenever checkFirstLocation does not start detection.
     */
    private val _locationLoadingLiveData = MutableLiveData<Boolean>()
    val locationLoadingLiveData: LiveData<Boolean>
        get() = _locationLoadingLiveData

    /**
     * True only while payment methods are fetched for the draft's tariffs. Each call of
     * updatePaymentMethods that is not skipped resets it to false at its end.
     */
    private val _loadingPaymentMethodsLiveData = MutableLiveData<Boolean>()
    val loadingPaymentMethodsLiveData: LiveData<Boolean>
        get() = _loadingPaymentMethodsLiveData

    private val _paymentMethodLiveData = MutableLiveData<PaymentMethod>()
    val paymentMethodLiveData: LiveData<PaymentMethod>
        get() = _paymentMethodLiveData

    /**
     * Always gets the same value as calculateEnabledLiveData, since both are written together in
     * checkRoutePoints.
     */
    private val _routeValidLiveData = MutableLiveData<Boolean>()
    val routeValidLiveData: LiveData<Boolean>
        get() = _routeValidLiveData

    /**
     * The first value is the formatted order time and the second is the order's header subtitle.
     */
    private val _orderHeaderLiveData = MutableLiveData<Pair<String, String?>>()
    val orderHeaderLiveData: LiveData<Pair<String, String?>>
        get() = _orderHeaderLiveData

    /**
     * Holds the count from updateWarnings: visible options with text, plus a comment, plus a
     * phone.
     */
    private val _orderCountLiveData = MutableLiveData<Int>()
    val orderCountLiveData: LiveData<Int>
        get() = _orderCountLiveData

    /**
     * Read synchronously by calculate() as a gate. For this reason loadOrder runs checkRoutePoints
     * before calculate().
     */
    private val _calculateEnabledLiveData = MutableLiveData<Boolean>()
    val calculateEnabledLiveData: LiveData<Boolean>
        get() = _calculateEnabledLiveData

    /**
     * Null when the order cannot be calculated or when the calculator returned null.
     */
    private val _calculateResultLiveData = MutableLiveData<PriceInfo?>()
    val calculateResultLiveData: LiveData<PriceInfo?>
        get() = _calculateResultLiveData

    private val _calculatingLiveData = MutableLiveData<Boolean>()
    val calculatingLiveData: LiveData<Boolean>
        get() = _calculatingLiveData

    /** Ends the calculating state once a started order has been handed over. */
    internal fun clearCalculating() {
        if (AppUtils.isMainThread()) _calculatingLiveData.setValue(false) else _calculatingLiveData.postValue(false)
    }

    /** Drops the order draft once the order was created. */
    internal fun resetOrderDraft() {
        repository.reset()
    }

    /**
     * Holds the order button and screen state. createOrder always ends by writing
     * NavigationState(true), so that is the last value each createOrder call leaves here.
     */
    private val _orderStateLiveData = MutableLiveData<OrderScreenState>()
    val orderStateLiveData: LiveData<OrderScreenState>
        get() = _orderStateLiveData

    /**
     * Carries OrderState messages from the order check and from failures of order creation.
     */
    private val _calculateLiveData = ObserverTrackingLiveData<OrderState>()
    val calculateLiveData: LiveData<OrderState>
        get() = _calculateLiveData

    /**
     * Fires after the first tariff's route meta is found and the tariffs are cached under
     * "OrderServiceDataset".
     */
    private val _orderEvents = ObserverTrackingLiveData<Unit>()
    val orderEventsLiveData: LiveData<Unit>
        get() = _orderEvents

    /**
     * Mirrors the login flags' orderDenied. When it is true, calculate() stops early and
     * checkRoutePoints emits NoRoutePoints.
     */
    private val _identityFlagLiveData = MutableLiveData<Boolean>()
    val identityFlagLiveData: LiveData<Boolean>
        get() = _identityFlagLiveData

    /**
     * checkRoutePoints emits NoRoutePoints while the identity flag is set. onRegionCheckFailed
     * emits RegionUnavailable.
     */
    private val _deniedReasonEvents = ObserverTrackingLiveData<DeniedOrderReason>()
    val deniedReasonLiveData: LiveData<DeniedOrderReason>
        get() = _deniedReasonEvents

    /**
     * Emitted when creation stops because the server reports identity requirements for
     * CreateOrder.
     */
    private val _identityRequirementsEvents = ObserverTrackingLiveData<IdentityRequirements>()
    val identityRequirementsLiveData: LiveData<IdentityRequirements>
        get() = _identityRequirementsEvents

    /**
     * Emitted when a before-order identity trigger is present, the identity is incomplete and the
     * user is logged in.
     */
    private val _finishEvents = ObserverTrackingLiveData<Unit>()
    val finishLiveData: LiveData<Unit>
        get() = _finishEvents

    /**
     * Read from the memory cache on each access. Falls back to an empty string when nothing is
     * stored.
     */
    private val currency: String
        get() = memoryCache.get("CURRENCY") as String? ?: ""

    /**
     * Runs on Main so the synchronous setValue writes are seen by the steps after them. For
     * example, calculate() reads the calculateEnabled value that checkRoutePoints has just
     * written.
     */
    private suspend fun loadOrder(context: Context?, order: Order) {
        withContext(Dispatchers.Main) {
            // Records the job of this load so that deeplink handlers in startObserving run only
            // after this load finishes.
            scopeJob = coroutineContext[Job] ?: Job().apply { complete() }
            val flag = authInteractor.isLoggedIn()
            if (!AppUtils.isMainThread()) {
                _authorizedLiveData.postValue(flag)
            } else {
                _authorizedLiveData.setValue(flag)
            }
            // Must come before calculate(), which reads the enabled flag that this step sets.
            checkRoutePoints(context, order)
            postOrderHeader(context, order)
            // Suspends while payment methods load, so the price is calculated only after the
            // payment method is settled.
            updatePaymentMethods()
            updateWarnings(order)
            // The city check runs once per request: the flag is cleared right after checking the
            // draft's first route point (the draft as it stands, like the flag, not this snapshot,
            // which may predate the route the flag was set for), so later reloads skip it until
            // something sets it again.
            if (orderInteractor.isCityChangeRequired()) {
                changeCityInteractor.addRoutePoint(repository.order.routePoints.firstOrNull())
                orderInteractor.setCityChangeRequired(false)
            }
            // Only the first tariff's route meta decides whether the dataset is cached and the
            // order event fires.
            val tariff = order.tariffs?.firstOrNull()
            val meta = tariff?.routeMeta
            if (meta != null) {
                // The tariffs are cached before the event fires, so observers that react to it can
                // read them from memoryCache.
                memoryCache.put("OrderServiceDataset", OrderServiceDataset(order.tariffs, null))
                if (!AppUtils.isMainThread()) {
                    _orderEvents.postValue(Unit)
                } else {
                    _orderEvents.setValue(Unit)
                }
            }
            // Recalculates the price for the order that was just loaded. calculate() itself reads
            // repository.order, not the order snapshot passed in here.
            calculate()
        }
    }

    /**
     * Loads the draft as it stands now, without waiting for the draft flow to emit.
     */
    suspend fun reloadOrder(context: Context?) {
        loadOrder(context, repository.order)
    }

    /**
     * Derives route validity from the built route points and the service points. When the first
     * point has no address, it falls back to location detection.
     */
    private fun checkRoutePoints(context: Context?, order: Order) {
        val points = order.buildRoutePoints(currency)
        val first = points.firstOrNull()
        // subList(1, 0) on an empty list throws, and runCatching turns that into null. A list with
        // one point gives an empty rest.
        val rest = runCatching { points.subList(1, points.size) }.getOrNull()
        /**
         * The route is valid when the first point has an address and either
         * another point has one too or there is a service point in the second position
         */
        val firstRoutePoint = if (first?.response != null) {
            val routePoints = rest
            // Example: the first point has an address, no later point has one, and
            // serviceRoutePoints has no key 1, so the route is invalid. Add a service point at key
            // 1 and the route becomes valid.
            if (routePoints?.mapNotNull { it.response }.isNullOrEmpty()
                    && order.serviceRoutePoints[1] == null) {
                false
            } else {
                true
            }
        } else {
            false
        }
        if (!AppUtils.isMainThread()) {
            _routeValidLiveData.postValue(firstRoutePoint)
        } else {
            _routeValidLiveData.setValue(firstRoutePoint)
        }
        if (!AppUtils.isMainThread()) {
            _calculateEnabledLiveData.postValue(firstRoutePoint)
        } else {
            _calculateEnabledLiveData.setValue(firstRoutePoint)
        }
        // While orderDenied is set, NoRoutePoints is emitted on every check, whatever the route
        // looks like.
        val identityFlag = _identityFlagLiveData.value
        if (identityFlag ?: false) {
            if (!AppUtils.isMainThread()) {
                _deniedReasonEvents.postValue(DeniedOrderReason.NoRoutePoints)
            } else {
                _deniedReasonEvents.setValue(DeniedOrderReason.NoRoutePoints)
            }
        }
        /**
         * Without an address in the first point try to detect the current location.
         */
        if (first?.response == null) {
            checkFirstLocation(context)
        }
    }

    /**
     * Parses the current time in the config's time zone name and formats it as the header caption.
     * Both the config and the zone name may be null.
     */
    private fun postOrderHeader(context: Context?, order: Order) {
        val time = authInteractor.getConfig()?.timeZoneName
        val caption = AppUtils.formatOrderTime(context, orderInteractor.parseDate(time), time)
        val header = Pair(caption, order.headerSubtitle)
        if (!AppUtils.isMainThread()) {
            _orderHeaderLiveData.postValue(header)
        } else {
            _orderHeaderLiveData.setValue(header)
        }
    }

    /**
     * Example: two visible options with value text, a comment and a phone give 4. A null order
     * gives 0, because the null-safe comment and phone checks count as empty.
     */
    private fun updateWarnings(order: Order?) {
        var warningsCount = 0
        if (order != null) {
            order.options?.forEach { option ->
                if (!option.valueText.isNullOrEmpty() && option.getVisibility(order) == Visibility.VISIBLE) {
                    warningsCount++
                }
            }
        }
        if (!order?.comment.isNullOrEmpty()) {
            warningsCount++
        }
        // The details screen's other phone is kept as the order's phone.
        if (!order?.phone.isNullOrEmpty()) {
            warningsCount++
        }
        if (!AppUtils.isMainThread()) {
            _orderCountLiveData.postValue(warningsCount)
        } else {
            _orderCountLiveData.setValue(warningsCount)
        }
    }

    /**
     * Fetches payment methods only when none are held yet, the draft has tariff ids and the user
     * is logged in. After a fetch, the draft's chosen method is matched again by id and type
     * against the fresh list.
     */
    private suspend fun updatePaymentMethods() {
        if (paymentJob?.isActive ?: false) {
            return
        }
        // The call with no arguments decides whether a fetch is needed. An empty list leads to a
        // fetch for the draft's tariffs.
        if (paymentsInteractor.getPaymentMethods().isEmpty()) {
            val tariffIds = repository.order.tariffIds
            if (!tariffIds.isNullOrEmpty() && authInteractor.isLoggedIn()) {
                if (!AppUtils.isMainThread()) {
                    _loadingPaymentMethodsLiveData.postValue(true)
                } else {
                    _loadingPaymentMethodsLiveData.setValue(true)
                }
                withContext(Dispatchers.Main) {
                    // Stores the job of this withContext block. It stays active only while the
                    // fetch below runs.
                    paymentJob = coroutineContext[Job]
                    val methods = paymentsInteractor.getPaymentMethods(
                            tariffIds = repository.order.tariffIds
                    )
                    if (methods != null) {
                        // After a successful fetch, the saved choice is looked up again by id and
                        // type and set back, so the draft holds the method object from the new
                        // list.
                        val paymentMethod = orderInteractor.getOrder().paymentMethod
                        orderInteractor.setPaymentMethod(
                                paymentsInteractor.getPaymentMethodById(paymentMethod?.id, paymentMethod?.type)
                        )
                    }
                }
            }
        }
        // Runs on every call that is not skipped, including calls that fetched nothing, so the
        // loading flag is always cleared.
        if (!AppUtils.isMainThread()) {
            _loadingPaymentMethodsLiveData.postValue(false)
        } else {
            _loadingPaymentMethodsLiveData.setValue(false)
        }
        // Posts the draft's method after any fetch, so the UI shows the method that was matched
        // again.
        val method = repository.order.paymentMethod
        if (!AppUtils.isMainThread()) {
            _paymentMethodLiveData.postValue(method)
        } else {
            _paymentMethodLiveData.setValue(method)
        }
    }

    /**
     * Resets the screen state first, then runs at most one identity gate, then makes the order and
     * posts ActiveOrderState with the fetched trip.
     */
    private suspend fun startOrderCreating(context: Context, skipIdentityRequirements: Boolean, skipIdentity: Boolean) {
        if (!AppUtils.isMainThread()) {
            _orderStateLiveData.postValue(OrderScreenState.EmptyState)
        } else {
            _orderStateLiveData.setValue(OrderScreenState.EmptyState)
        }
        // The requirements check runs only when it is not skipped and the login flags ask for it.
        // The else branch, the before-order trigger check, runs only when that condition is false,
        // for example when skipIdentityRequirements is true.
        if (!skipIdentityRequirements && (authInteractor.getLoginFlags()?.checkIdentity ?: false)) {
            val requirements = authInteractor.getIdentityRequirements(IdentityRequirements.Source.CreateOrder)
            if (requirements?.isRequired ?: false) {
                if (!AppUtils.isMainThread()) {
                    _identityRequirementsEvents.postValue(requirements)
                } else {
                    _identityRequirementsEvents.setValue(requirements)
                }
                // Returns without making the order in this call. The requirements event is the
                // only result.
                return
            }
        } else if (!skipIdentity) {
            val identity = identityRepository.getUserIdentities()
            if (identity?.hasTrigger(IdentityConfig.Trigger.BeforeOrderTrigger) ?: false) {
                if (!identityInteractor.isIdentityComplete(context) && authInteractor.isLoggedIn()) {
                    if (!AppUtils.isMainThread()) {
                        _finishEvents.postValue(Unit)
                    } else {
                        _finishEvents.setValue(Unit)
                    }
                    return
                }
            }
        }
        // The draft is sent as already checked, since createOrder calls this only after the check
        // has passed.
        val response = orderInteractor.makeOrder(repository.order, OrderCheckResult.Passed)
        if (response == null || !response.success) {
            if (!AppUtils.isMainThread()) {
                _orderStateLiveData.postValue(OrderScreenState.UnavailableState)
            } else {
                _orderStateLiveData.setValue(OrderScreenState.UnavailableState)
            }
            // This one error code gets a typed state with the hint from orderInteractor. Any other
            // failure shows the server message, or an empty text when there is none.
            if (response?.error?.code == "NoBrariTix") {
                val state = OrderState.TypedCountryState(response?.message, orderInteractor.getBrariTixHint())
                if (!AppUtils.isMainThread()) {
                    _calculateLiveData.postValue(state)
                } else {
                    _calculateLiveData.setValue(state)
                }
                return
            }
            val state = OrderState.LambdaTextState { response?.message.orEmpty() }
            if (!AppUtils.isMainThread()) {
                _calculateLiveData.postValue(state)
            } else {
                _calculateLiveData.setValue(state)
            }
            return
        }
        val orderId = response.orderId
        // The trip is fetched only when the response has an order id.
        val trip = if (orderId != null) tripsInteractor.getTrip(orderId, true) else null
        // The order is cloned so that setting the id does not change the draft. The id falls back
        // to -1 when the response has none.
        val updatedOrder = repository.order.clone()
        updatedOrder.setId(response.orderId ?: -1L)
        val data = OrderScreenState.ActiveOrderState(updatedOrder, trip)
        if (!AppUtils.isMainThread()) {
            _orderStateLiveData.postValue(data)
        } else {
            _orderStateLiveData.setValue(data)
        }
        // The suggestion reset runs on its own scope on Default, and its handler swallows every
        // exception, so it does not depend on the view model's scope.
        CoroutineScope(Dispatchers.Default + CoroutineExceptionHandler { _, _ -> })
                .launch {
                    suggestAddressInteractor.reset()
                }
    }

    /**
     * Checks the draft, then maps the check result to an OrderState. Only a Passed check goes on
     * to create the order. The other results choose which state to show, and every path ends by
     * posting NavigationState(true).
     */
    suspend fun createOrder(context: Context, skipIdentityRequirements: Boolean = false, skipIdentity: Boolean = false) {
        val checkRequest = orderInteractor.checkOrder(repository.order)
        val result = checkRequest?.let { checkOrderInteractor.map(it) }
        // The raw check result is compared here, not the mapped state. When checkOrder returns
        // null, no branch matches and only the final navigation state is posted.
        if (checkRequest == OrderCheckResult.Passed) {
            startOrderCreating(context, skipIdentityRequirements, skipIdentity)
        } else if (result is OrderState.TypedCountryState) {
            if (!AppUtils.isMainThread()) {
                _orderStateLiveData.postValue(OrderScreenState.EmptyState)
            } else {
                _orderStateLiveData.setValue(OrderScreenState.EmptyState)
            }
            if (!AppUtils.isMainThread()) {
                _calculateLiveData.postValue(result)
            } else {
                _calculateLiveData.setValue(result)
            }
        } else if (result != null && result.isCheckError()) {
            if (!AppUtils.isMainThread()) {
                _orderStateLiveData.postValue(OrderScreenState.UnavailableState)
            } else {
                _orderStateLiveData.setValue(OrderScreenState.UnavailableState)
            }
            if (!AppUtils.isMainThread()) {
                _calculateLiveData.postValue(result)
            } else {
                _calculateLiveData.setValue(result)
            }
        } else if (result != null) {
            // Any other mapped state is shown as a message and leaves the screen state unchanged.
            if (!AppUtils.isMainThread()) {
                _calculateLiveData.postValue(result)
            } else {
                _calculateLiveData.setValue(result)
            }
        }
        val data = OrderScreenState.NavigationState(true)
        if (!AppUtils.isMainThread()) {
            _orderStateLiveData.postValue(data)
        } else {
            _orderStateLiveData.setValue(data)
        }
    }

    /**
     * Changes the city by the first route point.
     */
    suspend fun processRoutePointResponse(position: Int, point: RoutePointResponse) {
        // Only the first route point, at position 0, can change the city. Other positions are
        // ignored.
        if (position == 0) {
            changeCityInteractor.addRoutePoint(point)
        }
    }

    private fun sendOtherPhone(otherPhoneNumber: String?) {
        orderInteractor.setComment(otherPhoneNumber)
    }

    /**
     * Sets the identity flag before it subscribes, so the first load's calculate() already sees
     * orderDenied. The order flow is collected in the scope passed in, while deeplinks use the
     * view model's own scope.
     */
    fun startObserving(context: Context?, coroutineScope: CoroutineScope) {
        val flag = authInteractor.getLoginFlags()?.orderDenied ?: false
        if (!AppUtils.isMainThread()) {
            _identityFlagLiveData.postValue(flag)
        } else {
            _identityFlagLiveData.setValue(flag)
        }
        // Every non-null draft emission reloads the panel. The empty catch stops collection on an
        // error without rethrowing it.
        repository.observeOrder()
                .filterNotNull()
                .onEach { order -> loadOrder(context, order) }
                .catch { }
                .launchIn(coroutineScope)
        orderDeeplinkRepository.get()
                .filterNotNull()
                .onEach { deeplink ->
                    // The deeplink is applied once the current order loading is over
                    scopeJob.invokeOnCompletion {
                        launch {
                            orderDeeplinkInteractor.handleDeeplink(context, deeplink)
                            // A location suggestion started for the route the link cleared would
                            // overwrite the link's pickup.
                            suggestAddressInteractor.cancel()
                        }
                    }
                }
                .catch { }
                .launchIn(this)
    }

    /**
     * When there are no tariffs, this counts as cashless.
     */
    val isFirstTariffCashless: Boolean
        get() = repository.order.tariffs?.firstOrNull()?.isCashless ?: true

    /**
     * Example: the identity flag is set, so the calculating flag is cleared and nothing runs. The
     * order can be calculated and the route is valid, so a request starts after 500 ms. A second
     * call within that delay cancels the first request, so only one reaches the calculator.
     */
    suspend fun calculate() {
        calculateJob?.cancel()
        if (_identityFlagLiveData.value ?: false) {
            if (!AppUtils.isMainThread()) {
                _calculatingLiveData.postValue(false)
            } else {
                _calculatingLiveData.setValue(false)
            }
            return
        }
        // Both the draft's own canCalculate and the route gate from checkRoutePoints must hold.
        if (repository.order.canCalculate && (_calculateEnabledLiveData.value ?: false)) {
            calculateJob = launch {
                if (!AppUtils.isMainThread()) {
                    _calculatingLiveData.postValue(true)
                } else {
                    _calculatingLiveData.setValue(true)
                }
                // The draft is read again inside the job, so the request uses the order as it is
                // when the job runs.
                val order = repository.order
                val tariff = order.tariffs?.firstOrNull()
                val resp = if (order.canCalculate) {
                    // Works as a debounce together with the cancel at the top of calculate().
                    delay(500)
                    calculateInteractor.calculate(null, order.calculateParams)
                } else {
                    null
                }
                val result = if (resp != null) {
                    // The first argument is a lambda that pairs the first tariff with the
                    // response. The fourth argument is true when the response carries a non-empty
                    // message.
                    PriceInfo({ Pair(tariff, resp) }, resp.price, resp.oldPrice,
                            !resp.message.isNullOrEmpty(), resp.discountText, resp.details)
                } else {
                    null
                }
                if (!AppUtils.isMainThread()) {
                    _calculateResultLiveData.postValue(result)
                } else {
                    _calculateResultLiveData.setValue(result)
                }
                if (!AppUtils.isMainThread()) {
                    _calculatingLiveData.postValue(false)
                } else {
                    _calculatingLiveData.setValue(false)
                }
            }
            return
        }
        if (!AppUtils.isMainThread()) {
            _calculatingLiveData.postValue(false)
        } else {
            _calculatingLiveData.setValue(false)
        }
    }

    /**
     * Registers this object with auth and payments, then follows the suggestion state. Empty means
     * detection is running. Failure with an error falls back to raw location updates. Success
     * writes the address into the selected point.
     */
    fun onStart() {
        authInteractor.addListener(this, false)
        paymentsInteractor.addPaymentListener(this)
        startJob = suggestAddressInteractor.state
                .onEach { state ->
                    if (state is LoadState.Empty) {
                        if (!AppUtils.isMainThread()) {
                            _locationLoadingLiveData.postValue(true)
                        } else {
                            _locationLoadingLiveData.setValue(true)
                        }
                        firstLocationReceiver.removeListener(this@OrderPanelViewModel)
                        return@onEach
                    }
                    // The location listener is added only when the failure carries an error.
                    // onLocationReceived then reports raw locations for the city.
                    if (state is LoadState.Failure) {
                        if (!AppUtils.isMainThread()) {
                            _locationLoadingLiveData.postValue(false)
                        } else {
                            _locationLoadingLiveData.setValue(false)
                        }
                        if (state.error != null) {
                            firstLocationReceiver.addListener(this@OrderPanelViewModel)
                        }
                        return@onEach
                    }
                    if (state !is LoadState.Success) {
                        return@onEach
                    }
                    firstLocationReceiver.removeListener(this@OrderPanelViewModel)
                    // The address goes to the selected point, or to point 0 when no point is
                    // selected. Only point 0 also changes the city.
                    val position = (orderInteractor.selectedPointIndex ?: 0)
                    orderInteractor.setPoint(position, state.address)
                    processRoutePointResponse(position, state.address)
                    if (!AppUtils.isMainThread()) {
                        _locationLoadingLiveData.postValue(false)
                    } else {
                        _locationLoadingLiveData.setValue(false)
                    }
                }
                .catch { }
                .launchIn(this)
    }

    /**
     * Undoes everything onStart set up and clears the loading flag, so a stopped screen never
     * keeps showing location loading.
     */
    fun onStop() {
        authInteractor.removeListener(this)
        paymentsInteractor.removePaymentListener(this)
        val job = startJob
        job?.cancel()
        firstLocationReceiver.removeListener(this)
        if (!AppUtils.isMainThread()) {
            _locationLoadingLiveData.postValue(false)
        } else {
            _locationLoadingLiveData.setValue(false)
        }
    }

    fun setOptions(options: List<Option>) {
        orderInteractor.setOptions(options)
    }

    fun setAutoCalculate(isChecked: Boolean) {
        orderInteractor.setAutoCalculate(isChecked)
    }

    fun setDoNotUseCash(isChecked: Boolean) {
        orderInteractor.setDoNotUseCash(isChecked)
    }

    /**
     * Sets the scheduled order time in the time zone of [start] and recalculates the price.
     */
    suspend fun setScheduledTime(start: Calendar, date: Date?) {
        // The date is formatted in the time zone of start. A null date clears the scheduled time.
        // Each join waits for the draft write, so calculate() reads the updated order.
        if (date != null) {
            val dateFormat: DateFormat = DateFormats.getDateFormat()
            dateFormat.setTimeZone(start.getTimeZone())
            repository.setDate(dateFormat.format(date)).join()
        } else {
            repository.setDate(null).join()
        }
        calculate()
    }

    /**
     * Creates the order paid with the Google Pay token from [paymentData].
     */
    suspend fun sendComment(context: Context, paymentData: PaymentData?) {
        // A missing token and an empty token are handled the same way: the order becomes
        // unavailable and navigation is shown.
        val token: String? = if (paymentData != null) extractPaymentToken(paymentData) else null
        if (!token.isNullOrEmpty()) {
            // Waits for the token to be stored before the order check reads the draft.
            repository.setPaymentData(token).join()
            createOrder(context)
        } else {
            if (!AppUtils.isMainThread()) {
                _orderStateLiveData.postValue(OrderScreenState.UnavailableState)
            } else {
                _orderStateLiveData.setValue(OrderScreenState.UnavailableState)
            }
            val data = OrderScreenState.NavigationState(true)
            if (!AppUtils.isMainThread()) {
                _orderStateLiveData.postValue(data)
            } else {
                _orderStateLiveData.setValue(data)
            }
        }
    }

    /**
     * Waits for the comment to be submitted when the interactor returns a job. A null job returns
     * at once.
     */
    suspend fun updateComment(text: String?) {
        orderInteractor.submitComment(text)?.join()
    }

    /**
     * Saves the choice to shared preferences as id, 0 when the method is null, and type. The write
     * uses apply, so it finishes in the background. The choice is also set on the order and
     * posted.
     */
    fun setPaymentMethod(context: Context?, method: PaymentMethod?) {
        if (context != null) {
            val prefs = context.getSharedPreferences("priravik", Context.MODE_PRIVATE)
            prefs.edit()
                    .putInt("method", method?.id ?: 0)
                    .putString("method_type", method?.type)
                    .apply()
        }
        orderInteractor.setPaymentMethod(method)
        if (!AppUtils.isMainThread()) {
            _paymentMethodLiveData.postValue(method)
        } else {
            _paymentMethodLiveData.setValue(method)
        }
    }

    /**
     * Changes the state of the order button.
     */
    fun updateOrderState(isAddressesFilled: Boolean) {
        val order = repository.order
        // Example: route points [A, null, B] count 2, so the state is Ready if the caller says the
        // addresses are filled. [A, null] counts 1, so the state is Navigation.
        val state = if (isAddressesFilled && order.routePoints.filterNotNull().size >= 2) {
            OrderScreenState.ReadyState
        } else {
            OrderScreenState.NavigationState(true)
        }
        if (!AppUtils.isMainThread()) {
            _orderStateLiveData.postValue(state)
        } else {
            _orderStateLiveData.setValue(state)
        }
    }

    fun checkFirstLocation(context: Context?) {
        // Detection starts only with fine location permission, location turned on, no auth job or
        // auth in progress, and the interactor asking for detection. In every other case the
        // suggestion is cancelled and the loading flag is cleared.
        if (AppUtils.hasFineLocationPermission(context) && AppUtils.isLocationEnabled(context)) {
            if ((authInteractor.getAuthJob()?.isActive != true) && !authInteractor.isAuthInProgress()
                    && orderInteractor.needDetectLocation()) {
                suggestAddressInteractor.start(
                        repository.order.routePoints.getOrNull((orderInteractor.selectedPointIndex ?: 0))
                )
                return
            }
        }
        suggestAddressInteractor.cancel()
        if (!AppUtils.isMainThread()) {
            _locationLoadingLiveData.postValue(false)
        } else {
            _locationLoadingLiveData.setValue(false)
        }
    }

    fun onRegionCheckFailed(ex: Throwable?) {
        // A null error or a RegionNotAvailableException leads to RegionUnavailable. Any other
        // error is ignored.
        if (ex == null || ex is RegionNotAvailableException) {
            if (!AppUtils.isMainThread()) {
                _deniedReasonEvents.postValue(DeniedOrderReason.RegionUnavailable)
            } else {
                _deniedReasonEvents.setValue(DeniedOrderReason.RegionUnavailable)
            }
        }
    }

    /**
     * Applies the options, comment and other phone left by the options screen.
     */
    suspend fun updateAdditionalOptions() {
        // The flag is removed before anything is read, so one set of stored values is applied only
        // once.
        if (memoryCache.get("NEED_READ_OPTIONS") == true) {
            memoryCache.remove("NEED_READ_OPTIONS")
            val newOptions = memoryCache.get("OPTIONS")
            if (newOptions != null) {
                (newOptions as? MutableList<Option>)?.let { setOptions(it) }
            }
            updateComment(memoryCache.get("COMMENT") as String?)
            sendOtherPhone(memoryCache.get("OTHER_PHONE") as String?)
        }
    }

    fun createOptionsIntent(fragment: Fragment): Intent {
        // The remote flag is compared in lower case. Only "1", "true" or "yes" choose
        // ExtraOptionsActivity, and anything else, or no value, chooses AdditionalOptionsActivity.
        val needOpenNewScreen = when (remoteConfigManager.getCachedString("newDesignOrderOptions")?.lowercase(Locale.ROOT)) {
            "1", "true", "yes" -> true
            "0", "false", "no" -> false
            else -> false
        }
        // A clone of the draft is stored under "ORDER_OBJECT" before the intent is built. Both
        // screens get the same arguments.
        val order = repository.order.clone()
        memoryCache.put("ORDER_OBJECT", order)
        return if (needOpenNewScreen) {
            ExtraOptionsActivity.newIntentFromFragment(
                    fragment,
                    true,
                    order.canCalculate,
                    ArrayList<Int>(),
                    false
            )
        } else {
            AdditionalOptionsActivity.createIntentFromFragment(
                    fragment,
                    true,
                    order.canCalculate,
                    ArrayList<Int>(),
                    false
            )
        }
    }

    /** Refreshes the payment methods before a screen that pays (joint trips) is opened. */
    suspend fun refreshPaymentMethods() {
        paymentsInteractor.refreshPaymentMethods()
    }

    fun createDeniedOrderDialog(
            deniedOrderReason: DeniedOrderReason,
            callbacks: OrderDeniedDialog.CallCenterCallback
    ): OrderDeniedDialog {
        // The remote-config number is used only for RegionUnavailable and only when it is not
        // blank. In every other case the config's call-center number is used, which may be null.
        val cachedString = if (deniedOrderReason is DeniedOrderReason.RegionUnavailable) {
            remoteConfigManager.getCachedString("crimeaCallcenterNumber")
        } else {
            null
        }
        val phone = if (!cachedString.isNullOrBlank()) {
            cachedString
        } else {
            authInteractor.getConfig()?.callCenterNumber
        }
        return OrderDeniedDialog.newInstance(phone, callbacks)
    }

    /**
     * The loaded list is not used. The draft's current method is posted again.
     */
    override fun onPaymentMethodsLoaded(methods: List<PaymentMethod>?) {
        val pm = repository.order.paymentMethod
        if (!AppUtils.isMainThread()) {
            _paymentMethodLiveData.postValue(pm)
        } else {
            _paymentMethodLiveData.setValue(pm)
        }
    }

    /**
     * Nothing to show when an authorization refresh starts; onDismiss updates the flags once it
     * is over.
     */
    override fun onRefresh() {
    }

    /**
     * Reads orderDenied again after an authorization refresh, which gates calculate() and
     * checkRoutePoints.
     */
    override fun onDismiss() {
        val flag = authInteractor.getLoginFlags()?.orderDenied ?: false
        if (!AppUtils.isMainThread()) {
            _identityFlagLiveData.postValue(flag)
        } else {
            _identityFlagLiveData.setValue(flag)
        }
    }

    /**
     * Reporting runs in the view model's scope, so it stops if that scope is cancelled.
     */
    override fun onLocationReceived(location: Location) {
        launch {
            changeCityInteractor.reportLocation(location)
        }
    }

    /**
     * Each getter reads the draft or the repositories at the time it is called, so callers always
     * see current data, not a snapshot.
     */
    fun createDataSource(): OrderDataSource {
        return object : OrderDataSource {
            override fun getTariffs(): List<TariffCategory>? {
                return tariffsInteractor.getTariffs(-1)
            }

            override fun getRoutePoints(): List<RoutePoint> {
                return repository.order.buildRoutePoints(currency)
            }

            override fun getCalculateResponse(): CalculateResponse? {
                // Returns the response from the calculate repository's current value, which may be
                // null.
                return calculateRepository.get().value.response
            }

            override fun getServiceRoutePoints(): Map<Int, ServiceRoutePoint> {
                return repository.order.serviceRoutePoints
            }
        }
    }

    /**
     * The panel gets the draft's current method and payment options. The second argument is always
     * null.
     */
    fun createPaymentMethodsPanel(callbacks: PaymentMethodsPanel.Listener?): PaymentMethodsPanel {
        val order = repository.order
        return PaymentMethodsPanel.newInstance(callbacks, null, order.paymentMethod,
                order.paymentOptions)
    }

    /**
     * The picker starts at the current time in the config's time zone. When the config is missing,
     * it gets null for the zone and the minimum pre-order time.
     */
    fun createDateTimePicker(callbacks: PreOrderTimeDialog.Callback?): PreOrderTimeDialog {
        val date = orderInteractor.parseDate(authInteractor.getConfig()?.timeZoneName)
        return PreOrderTimeDialog.newInstance(
                callbacks,
                null,
                date,
                true,
                authInteractor.getConfig()?.timeZoneName,
                authInteractor.getAccount().city?.name,
                authInteractor.getConfig()?.minPreOrderTime
        )
    }

    /**
     * Lets UI code pull tariffs, route points, the price response and service points from this
     * view model on demand.
     */
    interface OrderDataSource {
        fun getTariffs(): List<TariffCategory>?

        fun getRoutePoints(): List<RoutePoint>

        fun getCalculateResponse(): CalculateResponse?

        fun getServiceRoutePoints(): Map<Int, ServiceRoutePoint>
    }

    /**
     * The two reasons this view model emits through deniedReasonLiveData.
     */
    sealed class DeniedOrderReason {
        object RegionUnavailable : DeniedOrderReason()

        object NoRoutePoints : DeniedOrderReason()
    }
}

/**
 * The check failed with a text saying what the order still lacks (a point, a tariff, a valid
 * phone, an option): the order cannot be created as it is.
 */
private fun OrderState.isCheckError(): Boolean =
    this is OrderState.LambdaTextState || this is OrderState.SelectedOptionNameState ||
        this is OrderState.InvalidPhoneState || this is OrderState.FromPointHintState ||
        this is OrderState.ToPointHintState || this is OrderState.SelectTariffState ||
        this is OrderState.HintState || this is OrderState.TextState || this is OrderState.CharSequenceState
