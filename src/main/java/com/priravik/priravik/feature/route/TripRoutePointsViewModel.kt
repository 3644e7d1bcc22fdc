/*
 * Mirrors a trip state held in a StateHolder into LiveData for a route screen, and writes route,
 * contact and option edits back to it. The init block collects the state flow and passes each
 * value to updateRoute, which splits the built route points into the first point and the rest and
 * publishes the ten LiveData values. Each trip edit follows one order: getTrip clones the current
 * Status, the method changes the clone, and saveTrip prepares the route and stores the trip with
 * setState. That store re-emits through the collector, so updateRoute refreshes the screen after
 * every save. A state that is not a Status is ignored, and methods that return a value fall back
 * to empty defaults.
 */
package com.priravik.priravik.feature.route

import app.adapter.RouteAdapterItem
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.priravik.priravik.feature.address_search.AddressSearchArgsFactory
import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.EditRoutePanelConfig
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.route_meta.RoutePoint
import com.priravik.priravik.struct.status.Status
import app.common.buildStatusRoutePoints
import app.common.openUrl
import app.data.StateHolder
import delivery.DeliveryOptions
import app.interactor.AuthInteractor
import app.interactor.LocationReporter
import app.interactor.TariffRepository
import app.interactor.TripInteractor
import app.interactor.TripsApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException
import braritix.BrariTixPanel
import app.model.Trip
import options.deliveryScreenOptions
import app.routepoint.FromRoutePointContent
import app.routepoint.ToRoutePointContent
import storage.KeyValueStore
import app.ui2.AppUtils

class TripRoutePointsViewModel(
    private val repository: StateHolder,
    private val editableTripInteractor: TripInteractor,
    private val tripsInteractor: TripsApi,
    private val authInteractor: AuthInteractor,
    private val changeCityInteractor: LocationReporter,
    private val tariffsInteractor: TariffRepository,
    private val memoryCache: KeyValueStore
) : RouteViewModel() {

    /**
     * Each public getter exposes its nullable backing field through an unchecked cast. updateRoute
     * only posts non-null values, and none of these fields holds a value until the first Status
     * arrives.
     */
    private val _loadingLive = MutableLiveData<Boolean?>()
    override val loadingLive: LiveData<Boolean> get() = _loadingLive as LiveData<Boolean>

    private val _pointsLive = MutableLiveData<FromRoutePointContent?>()
    override val pointsLive: LiveData<FromRoutePointContent> get() = _pointsLive as LiveData<FromRoutePointContent>

    private val _titleLive = MutableLiveData<Pair<CharSequence, CharSequence>?>()
    override val titleLive: LiveData<Pair<CharSequence, CharSequence>> get() = _titleLive as LiveData<Pair<CharSequence, CharSequence>>

    private val _pointsChangedLive = MutableLiveData<Boolean?>()
    override val pointsChangedLive: LiveData<Boolean> get() = _pointsChangedLive as LiveData<Boolean>

    private val _progressVisibleLive = MutableLiveData<Boolean?>()
    override val progressVisibleLive: LiveData<Boolean> get() = _progressVisibleLive as LiveData<Boolean>

    private val _mapStateLive = MutableLiveData<ToRoutePointContent?>()
    override val mapStateLive: LiveData<ToRoutePointContent> get() = _mapStateLive as LiveData<ToRoutePointContent>

    private val _routeValidLive = MutableLiveData<Boolean?>()
    override val routeValidLive: LiveData<Boolean> get() = _routeValidLive as LiveData<Boolean>

    private val _pointCountLive = MutableLiveData<Int?>()
    override val pointCountLive: LiveData<Int> get() = _pointCountLive as LiveData<Int>

    private val _subtitleLive = MutableLiveData<Pair<CharSequence, CharSequence>?>()
    override val subtitleLive: LiveData<Pair<CharSequence, CharSequence>> get() = _subtitleLive as LiveData<Pair<CharSequence, CharSequence>>

    private val _buttonVisibleLive = MutableLiveData<Boolean?>()
    override val buttonVisibleLive: LiveData<Boolean> get() = _buttonVisibleLive as LiveData<Boolean>

    init {
        // A failure while updating the route skips only that state; errors from the state flow
        // itself end collection silently.
        repository.get()
            .onEach { state ->
                try {
                    updateRoute(state)
                } catch (e: CancellationException) {
                    // Rethrowing lets cancellation of viewModelScope stop the collection instead
                    // of being swallowed by the catch-all below.
                    throw e
                } catch (e: Exception) {
                }
            }
            .catch { }
            .launchIn(viewModelScope)
    }

    /**
     * Read from the cache on every access. A missing entry gives an empty string, which
     * buildStatusRoutePoints then receives.
     */
    private val currency: String get() = (memoryCache.get("CURRENCY") as String?) ?: ""

    /**
     * The trip's route (routePointResponses) as a list that may be edited: getTrip gives each
     * clone its own copy, so the held state keeps its route until saveTrip stores the edited trip.
     */
    private fun Status.editableRoute(): MutableList<RoutePointResponse?> =
        routePointResponses as? MutableList<RoutePointResponse?> ?: routePointResponses.toMutableList().also {
            // The copy is assigned back to the trip, so later calls in the same edit return this
            // same list and their changes stay on the trip.
            routePointResponses = it
        }

    /**
     * Each call makes a fresh clone from the held value. If two edits run at once, each starts
     * from the held state, and the later saveTrip replaces the earlier one.
     */
    private suspend fun getTrip(): Trip? {
        return when (val data = repository.get().value) {
            is Status -> data.clone().also { it.routePointResponses = it.routePointResponses.toMutableList() }
            else -> null
        }
    }

    /**
     * Tariffs are fetched for the edited trip because prepareRoute needs them. setState must come
     * last, since it publishes the trip and triggers updateRoute.
     */
    private suspend fun saveTrip(status: Trip) {
        if (status is Status) {
            val tariffs = editableTripInteractor.getTripTariffs(status)
            tripsInteractor.prepareRoute(status, tariffs?.toMutableList(), false)
            repository.setState(status)
        }
    }

    private suspend fun updateRoute(status: Trip?) {
        if (status !is Status) {
            return
        }

        val trip: Status = status as Status

        // hasMap is true only when the first tariff found by tariffIds has routeMeta. Both content
        // objects receive it as isServiceTariff.
        val ts = tariffsInteractor.getTariffsByIds(trip.tariffIds)
        val tariff = ts.firstOrNull()
        val hasMap = tariff != null && tariff.routeMeta != null

        val routePoints = trip.buildStatusRoutePoints(currency, editableTripInteractor.getTripTariffs(status)?.firstOrNull())
        val firstPoint = routePoints.firstOrNull()
        // subList throws on an empty route
        val subList = runCatching {
            // With a single point the sublist is empty. With no points it is null, so every value
            // derived from the extras falls back to its default.
            routePoints.subList(1, routePoints.size)
        }.getOrNull()
        val firstExtra = subList?.firstOrNull()
        val lastExtra = subList?.lastOrNull()

        // A first point with no meta counts as editable. For example, a route whose only point
        // lacks meta gives true, while an empty route gives false.
        val canChange = firstPoint != null && (firstPoint.meta?.isEditable ?: true)
        _loadingLive.value = canChange

        _pointsLive.value = FromRoutePointContent(
            title = firstPoint?.getAddressTitle(authInteractor.getAccount().city?.id) ?: "",
            subtitle = firstPoint?.getAddressSubtitle(false) ?: "",
            hint = firstPoint?.getName() ?: "",
            isEmpty = firstPoint?.isEmpty() ?: false,
            isServiceTariff = hasMap
        )

        // This is true only when the first point has a response and its meta is missing or
        // removable.
        _pointsChangedLive.value = (firstPoint?.meta?.isRemovable() ?: true) && firstPoint?.response != null

        _titleLive.value = Pair(
            firstPoint?.meta?.getHint() ?: "",
            AppUtils.getRoutePointTitle(trip.deliveryInfo, firstPoint, position = 0)  ?: ""
        )

        // Only extras that have a response are counted. For a route [A, B, empty C], the sublist
        // is [B, C] and extraCount is 1.
        val extraCount = subList?.filter { it.response != null }?.count() ?: 0

        // This is true as soon as any point follows the first, even an empty one.
        _progressVisibleLive.value = subList?.isNotEmpty() ?: false

        // The first extra's own title is used only when no extra is filled in. Otherwise, or when
        // that title is null, the text is built from the filled responses.
        _mapStateLive.value = ToRoutePointContent(
            title = (if (extraCount == 0) firstExtra?.getTitle() else null)
                ?: AppUtils.buildRouteText(authInteractor.getAccount().city?.id, subList?.mapNotNull { it.response })
            ,
            subtitle = if (extraCount == 1) {
                firstExtra?.getAddressSubtitle(false) ?: ""
            } else ""
            ,
            hint = firstExtra?.getName() ?: "",
            pointsCount = extraCount,
            isServiceTariff = hasMap,
            isServicePoint = false
        )

        // The route is valid only if at least one extra is filled in, the last extra has no meta,
        // and allowedChanges is either absent or permits adding points.
        _routeValidLive.value = (extraCount > 0 && lastExtra?.meta == null) && (trip.allowedChanges == null || trip.allowedChanges?.canAddPoints == true)
        _pointCountLive.value = extraCount
        // A missing meta counts as not removable here, the opposite of the first-point check
        // above. The button shows only with exactly one filled extra.
        _buttonVisibleLive.value = (firstExtra?.meta?.isRemovable() ?: false) && extraCount == 1

        _subtitleLive.value = Pair(
            firstExtra?.meta?.getHint() ?: "",
            AppUtils.getRoutePointTitle(trip.deliveryInfo, firstExtra, position = 1)  ?: "",
        )
    }

    override suspend fun canSave(): Boolean {
        return authInteractor.isLoggedIn()
    }

    /**
     * The link is opened outside the app only when it is built and a context is given. The method
     * always returns null.
     */
    override suspend fun tryToOpenMarketPlace(context: Context?): String? {
        val trip = getTrip()
        if (trip is Status) {
            val tariff = editableTripInteractor.getTripTariffs(trip)?.firstOrNull()
            // Cleared route slots are dropped from points. idPhone falls back to 0 when there is
            // no config.
            val link = AppUtils.buildTariffLink(
                idPhone = authInteractor.getConfig()?.getLocalTimestamp() ?: 0L,
                tariff = tariff,
                userName = authInteractor.getConfig()?.name,
                cityName = authInteractor.getAccount().city?.name,
                points = trip.routePointResponses.filterNotNull()
            )
            if (link != null && context != null) {
                context.openUrl(link, inside = false)
            }
        }
        return null
    }

    /**
     * Index 0 is set to null so the route keeps its start slot. Other indexes are removed, which
     * shifts later points down. An out-of-range index throws, and the catch returns without
     * saving.
     */
    override suspend fun removePoint(index: Int) {
        val trip = getTrip()
        if (trip is Status) {
            try {
                // the first point is cleared instead of removed
                if (index == 0) {
                    trip.editableRoute()[0] = null
                } else  {
                    trip.editableRoute().removeAt(index)
                }
            } catch (e: Exception) {
                return
            }
            saveTrip(trip)
        }
    }

    /**
     * A null slot or an out-of-range index leaves the trip unsaved.
     */
    override suspend fun updatePointText(index: Int, text: String?) {
        val trip = getTrip()
        if (trip is Status) {
            val route = trip.editableRoute().getOrNull(index)
            route?.apply {
                this.setComment(text)
                saveTrip(trip)
            }
        }
    }

    /**
     * runCatching with getOrThrow passes any failure on to the caller unchanged. Because
     * runCatching is inline, the returns inside it exit movePoint.
     */
    override suspend fun movePoint(fromIndex: Int, toIndex: Int) {
        runCatching {
            val trip = getTrip()
            if (trip is Status) {
                if (fromIndex == toIndex) return
                if (fromIndex < 0 || toIndex < 0 || fromIndex >= trip.editableRoute().size || toIndex >= trip.editableRoute().size) return

                // For example, moving 0 to 2 in [A, B, C] first removes A, giving [B, C], and then
                // inserts it at 2, giving [B, C, A]. A null slot is not moved and nothing is
                // saved.
                trip.editableRoute().getOrNull(fromIndex)?.let { item ->
                    trip.editableRoute().removeAt(fromIndex)
                    trip.editableRoute().add(toIndex, item)
                    saveTrip(trip)
                }
            }
        }.getOrThrow()
    }

    /**
     * An empty route or a negative index is ignored. An index past the end appends instead. For
     * example, with size 2, index 5 lands at position 2.
     */
    suspend fun setRoutePoint(index: Int, point: RoutePointResponse) {
        val trip = getTrip()
        if (trip !is Status) return

        if (trip.editableRoute().isEmpty() || index < 0) return

        if (index < trip.editableRoute().size) {
            trip.editableRoute()[index] = point
        } else {
            trip.editableRoute().add(point)
        }

        // Only the first point is reported to changeCityInteractor, and this happens before the
        // save.
        if (index == 0) {
            changeCityInteractor.addRoutePoint(point)
        }

        saveTrip(trip)
    }

    override suspend fun createEditPanel(listener: EditRoutePanelFragment.Listener?): EditRoutePanelFragment {
        val trip = getTrip()
        return if (trip is Status) {
            // The panel's indexes refer to this filtered list, not to route slots, which can
            // include cleared ones.
            val points = ArrayList(trip.routePointResponses.filterNotNull())
            // This list has no nulls, so both checkers give the same answer for each index. A null
            // canAddPoints permits changes.
            EditRoutePanelFragment.newInstance(
                config = EditRoutePanelConfig(
                    city = authInteractor.getAccount().city?.id,
                    allowedChangedChecker = { index -> points.getOrNull(index) != null && trip.allowedChanges?.canAddPoints != false },
                    allowedChangedCheckerAlt = { index -> index in points.indices && trip.allowedChanges?.canAddPoints != false },
                    canChangeOptions = (trip.allowedChanges?.canAddPoints ?: true)
                ),
                points = points,
                listener = listener
            )
        } else {
            // Without a Status, the panel gets only the city and no points.
            EditRoutePanelFragment.newInstance(
                config = EditRoutePanelConfig(
                    city = authInteractor.getAccount().city?.id
                ),
                points = ArrayList(),
                listener = listener
            )
        }
    }

    /**
     * The trip's options are replaced by a list that holds only this option. A null option leaves
     * the trip unsaved.
     */
    suspend fun changeOption(option: Option?) {
        val trip = getTrip()
        if (trip is Status && option != null) {

            trip.setOptions(arrayListOf(option), false)

            saveTrip(trip)
        }
    }

    override suspend fun setPointContact(sender: Boolean, name: String?, phone: String?) {
        val trip = getTrip()
        if (trip !is Status) return

        // DeliveryInfo is created when it is missing, so the safe-call writes below always have a
        // target.
        trip.setDeliveryInfo(trip.deliveryInfo ?: DeliveryInfo())

        if (sender) {
            trip.deliveryInfo?.senderName = name
            trip.deliveryInfo?.senderPhone = phone
        } else {
            trip.deliveryInfo?.receiverName = name
            trip.deliveryInfo?.receiverPhone = phone
        }

        saveTrip(trip)
    }

    override suspend fun selectBrariTix(position: Int, hint: String, listener: BrariTixPanel.Listener): BrariTixPanel {
        val trip = getTrip()
        if (trip !is Status) return BrariTixPanel.newInstance(
            listener = listener,
            index = position,
            brariTix = null
        )

        // Position 0 selects the sender's contacts. Any other position selects the receiver's.
        val tripInfo = editableTripInteractor.getTripContacts(trip, position == 0)
        val routePoints = trip.buildStatusRoutePoints(currency, editableTripInteractor.getTripTariffs(trip)?.firstOrNull())

        // allowMeet defaults to true when the tariff, its routeMeta, the point at this position,
        // or that point's settings are missing.
        return BrariTixPanel.newInstance(
            listener = listener,
            index = position,
            brariTix = routePoints.getOrNull(position)?.response,
            meetHint = routePoints.getOrNull(position)?.meta?.getHint() ?: hint,
            startVisible = editableTripInteractor.isTripFinished(trip),
            routeReadOnly = !editableTripInteractor.isTripCancelable(trip),
            senderName = tripInfo?.first,
            senderPhone = tripInfo?.second,
            allowMeet = editableTripInteractor.getTripTariffs(trip)?.firstOrNull()?.routeMeta?.points?.getOrNull(position)?.getBrariTix()?.isEnabled ?: true
        )
    }

    override suspend fun resolvePoint(point: RoutePoint?): DeliveryOptions {
        val trip = getTrip()
        if (trip !is Status) return DeliveryOptions.create(
            doTitle = null,
            doEntrancesText = null,
            options = null,
            callback = { }
        )

        // A given point supplies its own meta subtitle. Without one, the first built point whose
        // meta type is "delivery" supplies it, and null results if there is none.
        val phone = if (point != null) {
            point.meta?.getSubtitle()
        } else {
            trip.buildStatusRoutePoints(currency, editableTripInteractor.getTripTariffs(trip)?.firstOrNull())
                .firstOrNull { it.meta?.getType() == "delivery" }
                ?.meta?.getSubtitle()
        }

        // The callback saves the chosen option in a coroutine on viewModelScope, so the save
        // completes after the callback has returned.
        return DeliveryOptions.create(
            doTitle = trip.deliveryInfo?.getDetails(),
            doEntrancesText = phone,
            options = trip.options?.deliveryScreenOptions(),
            callback = { option -> viewModelScope.launch { changeOption(option) } }
        )
    }

    suspend fun setDeliveryInfo(phone: String?) {
        val trip = getTrip()
        if (trip !is Status) return

        trip.setDeliveryInfo(trip.deliveryInfo ?: DeliveryInfo())
        // This only creates or reuses DeliveryInfo and sets details. Sender and receiver fields
        // are left as they are.
        trip.deliveryInfo?.details = phone

        saveTrip(trip)
    }

    override suspend fun getSearchAddressDataBundle(context: Context?, position: Int, item: RouteAdapterItem?): Bundle {
        val trip = getTrip()
        // Without a Status, the bundle gets empty route and tariff lists and no item title.
        if (trip !is Status) return AddressSearchArgsFactory.createBundle(
            context,
            position,
            null,
            ArrayList(),
            ArrayList(),
            null
        )

        val routePoints = trip.buildStatusRoutePoints(currency, editableTripInteractor.getTripTariffs(trip)?.firstOrNull())
        val currentPoint = routePoints.getOrNull(position)

        // The raw route responses, including cleared null slots, go into the bundle alongside the
        // built point at this position.
        return AddressSearchArgsFactory.createBundle(
            context,
            position,
            currentPoint,
            trip.routePointResponses,
            editableTripInteractor.getTripTariffs(trip).orEmpty(),
            trip.currency,
            item?.title
        )
    }

    /**
     * The same confirmation text is returned for every position.
     */
    override suspend fun getPointHint(position: Int?): CharSequence? {
        val trip = getTrip()
        if (trip !is Status) return null
        return trip.editPointConfirmation
    }
}
