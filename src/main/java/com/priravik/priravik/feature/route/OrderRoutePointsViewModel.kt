/*
 * Turns the current order draft into the state shown by the route panels and sends the user's
 * route edits back to the order. The init block collects repository.observeOrder(), and each
 * non-null order goes through updateRoutePoints, which rebuilds the route points and writes every
 * private MutableLiveData. Edits such as moving, removing or replacing points go to
 * orderInteractor or the repository, and the panels only change when the observed order emits
 * again. The base-class LiveData overrides each expose one private stream under the base class's
 * property name, so loadingLive, for example, carries whether any points follow the first.
 */
package com.priravik.priravik.feature.route

import app.adapter.RouteAdapterItem
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.buildRoutePoints
import app.common.openUrl
import app.interactor.AuthInteractor
import app.interactor.OrderInteractor
import app.data.OrderDraft
import app.order.flow.OrderTexts
import app.routepoint.FromRoutePointContent
import app.routepoint.ToRoutePointContent
import app.ui2.AppUtils
import com.priravik.base.R
import com.priravik.priravik.feature.address_search.AddressSearchArgsFactory
import com.priravik.priravik.struct.EditRoutePanelConfig
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.Order
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.ServiceRoutePoint
import com.priravik.priravik.struct.route_meta.RoutePoint
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import braritix.BrariTixPanel
import options.deliveryScreenOptions
import storage.KeyValueStore
import delivery.DeliveryOptions
import java.util.Locale

class OrderRoutePointsViewModel(
    private val authInteractor: AuthInteractor,
    private val orderInteractor: OrderInteractor,
    private val repository: OrderDraft,
    private val memoryCache: KeyValueStore
) : RouteViewModel() {

    /**
     * A missing or null cache entry gives an empty currency string; the `as String?` cast throws
     * if the key holds some other type.
     */
    private fun getCurrency(): String {
        return memoryCache.get("CURRENCY") as String? ?: ""
    }

    /**
     * Contacts come from deliveryInfo only when the first tariff is option two. Otherwise, or when
     * deliveryInfo is null, the result is null, and selectBrariTix then passes null name and
     * phone.
     */
    private fun getContactPair(sender: Boolean): Pair<String?, String?>? {
        if (isTariffOptionTwo()) {
            val deliveryInfo = orderInteractor.deliveryInfo ?: return null
            return if (sender) Pair(deliveryInfo.senderName, deliveryInfo.senderPhone)
            else Pair(deliveryInfo.receiverName, deliveryInfo.receiverPhone)
        } else {
            return null
        }
    }

    /**
     * True when a first point exists and its meta does not mark it non-editable; a point with null
     * meta counts as editable.
     */
    private val pointEditableState = MutableLiveData<Boolean>()
    private val pointEditable: LiveData<Boolean> = pointEditableState

    private val panelState = MutableLiveData<FromRoutePointContent>()
    private val panel: LiveData<FromRoutePointContent> = panelState

    private val pointTitleState = MutableLiveData<Pair<CharSequence?, CharSequence?>>()
    private val pointTitle: LiveData<Pair<CharSequence?, CharSequence?>> = pointTitleState

    private val pointRemovableState = MutableLiveData<Boolean>()
    private val pointRemovable: LiveData<Boolean> = pointRemovableState

    private val hasPointsState = MutableLiveData<Boolean>()
    private val hasPoints: LiveData<Boolean> = hasPointsState

    private val routePanelState = MutableLiveData<ToRoutePointContent>()
    private val routePanel: LiveData<ToRoutePointContent> = routePanelState

    private val canAddStopState = MutableLiveData<Boolean>()
    private val canAddStop: LiveData<Boolean> = canAddStopState

    private val stopCountState = MutableLiveData<Int>()
    private val stopCount: LiveData<Int> = stopCountState

    private val destinationTitleState = MutableLiveData<Pair<CharSequence?, CharSequence?>>()
    private val destinationTitle: LiveData<Pair<CharSequence?, CharSequence?>> = destinationTitleState

    private val serviceStopState = MutableLiveData<Boolean>()
    private val serviceStop: LiveData<Boolean> = serviceStopState

    /**
     * Only the first tariff is checked, so null or empty tariffs give false here and in
     * isTariffOptionTwo.
     */
    private fun isTariffOptionOne(): Boolean = repository.order.tariffs
        ?.firstOrNull()
        ?.isOptionOne == true

    private fun isTariffOptionTwo(): Boolean = repository.order.tariffs
        ?.firstOrNull()
        ?.isOptionTwo == true

    private suspend fun updateRoutePoints(order: Order) {
        val tariff = order.tariffs?.firstOrNull()

        val mapEnabled = tariff?.routeMeta != null

        val routePoints = order.buildRoutePoints(
            getCurrency()
        )

        // With no points, firstPoint is null and subList(1, 0) throws, so points becomes null.
        // With one point, points is an empty list rather than null.
        val firstPoint = routePoints.firstOrNull()

        // All points after the first one, or null if there are none
        val points = routePoints.runCatching { subList(1, size) }.getOrNull()

        // With exactly one destination, secondPoint and lastPoint are the same object.
        val secondPoint = points?.firstOrNull()

        val lastPoint = points?.lastOrNull()

        pointEditableState.value = firstPoint != null && firstPoint.meta?.isEditable != false

        panelState.value = FromRoutePointContent(
            firstPoint?.getAddressTitle(authInteractor.getAccount().city?.id) ?: "",
            firstPoint?.getAddressSubtitle(false) ?: "",
            firstPoint?.getName() ?: "",
            firstPoint?.isEmpty() == true,
            mapEnabled
        )

        // A null firstPoint passes the meta test (null != false), but its null response still
        // makes the result false.
        pointRemovableState.value = firstPoint?.meta?.isRemovable() != false &&
                firstPoint?.response != null

        pointTitleState.value = Pair(
            firstPoint?.meta?.getHint() ?: "",
            AppUtils.getRoutePointTitle(order.getDeliveryInfo(), firstPoint, 0) ?: ""
        )

        // Counts only destinations that already hold an address response; the origin is excluded.
        val respondedCount = points?.count { it.response != null } ?: 0

        hasPointsState.value = points?.isNotEmpty() == true

        // The title is the first destination's own title only while no destination has a response.
        // After that it falls back to service point 1's name, then to text built from all
        // responses. The subtitle is shown only for exactly one responded destination with no
        // service points. For example, two responded destinations give an empty subtitle.
        routePanelState.value = ToRoutePointContent(
            (if (secondPoint != null && respondedCount == 0) secondPoint.getTitle() else null)
                ?: order.servicePoints[1]?.getName() ?: AppUtils.buildRouteText(
                    authInteractor.getAccount().city?.id,
                    points?.mapNotNull { it.response })
            ,
            if (respondedCount != 1 || order.servicePoints.values.filterNotNull().isNotEmpty()) ""
            else secondPoint?.getAddressSubtitle(false) ?: ""
            ,
            secondPoint?.getName() ?: "",
            respondedCount,
            mapEnabled,
            order.servicePoints[1] != null
        )

        // Example: destinations [A with response, B with no meta and no response] and no service
        // points give true. A trailing point that has meta or a response, or any service point,
        // gives false.
        canAddStopState.value = respondedCount > 0 && lastPoint?.meta == null && lastPoint?.response == null && order.servicePoints.values.filterNotNull().isEmpty()
        stopCountState.value = points?.count { it.response != null } ?: 0

        // True only when the first destination's meta is removable and exactly one destination has
        // a response.
        serviceStopState.value = secondPoint?.meta?.isRemovable() == true && respondedCount == 1

        destinationTitleState.value = Pair(
            secondPoint?.meta?.getHint() ?: "",
            AppUtils.getRoutePointTitle(order.getDeliveryInfo(), secondPoint, 1) ?: ""
        )
    }

    /**
     * Null orders are skipped. Because catch sits after onEach, an exception from the flow or from
     * updateRoutePoints ends this collection without being reported, and later orders no longer
     * reach the panels.
     */
    init {
        repository.observeOrder()
            .onEach { if (it != null) updateRoutePoints(it) }
            .catch { }
            .launchIn(viewModelScope)
    }

    /**
     * A title is produced only when pointMeta's first value is 1. With no second value, it uses
     * the OrderTexts hint. With a second value whose title is blank, it uses the SelectPoint
     * string filled with the lowercased subtitle. Every other case leaves the title null.
     */
    override suspend fun getPointTitle(context: Context?): String? {
        val meta = orderInteractor.pointMeta
        var title: String? = null
        if (meta != null) {
            val option = orderInteractor.orderFlow.value?.tariffs?.firstOrNull()
            val mapEnabled = option?.routeMeta != null
            if (meta.first == 1) {
                title = if (meta.second == null) {
                    context?.let { OrderTexts.pointHint(it, false, mapEnabled) }
                } else {
                    if (meta.second?.title.isNullOrBlank() && context != null) {
                        context.getString(
                            R.string.SelectPoint,
                            meta.second?.getSubtitle()?.lowercase(Locale.ROOT) ?: ""
                        )
                    } else {
                        null
                    }
                }
            }
        }

        // When no title was produced, the tariff link is opened in the browser as a side effect,
        // and the null or empty title is still returned.
        if (title == null || title.isEmpty()) {
            val order = repository.order
            val tariff = order
                .tariffs?.firstOrNull()
            // Without a config, the link is built with timestamp 0 and a null username.
            val localTimestamp = authInteractor.getConfig()?.getLocalTimestamp() ?: 0L
            val username = authInteractor.getConfig()?.name
            val cityTitle = authInteractor.getAccount().city?.name
            val url = AppUtils.buildTariffLink(
                tariff,
                localTimestamp,
                username,
                cityTitle,
                order.routePoints.filterNotNull()
            )
            if (url != null && context != null) {
                context.openUrl(url, true)
            }
        }

        return title
    }

    /**
     * A null option is ignored, so callers can pass list elements unchecked.
     */
    suspend fun toggleOption(option: Option?) {
        if (option != null) {
            orderInteractor.toggleOption(option)
        }
    }

    /**
     * Interactor failures are swallowed, so the caller gets no signal that the swap or removal did
     * not happen.
     */
    override suspend fun movePoint(fromIndex: Int, toIndex: Int) {
        runCatching { orderInteractor.swapPoints(fromIndex, toIndex) }
    }

    override suspend fun removePoint(index: Int) {
        runCatching { orderInteractor.removePoint(index) }
    }

    /**
     * A null text is stored as an empty string.
     */
    suspend fun setInfoText(info: String?) {
        orderInteractor.setPrice(info ?: "")
    }

    override suspend fun updatePointText(index: Int, text: String?) {
        orderInteractor.setPointNote(index, text)
    }

    /**
     * The sender goes through setPointName; any other contact goes through setPointContact.
     */
    override suspend fun setPointContact(sender: Boolean, name: String?, phone: String?) {
        if (sender) {
            orderInteractor.setPointName(name, phone)
        } else {
            orderInteractor.setPointContact(name, phone)
        }
    }

    override suspend fun isAuthorized(): Boolean {
        return authInteractor.isLoggedIn()
    }

    override suspend fun getPointHint(index: Int?): CharSequence? {
        return null
    }

    /**
     * The argument point wins. Without one, the first built point whose meta type is "delivery" is
     * used, and the method returns null only when neither exists.
     */
    override suspend fun resolvePoint(arg: RoutePoint?): DeliveryOptions? {
        var deliveryPoint =
            repository.order.buildRoutePoints(getCurrency()).firstOrNull { it.meta?.getType() == "delivery" }
        if (arg  == null && deliveryPoint == null) return null
        var info = orderInteractor.deliveryInfo
        val option = info?.details
        var args =  arg ?: deliveryPoint
        val delivery = args?.meta?.getSubtitle()
        val data = DeliveryOptions.newInstance(
            option, delivery,
            repository.order.options.deliveryScreenOptions(),
            object : DeliveryOptions.DeliveryOptionsListener {
                override fun onSelected(
                    tip: String?,
                    selectedOptions: List<Option?>?
                ) {
                    // Runs on this view model's own coroutine scope. A callback with both values
                    // null does nothing. Otherwise a null tip clears the price to an empty string,
                    // and each selected option is toggled in list order.
                    this@OrderRoutePointsViewModel.launch {
                        if (tip == null && selectedOptions == null)
                            return@launch
                        setInfoText(tip)
                        selectedOptions?.forEach { option -> toggleOption(option) }
                    }
                }
            }
        )
        return data
    }

    /**
     * The panel receives a new ArrayList of the non-null route points, together with the account's
     * city id.
     */
    override suspend fun createEditPanel(argument: EditRoutePanelFragment.Listener?): EditRoutePanelFragment {
        val order = repository.order
        return EditRoutePanelFragment.newInstance(
            config = EditRoutePanelConfig(authInteractor.getAccount().city?.id),
            points = ArrayList(order.routePoints.filterNotNull()),
            listener = argument
        )
    }

    /**
     * The casts only widen the declared type. The casts in subtitleLive and titleLive hold because
     * every Pair written by updateRoutePoints replaces nulls with an empty string.
     */
    override val buttonVisibleLive: LiveData<Boolean>
        get() = serviceStop as LiveData<Boolean>

    override val loadingLive: LiveData<Boolean>
        get() = hasPoints as LiveData<Boolean>

    override val mapStateLive: LiveData<ToRoutePointContent>
        get() = routePanel as LiveData<ToRoutePointContent>

    override val pointCountLive: LiveData<Int>
        get() = stopCount as LiveData<Int>

    override val pointRemovableLive: LiveData<Boolean>
        get() = pointRemovable as LiveData<Boolean>

    override val pointsLive: LiveData<FromRoutePointContent>
        get() = panel as LiveData<FromRoutePointContent>

    override val progressVisibleLive: LiveData<Boolean>
        get() = pointEditable as LiveData<Boolean>

    /**
     * Replaces a point's address through the interactor, while setServicePoint writes straight to
     * the repository.
     */
    suspend fun replacePoint(index: Int, value: RoutePointResponse) {
        orderInteractor.setPoint(index, value)
    }

    suspend fun setServicePoint(index: Int, value: ServiceRoutePoint) {
        repository.setRoutePoint(index, value)
    }

    override val routeValidLive: LiveData<Boolean>
        get() = canAddStop as LiveData<Boolean>

    override val subtitleLive: LiveData<Pair<CharSequence, CharSequence>>
        get() = destinationTitle as LiveData<Pair<CharSequence, CharSequence>>

    override val titleLive: LiveData<Pair<CharSequence, CharSequence>>
        get() = pointTitle as LiveData<Pair<CharSequence, CharSequence>>

    /**
     * Index 0 selects the sender contact, and any other index selects the receiver. BrariTix stays
     * enabled when any link from the tariff down to that point's BrariTix setting is missing, and
     * the hint falls back to defaultString.
     */
    override suspend fun selectBrariTix(targetTo: Int, defaultString: String, listener: BrariTixPanel.Listener): BrariTixPanel {
        val contactPair: Pair<String?, String?>? = getContactPair(targetTo == 0)
        val points = repository.order.buildRoutePoints(getCurrency())
        val target = points.getOrNull(targetTo)
        val brariTixEnabled = repository.order.tariffs
            ?.firstOrNull()
            ?.routeMeta
            ?.points
            ?.getOrNull(targetTo)
            ?.getBrariTix()
            ?.isEnabled ?: true
        return BrariTixPanel.Factory.newInstance(
            listener,
            targetTo,
            target?.response,
            target?.meta?.getHint() ?: defaultString,
            isTariffOptionTwo(),
            !isTariffOptionOne(),
            contactPair?.first,
            contactPair?.second,
            brariTixEnabled = brariTixEnabled
        )
    }

    /**
     * A position beyond the built points passes a null point, and a null item passes a null title.
     */
    override suspend fun getSearchAddressDataBundle(context: Context?, position: Int, item: RouteAdapterItem?): Bundle {
        val order = repository.order
        return AddressSearchArgsFactory.createBundle(
            context,
            position,
            order.buildRoutePoints(getCurrency()).getOrNull(position),
            order.routePoints,
            order.tariffs.orEmpty(),
            order.currency,
            item?.title
        )
    }
}
