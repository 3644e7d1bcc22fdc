/*
 * Keeps one shared order draft in orderRepository and fills it from several entry points. Intents,
 * deep links, favorites and repeated trips each start from clearRoute, then set tariffs, route,
 * options, payment method and the text fields. Most setters forward straight to the draft, while
 * setTariff and applyTariff also replace the option list and, under the brand check, choose a
 * carrier. checkOrder runs a fixed series of checks, and only its Passed result lets makeOrder or
 * makeOrderWithCheck call the server, with withFlags adding the dialog answers to the request.
 * Plain var flags hold per-draft state, and clearRoute resets most of them.
 */
package app.interactor

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.text.HtmlCompat
import app.common.withExceptionHandler
import app.data.CalculateRepository
import app.data.FavoriteTemplateDataSource
import app.data.OrderDraft
import app.data.UserSessionStore
import app.ui2.AppUtils
import app.ui2.MapProvider
import app.model.ExtraFields
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.feature.phones.PhoneFormatter
import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Country
import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.MakeOrderResponse
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.Order
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.route_meta.PointMeta
import com.priravik.priravik.struct.status.Status
import com.priravik.priravik.utils.applinks.DeeplinkRoute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import location.LocationCenter
import payment.PaymentMethodProvider
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

internal class OrderInteractorImpl(
    private val authDataRepository: UserSessionStore,
    private val calculateRepository: CalculateRepository,
    private val locationCenter: LocationCenter,
    private val phoneInteractor: PhonesProvider,
    private val orderRepository: OrderDraft,
    private val tripsInteractor: TripsApi,
    private val favoritesRepository: FavoriteTemplateDataSource,
    private val tariffsInteractor: TariffRepository,
    private val paymentsInteractor: PaymentsInteractor,
    private val serverApi: PriravikApi,
    private val getChangePaymentMethodUseCase: PaymentMethodProvider,
) : OrderInteractor {
    /**
     * Used only to collect payment method emissions started in init, on the Default dispatcher
     * with the handler added by withExceptionHandler.
     */
    private val scope = CoroutineScope(Dispatchers.Default.withExceptionHandler())
    /**
     * A getter, so each read calls observeOrder again instead of keeping one flow.
     */
    private val flow get() = orderRepository.observeOrder()
    /**
     * Set to true by every path that builds a draft from outside (favorite of type 0, intent, deep
     * link, repeated trip), cleared by clearRoute and read back through isDelivery.
     */
    private var processing = false
    /**
     * Set by setRepeatOrder and directly by the intent, deep link and repeat paths; isRouteValid
     * returns it as is.
     */
    private var changing = false
    /**
     * Makes the selected-options check in checkOrder fail only on the first attempt for a draft;
     * it stays true until clearRoute.
     */
    private var checkPending = false
    private var cityChangeRequired = false
    /**
     * autoCalculate and doNotUseCash are read only by withFlags, which adds them to outgoing
     * requests when true.
     */
    private var autoCalculate = false
    private var doNotUseCash = false
    /**
     * setPoint iterates this list under synchronized; the copy-on-write list lets that loop run
     * over a snapshot even if the list changes during notification.
     */
    private val listeners: MutableList<DataChangeListener> = CopyOnWriteArrayList()

    /**
     * clearRoute runs first so the draft starts empty with the default payment method; each later
     * emission from the payment method provider then overwrites the method on scope.
     */
    init {
        clearRoute()

        getChangePaymentMethodUseCase.invoke()
            .onEach {
                setPaymentMethod(it)
            }.launchIn(scope)
    }

    /**
     * Resets the calculation, the draft and its selection, reloads tariffs and submits, then
     * clears each field. setPaymentMethod(null) falls back to the default method, so the cleared
     * draft carries that method instead of null. setComment(null) writes the phone only if one was
     * set.
     */
    override fun clearRoute() {
        checkPending = false
        processing = false
        cityChangeRequired = false
        autoCalculate = false
        doNotUseCash = false
        calculateRepository.reset()
        orderRepository.order.clear()
        clearOrder()
        resetTariffs()
        reset()
        setPaymentMethod(null)
        updateRefs(null, null)
        submitComment(null)
        setComment(null)
        setPromoCode(null)
        setPhone(null)
        setLegalAccepted(null)
        setOfferAccepted(null)
    }

    fun setRoutePoints(route: List<RoutePointResponse?>) {
        orderRepository.setRoute(route)
    }

    fun clearOrder() {
        orderRepository.clearSelection()
    }

    /**
     * Whatever getTariffsByIds returns for null becomes the tariff list; setTariff then derives
     * the carrier and options from it.
     */
    fun resetTariffs() {
        setTariff(tariffsInteractor.getTariffsByIds(null), null)
    }

    override fun setPrice(price: String?) {
        orderRepository.setOrderInfo(price)
    }

    /**
     * Moves rather than swaps: the item is removed at from and inserted at to. Example: route [A,
     * B, C] with from 0 and to 2 becomes [B, C] after removal and then [B, C, A]. Equal or
     * out-of-range indices leave the route unchanged.
     */
    override fun swapPoints(from: Int, to: Int) {
        val mutablePoints = orderRepository.order.route.toMutableList()
        if (from == to || from < 0 || to < 0 || from >= mutablePoints.size || to >= mutablePoints.size) return
        val item = mutablePoints.getOrNull(from)
        if (item != null) {
            mutablePoints.removeAt(from)
            mutablePoints.add(to, item)
            setRoutePoints(mutablePoints)
        }
    }

    override fun checkPrice(price: String): Job? {
        return try {
            val priceValue = price.toDouble()
            orderRepository.setPrice(priceValue)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * True when there are no tariffs or the first tariff has no routeMeta; otherwise that meta
     * must carry a pointsCount.
     */
    override fun isReadyToOrder(): Boolean {
        val point = getOrder().tariffs
            ?.firstOrNull()
            ?.routeMeta
        return point == null || point.pointsCount != null
    }

    /**
     * A negative index or a null point is ignored. The index may be as large as the route size, so
     * index equal to size still reaches replaceRoutePoint. Listeners are told only when notify is
     * true.
     */
    override fun setPoint(index: Int, point: RoutePointResponse?, notify: Boolean) {
        if (index >= 0 && point != null && getOrder().route.size >= index) {
            orderRepository.replaceRoutePoint(index, point)
            if (notify) {
                synchronized(listeners) {
                    for (listener in listeners) {
                        listener.notifyChanged()
                    }
                }
            }
        }
    }

    /**
     * Reads the date stored through setPromoCode, which writes the draft's date field.
     */
    override fun parseDate(timezone: String?): Date? {
        return AppUtils.parseDate(orderRepository.order.date, timezone)
    }

    override val routePointsCount: Int get() {
        return getOrder().tariffs?.firstOrNull()?.routeMeta?.pointsCount ?: 0
    }

    /**
     * Finds the first route slot that still needs a value. With route meta, only mandatory points
     * count: a point with a null or empty fixed address whose route slot is null is returned with
     * its index. Example: points [optional, mandatory without address] and route [A] give (1,
     * meta). Without meta, an empty route or a null first slot gives (0, null); a missing second
     * slot gives (1, null) unless the first tariff's pointCount is 1. The returns inside let and
     * run leave the getter directly.
     */
    override val pointMeta: Pair<Int, PointMeta?>? get() {
        val meta = getOrder().tariffs
            ?.firstOrNull()
            ?.routeMeta
        val list = getOrder().route
        return meta?.points?.let { points ->
            for (i in points.indices) {
                val point = points[i]
                if (!point.isMandatory) continue
                val x = list.getOrNull(i)
                if (point.address?.isEmpty() != false && x == null) {
                    return i to point
                }

            }
            return null
        } ?: kotlin.run {
            if (list.isEmpty() || list.firstOrNull() == null) {
                return 0 to null
            }

            if (list.getOrNull(1) == null && getOrder().tariffs
                    ?.firstOrNull()?.pointCount != 1
            ) return 1 to null

            return null
        }
    }

    /**
     * Sends through submitOrder on the IO dispatcher; any result other than Passed returns null
     * without a network call.
     */
    override suspend fun makeOrder(order: Order, resultCheck: OrderCheckResult): MakeOrderResponse? {
        return withContext(Dispatchers.IO) {
            if (resultCheck == OrderCheckResult.Passed) {
                serverApi.submitOrder(withFlags(order.toRequest()))
            } else {
                null
            }
        }
    }

    /**
     * Same gate as makeOrder, but the request goes to serverApi.makeOrder.
     */
    override suspend fun makeOrderWithCheck(
        order: Order,
        resultCheck: OrderCheckResult
    ): MakeOrderResponse? {
        return withContext(Dispatchers.IO) {
            if (resultCheck == OrderCheckResult.Passed) {
                serverApi.makeOrder(withFlags(order.toRequest()))
            } else {
                null
            }
        }
    }

    override fun isDelivery(): Boolean {
        return processing
    }

    override fun setRepeatOrder(isRepeat: Boolean) {
        this.changing = isRepeat
    }

    override fun isRouteValid(): Boolean {
        return this.changing
    }

    /**
     * A null argument falls back to the payment interactor's default, which is how clearRoute
     * restores the default method.
     */
    override fun setPaymentMethod(method: PaymentMethod?) {
        val method = method ?: paymentsInteractor.defaultPaymentMethod
        orderRepository.setPaymentMethod(method)
    }

    /**
     * An unknown id returns without touching the draft. Type 0 rebuilds the draft from the
     * favorite after clearRoute. setTariff must run before sendOptions because applyTariff
     * replaces the options with the tariff or carrier defaults, and sendOptions then restores the
     * saved choices on top. setComment(null) and setPromoCode(null) clear the phone and the date.
     */
    override suspend fun createOrderFromFavorite(id: Long, color: Int?) {
        withContext(Dispatchers.IO) {
            val calculation = favoritesRepository.getFavorite(id) ?: return@withContext
            if (calculation.type == 0) {
                clearRoute()
                processing = true
                val categories = tariffsInteractor.getCategories()
                val tariffs = tariffsInteractor
                    .filterTariffs(categories, calculation.tariffIds)
                setTariff(tariffs, null)
                setDeliveryInfo(calculation.deliveryInfo)
                setRoutePoints(calculation.route)
                cityChangeRequired = true
                sendOptions(calculation.options, true)
                val method = paymentsInteractor.getPaymentMethodById(calculation.paymentMethodId, calculation.paymentDetails)
                setPaymentMethod(method)
                submitComment(calculation.comment)
                setComment(null)
                setPromoCode(null)
                setRepeatOrder(true)
            } else {
                // Any other type keeps the current draft and places only the favorite's first
                // route point into slot color, or 0 when color is null.
                val index = color ?: 0
                setPoint(index, calculation.route.firstOrNull())
                setRepeatOrder(true)
            }
        }
    }

    /**
     * A null list falls back to the tariffs for the draft's current tariffIds. When the list
     * differs from the previous one and either first tariff is special or custom, the draft is
     * submitted and its selection cleared. Under the brand check, the given carrier or the first
     * tariff's carrier is stored in the draft; otherwise the carrier is only passed on to
     * applyTariff.
     */
    override fun setTariff(tariffs: List<Tariff>?, carrier: Carrier?, apply: Boolean) {
        val tariffs = tariffs ?: tariffsInteractor.getTariffsByIds(getOrder().tariffIds)
        val prev = orderRepository.order.tariffs
        orderRepository.setTariffs(tariffs)
        // List equality, so the same tariffs in the same order count as unchanged.
        val equals = tariffs == prev
        if (!equals) {
            val firstNew = tariffs.firstOrNull()
            val firstPrev = prev?.firstOrNull()
            if (firstNew?.isSpecial == true || firstPrev?.isSpecial == true ||
                firstNew?.isCustom == true || firstPrev?.isCustom == true
            ) {
                orderRepository.submit()
                orderRepository.clearSelection()
            }
        }

        val carrier = if (AppUtils.isPriravikBrand()) {
            val selected = carrier ?: if (tariffs.isNotEmpty()) {
                tariffsInteractor.getCarrierOf(tariffs.first())
            } else {
                null
            }
            orderRepository.setCarrier(selected)
            selected
        } else {
            carrier
        }
        applyTariff(tariffs.firstOrNull(), carrier, apply)
    }

    /**
     * Picks the option source: under the brand check, the carrier's options, falling back to the
     * tariff's carrier; otherwise each of the tariff's options passed through clone(), or an empty
     * list. A null tariff with no carrier gives null options.
     */
    private fun applyTariff(tariff: Tariff?, carrier: Carrier?, apply: Boolean) {
        val carrierData = if (AppUtils.isPriravikBrand()) {
            (if (carrier == null && tariff != null) {
                val tariffCarrier = tariffsInteractor.getCarrierOf(tariff)
                tariffCarrier
            } else {
                carrier
            })?.options
        } else {
            tariff?.let { it.options?.map { option -> option.clone() } ?: ArrayList() }
        }

        if (apply) {
            orderRepository.setOptions(carrierData)
        } else {
            // The previous options are read before setOptions replaces them. sendOptions then
            // restores them onto the new defaults with apply true, so earlier choices carry over
            // to the new tariff.
            val save = orderRepository.order.options
            orderRepository.setOptions(carrierData)
            sendOptions(save)
        }
    }

    override val deliveryInfo: DeliveryInfo? get() {
        val info = getOrder().deliveryInfo
        return info
    }

    fun setDeliveryInfo(info: DeliveryInfo?) {
        orderRepository.setDeliveryInfo(info)
    }

    /**
     * The loop keeps overwriting, so the last matching index wins. Example: BrariTix enabled at
     * slots 0 and 2, both with blank addresses, gives 2. The result is null without route meta or
     * when no slot matches.
     */
    override val selectedPointIndex: Int? get() {
        val current = orderRepository.order
        return current.tariffs
            ?.firstOrNull()
            ?.routeMeta
            ?.points?.let { points ->
                var selectedPoint: Int? = null
                for ((index, point) in points.withIndex()) {
                    if (point.brariTix?.isEnabled == true) {
                        if (current.route.getOrNull(index)?.address.isNullOrBlank()) {
                            selectedPoint = index
                        }
                    }
                }
                selectedPoint
            }
    }

    /**
     * @return OrderCheckResult.Passed
     * or invalid field error
     */
    override suspend fun checkOrder(order: Order): OrderCheckResult {
        // The checks run in a fixed order and the first failure is returned, so reordering them
        // changes which error the user sees first. Passed means every check passed, and
        // makeOrder and makeOrderBro send only on that value.
        return withContext(Dispatchers.IO) {
            // Uses the draft's pointMeta rather than the order argument. A missing slot at 0 gives
            // ServiceTariffError, and any other index gives the WithFlag variant; both report
            // whether the first tariff has routeMeta.
            val pointMeta = pointMeta
            if (pointMeta != null) {
                val tariff = order.tariffs?.firstOrNull()
                val hasCustomPurchaseOption = tariff?.routeMeta != null
                return@withContext when (pointMeta.first) {
                    0 -> OrderCheckResult.ServiceTariffError(hasCustomPurchaseOption)
                    else -> OrderCheckResult.ServiceTariffErrorWithFlag(hasCustomPurchaseOption)
                }
            }

            val points =
                order.tariffs?.firstOrNull()?.routeMeta?.points
            // Each slot with BrariTix enabled needs a non-blank address in the route, otherwise
            // OfflineError.
            if (points != null) {
                for ((index, point) in points.withIndex()) {
                    if (point.brariTix?.isEnabled == true) {
                        val offline = order.route.getOrNull(index)?.address
                        if (offline.isNullOrBlank()) {
                            return@withContext OrderCheckResult.OfflineError
                        }
                    }
                }
            }

            if (order.tariffs.isNullOrEmpty()) {
                return@withContext OrderCheckResult.NoTariff
            }

            if (paymentsInteractor.isPaymentMethodAvailable(order.paymentMethod)) {
                return@withContext OrderCheckResult.ConflictError
            }

            val phone = order.phone
            val result = if (phone.isNullOrBlank()) {
                phone
            } else {
                phoneInteractor.getPhonesScreen().validatePhone(phone)
            }
            if (result == PhoneFormatter.ValidationResult.MatchesPartially) {
                return@withContext OrderCheckResult.InvalidPhone
            }

            // A comment is demanded only when the first tariff has a non-blank commentHint and is
            // marked as requiring a comment.
            val tariff = order.tariffs?.firstOrNull()
            val hasPromo = !tariff?.commentHint.isNullOrBlank()
            if (hasPromo) {
                if (tariff?.isCommentRequired == true && order.comment.isNullOrBlank()) {
                    return@withContext OrderCheckResult.CommentRequired
                }
            }

            // The first check with selected options sets checkPending and stops with
            // RateLimitError; the next call passes this step.
            val additionalOptions = orderRepository.getSelectedOptions()
            if (additionalOptions.isNotEmpty() && !checkPending) {
                checkPending = true
                return@withContext OrderCheckResult.RateLimitError
            }

            if (orderRepository.getOptions().isNotEmpty()) {
                return@withContext OrderCheckResult.UnknownError
            }

            if (orderRepository.getAdditionalOptions().isNotEmpty()) {
                return@withContext OrderCheckResult.NetworkError
            }

            if (orderRepository.order.isRestricted) {
                return@withContext OrderCheckResult.RestrictedOrder
            }

            // When a carrier is selected for the tariff and the draft is not ready, legal
            // acceptance is reset to false before returning, so it has to be given again.
            val tariffId = tariff?.id
            if (tariffsInteractor.isCarrierSelected(tariffId) &&
                orderRepository.isReady() != true
            ) {
                orderRepository.setLegalAccepted(false)
                return@withContext OrderCheckResult.ServerError
            }

            // A null acceptance counts as not accepted. With a cached session and a current trip,
            // offer acceptance is reset and TimeoutError returned.
            if (authDataRepository.isCached() && orderRepository.isLegalAccepted() != true) {
                val hasTrip = tripsInteractor.hasCurrentTrip(true)
                if (hasTrip) {
                    orderRepository.setAccepted(false)
                    return@withContext OrderCheckResult.TimeoutError
                }
            }
            return@withContext OrderCheckResult.Passed
        }
    }

    override fun setLegalAccepted(legalAccepted: Boolean?) {
        orderRepository.setLegalAccepted(legalAccepted)
    }

    override fun setOfferAccepted(accept: Boolean?) {
        orderRepository.setAccepted(accept)
    }

    override val options: List<Option> get() {
        return orderRepository.getOptions()
    }

    override fun isPointFilled(index: Int): Boolean {
        val tariff = getOrder().tariffs?.firstOrNull()
        val meta = tariff?.getPointMeta(index)
        val required = meta?.required ?: (index == 0)
        if (required) {
            return getOrder().route.getOrNull(index)?.address.isNullOrBlank()
        }
        return false
    }

    override fun setPointNote(index: Int, note: String?) {
        orderRepository.setRoutePointComment(index, note)
    }

    private fun updateRefs(orgId: String?, orderId: String?) {
        orderRepository.setOrganization(orgId, orderId)
    }

    override val defaultOptions: List<Option> get() {
        return orderRepository.getSelectedOptions()
    }

    override val selectedOptions: List<Option> get() {
        val options =
            orderRepository.getAdditionalOptions()
        return options
    }

    override fun setOptions(options: List<Option>) {
        orderRepository.setOptions(options)
    }

    /**
     * The option is matched by id and its isChecked is copied onto the draft's own option object;
     * the same list is then set back, even when no id matched.
     */
    override fun toggleOption(option: Option) {
        val currentOptions = orderRepository.order.options
        currentOptions?.find { it.id == option.id }?.isChecked = option.isChecked
        orderRepository.setOptions(currentOptions)
    }

    /**
     * Reads the extras tariff, date, points, refOrgId and refOrderId. A tariff that fails toInt or
     * filtering is skipped by runCatching. The date goes to the draft through setPromoCode.
     */
    override suspend fun handleIntent(intent: Intent) {
        withContext(Dispatchers.IO) {
            clearRoute()
            val tariffId = intent.getStringExtra("tariff")
            if (tariffId != null) {
                runCatching {
                    val categories = tariffsInteractor.getCategories()
                    val tariffs = tariffsInteractor
                        .filterTariffs(
                            categories, listOf(
                                tariffId.toInt()
                            )
                        )
                    setTariff(tariffs, null)
                }
            }

            changing = true
            processing = true

            val date = intent.getStringExtra("date")
            setPromoCode(date)

            // Gson returns null for a missing extra, so the route stays as cleared; each parsed
            // point gets prepare() before use.
            val pointsStr = intent.getStringExtra("points")
            var routePointsCopy: List<RoutePointResponse>? = null
            try {
                val type = object : TypeToken<MutableList<RoutePointResponse>>() {}
                routePointsCopy = Gson().fromJson(pointsStr, type.type)
                routePointsCopy?.forEach { it?.prepare() }
            } catch (e: Exception) {
                // malformed points are ignored
            }

            if (routePointsCopy != null) {
                setRoutePoints(routePointsCopy)
            }
            cityChangeRequired = true

            val orgId = intent.getStringExtra("refOrgId")
            val orderId = intent.getStringExtra("refOrderId")
            updateRefs(orgId, orderId)
        }
    }

    /**
     * The map provider chooses the link parser. GOOGLE needs a location: the last known one, or
     * else it suspends in awaitLocation until one arrives.
     */
    override suspend fun handleDeepLink(context: Context, uri: Uri, mapProvider: MapProvider) {
        withContext(Dispatchers.IO) {
            clearRoute()
            changing = true
            processing = true

            val route: DeeplinkRoute = when (mapProvider) {
                MapProvider.GOOGLE -> {
                    val location = locationCenter.getLastLocation()
                        ?: locationCenter.awaitLocation()
                    DeeplinkRoute.PickupDropoffDeeplink(uri, context, location)
                }

                MapProvider.TAXIMAXIM -> DeeplinkRoute.ShortDeeplink(uri)
                MapProvider.DEFAULT -> DeeplinkRoute.StartEndDeeplink(uri)
            }

            // Without a tariff id, the link's tag is looked up as a category code and that
            // category's first tariff is used; if either lookup gives null, the tariffs stay as
            // clearRoute left them.
            val tariffId = route.getTariffId()
            if (tariffId == null) {
                route.getTag()?.let {
                    val tariffCategory = tariffsInteractor.getCategoryByCode(it)
                    val tariff = tariffCategory?.getFirstTariff()
                    if (tariffCategory != null && tariff != null) {
                        val categories = tariffsInteractor.getCategories()
                        val points = tariffsInteractor.filterTariffs(
                            categories, listOf(
                                tariff.id
                            )
                        )
                        setTariff(points, null)
                    }
                }
            } else {
                val categories = tariffsInteractor.getCategories()
                val points =
                    tariffsInteractor.filterTariffs(categories, listOf(tariffId.toInt()))
                setTariff(points, null)
            }

            // The date is written only when the link carries one, so a link without it keeps the
            // date cleared.
            val date = route.getDate()
            if (date != null) {
                setPromoCode(date)
            }
            setRoutePoints(route.getRoutePoints())
            cityChangeRequired = true

            val orgId = route.getOrgId()
            val orderId = route.getOrderId()
            updateRefs(orgId, orderId)
        }
    }

    /**
     * A null trip does nothing. With repeat false, the route is reversed, so [A, B, C] becomes [C,
     * B, A]. As in createOrderFromFavorite, setTariff runs before sendOptions so the trip's
     * options override the tariff defaults.
     */
    override suspend fun repeatTrip(trip: Status?, repeat: Boolean) {
        withContext(Dispatchers.IO) {
            val order = trip ?: return@withContext
            clearRoute()
            changing = true
            processing = true
            val pointsCopy = order.route.toMutableList()

            if (!repeat) {
                pointsCopy.reverse()
            }
            val categories = tariffsInteractor.getCategories()
            val points = tariffsInteractor.filterTariffs(categories, order.tariffIds)
            setTariff(points, null)
            setDeliveryInfo(order.deliveryInfo)
            setRoutePoints(pointsCopy)
            cityChangeRequired = true
            sendOptions(order.buildOptions(), true)
            setPaymentMethod(
                paymentsInteractor.getPaymentMethodById(order.paymentMethodId, order.paymentDetails)
            )
            // The formatted comment is preferred and passed through HtmlCompat.fromHtml, so markup
            // is stripped to plain text; the trip's phone then goes in through setComment.
            val comment = order.formattedComment ?: order.comment
            submitComment(comment?.let { HtmlCompat.fromHtml(it, 0) }?.toString())
            setComment(order.phone)
            setPromoCode(null)
        }
    }

    /**
     * Any trip that is not a Status becomes null, and repeatTrip then leaves the draft alone.
     * getTrip runs on the caller's dispatcher.
     */
    override suspend fun repeatTripById(tripId: Long, repeat: Boolean) {
        val order = tripsInteractor.getTrip(tripId)
        repeatTrip(order as? Status, repeat)
    }

    private fun sendOptions(options: List<Option>?, apply: Boolean = true) {
        orderRepository.restoreOptions(options, apply)
    }

    override fun removePoint(position: Int) {
        orderRepository.removeRoutePoint(position)
    }

    override fun setPointName(name: String?, address: String?) {
        orderRepository.setRecipient(name, address)
    }

    override fun setPhone(phone: String?) {
        orderRepository.setPhone(phone)
    }

    /**
     * Writes its argument as the draft's phone. It skips the write when the value is unchanged or
     * when both values are null or empty; for example, null after "" writes nothing.
     */
    override fun setComment(phone: String?) {
        val prev = orderRepository.order.phone
        if (phone == prev) {
            return
        }
        if (phone.isNullOrEmpty() && prev.isNullOrEmpty()) {
            return
        }
        orderRepository.setPhone(phone)
    }

    override fun setPointContact(name: String?, phone: String?) {
        orderRepository.setContact(name, phone)
    }

    /**
     * Same skip rules as setComment, applied to the draft's comment; null means nothing was
     * written, otherwise the Job from setComment is returned.
     */
    override fun submitComment(comment: String?): Job? {
        val prev = orderRepository.order.comment
        if (comment == prev) {
            return null
        }
        if (comment.isNullOrEmpty() && prev.isNullOrEmpty()) {
            return null
        }
        return orderRepository.setComment(comment)
    }

    override fun setPromoCode(date: String?) {
        orderRepository.setDate(date)
    }

    override fun reset() {
        orderRepository.submit()
    }

    /**
     * Each read returns a fresh observeOrder result through the flow getter.
     */
    override val orderFlow: StateFlow<Order?> get() {
        return flow
    }

    override fun getOrder(): Order {
        return orderRepository.order
    }

    override fun isCityChangeRequired(): Boolean {
        return cityChangeRequired
    }

    override fun setCityChangeRequired(required: Boolean) {
        cityChangeRequired = required
    }

    /**
     * The meet-point slot is the one selectedPointIndex names, else the first slot with BrariTix
     * enabled; its BrariTixHint is handed on as the name of the returned Country.
     */
    override fun getBrariTixHint(): Country? {
        val points = getOrder().tariffs?.firstOrNull()?.routeMeta?.points ?: return null
        val meta = selectedPointIndex?.let { points.getOrNull(it) }
            ?: points.firstOrNull { it.brariTix?.isEnabled == true }
        val hint = meta?.brariTixHint
        return if (hint.isNullOrBlank()) null else Country(name = hint)
    }

    override fun setAutoCalculate(enabled: Boolean) {
        autoCalculate = enabled
    }

    override fun setDoNotUseCash(enabled: Boolean) {
        doNotUseCash = enabled
    }

    /**
     * The answers given in the order dialogs go with the request only when set.
     */
    private fun withFlags(request: ExtraFields): ExtraFields {
        // Existing extras are kept in order and only true flags are added. Example: extras {a=1}
        // with autoCalculate true become {a=1, autoCalculate=true}. A false flag adds nothing and
        // removes nothing. The request is changed in place and returned.
        val extras = LinkedHashMap(request.extras ?: emptyMap())
        if (autoCalculate) extras["autoCalculate"] = true
        if (doNotUseCash) extras["doNotUseCash"] = true
        request.extras = extras
        return request
    }

    /**
     * A slot with a fixed address or one the user may not edit is never filled from the location.
     */
    override fun needDetectLocation(): Boolean {
        // The slot comes from selectedPointIndex, or 0 when none is selected.
        val index = selectedPointIndex ?: 0
        val meta = getOrder().tariffs?.firstOrNull()?.getPointMeta(index)
        if (!meta?.address.isNullOrBlank() || meta?.isEditable == false) {
            return false
        }
        // Apart from fixed or uneditable slots, detection is wanted only while that route slot has
        // no address, or a blank one.
        return getOrder().route.getOrNull(index)?.address.isNullOrBlank()
    }

    /**
     * The created order is on the server now, so the draft and the dialog answers start afresh.
     */
    override fun onOrderCreated() {
        clearRoute()
    }
}
