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
import braritix.BrariTixPanel
import app.model.MenuItem2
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
        // Errors from the state flow end collection silently; later state changes then stop
        // updating the screen.
        repository.get()
            .onEach { state ->
                updateRoute(state)
            }
            .catch { }
            .launchIn(viewModelScope)
    }

    /**
     * A missing currency entry falls back to an empty string.
     */
    private val currency: String get() = (memoryCache.get("CURRENCY") as String?) ?: ""

    /**
     * Works on a clone of the held state, so edits only reach observers once saveTrip stores them.
     */
    private suspend fun getTrip(): MenuItem2? {
        return when (val data = repository.get().value) {
            is Status -> data.clone() as MenuItem2
            else -> null
        }
    }

    /**
     * Tariffs are fetched and the route prepared before the state is stored, so observers never
     * see an edited trip without its prepared route.
     */
    private suspend fun saveTrip(status: MenuItem2) {
        if (status is Status) {
            val tariffs = editableTripInteractor.getTripTariffs(status)
            tripsInteractor.prepareRoute(status, tariffs.toMutableList(), false)
            // Setting the state re-emits it to the collector in init, which rebuilds every
            // LiveData through updateRoute.
            repository.setState(status)
        }
    }

    private suspend fun updateRoute(status: MenuItem2) {
        if (status !is Status) {
            return
        }

        val trip: Status = status as Status

        val ts = tariffsInteractor.getTariffsByIds(trip.R0())
        val tariff = ts.firstOrNull()
        val hasMap = tariff != null && tariff.y() != null

        val routePoints = buildStatusRoutePoints(trip, currency, editableTripInteractor.getTripTariffs(status).firstOrNull())
        val firstPoint = routePoints.firstOrNull()
        // subList throws on an empty route
        val subList = runCatching {
            routePoints.subList(1, routePoints.size)
        }.getOrNull()
        val firstExtra = subList?.firstOrNull()
        val lastExtra = subList?.lastOrNull()

        // With no first point editing is off; a first point without details is treated as
        // editable.
        val canChange = firstPoint != null && (firstPoint.d()?.n() ?: true)
        _loadingLive.value = canChange

        _pointsLive.value = FromRoutePointContent(
            p1Title = firstPoint?.h(authInteractor.a().h()?.h()) ?: "",
            p2Title = firstPoint?.f(hasFloor = false) ?: "",
            p1Entries = firstPoint?.c() ?: "",
            p1Floor = firstPoint?.l() ?: false,
            mapEnabled = hasMap
        )

        _pointsChangedLive.value = (firstPoint?.d()?.p() ?: true) && firstPoint?.e() != null

        _titleLive.value = Pair(
            firstPoint?.d()?.e() ?: "",
            AppUtils.getRoutePointTitle(trip.d0(), firstPoint, position = 0)  ?: ""
        )

        // Only later points that have a value for e() are counted; empty slots are left out of the
        // count.
        val extraCount = subList?.filter { it.e() != null }?.count() ?: 0

        _progressVisibleLive.value = subList?.isNotEmpty() ?: false

        _mapStateLive.value = ToRoutePointContent(
            title = (if (extraCount == 0) firstExtra?.i() else null)
                ?: AppUtils.buildRouteText(authInteractor.a().h()?.h(), subList?.mapNotNull { it.e() })
            ,
            p1Title = if (extraCount == 1) {
                firstExtra?.f(hasFloor = false) ?: ""
            } else ""
            ,
            p1Entries = firstExtra?.c() ?: "",
            count = extraCount,
            mapEnabled = hasMap,
            floor = false
        )

        // The route is valid only with at least one counted point, a last point whose d() is null,
        // and trip.I() either absent or allowing changes.
        _routeValidLive.value = (extraCount > 0 && lastExtra?.d() == null) && (trip.I() == null || trip.I()?.e() == true)
        _pointCountLive.value = extraCount
        // The button shows only when exactly one later point is counted and that point allows it.
        _buttonVisibleLive.value = (firstExtra?.d()?.p() ?: false) && extraCount == 1

        _subtitleLive.value = Pair(
            firstExtra?.d()?.e() ?: "",
            AppUtils.getRoutePointTitle(trip.d0(), firstExtra, position = 1)  ?: "",
        )
    }

    override suspend fun canSave(): Boolean {
        return authInteractor.f()
    }

    override suspend fun tryToOpenMarketPlace(context: Context?): String? {
        val trip = getTrip()
        if (trip is Status) {
            val tariff = editableTripInteractor.getTripTariffs(trip).firstOrNull()
            val link = AppUtils.buildTariffLink(
                folder = authInteractor.i()?.q() ?: 0,
                tariff = tariff,
                city = authInteractor.i()?.A(),
                cityId = authInteractor.a().h()?.g(),
                routePoints = trip.H0()
            )
            if (link != null && context != null) {
                openUrl(context, link, delTmp = false)
            }
        }
        // Always returns null; the link, if any, is opened as a side effect.
        return null
    }

    override suspend fun removePoint(index: Int) {
        // An out-of-range index throws from removeAt and is swallowed here, so the route stays
        // unchanged and nothing is saved.
        runCatching{
            val trip = getTrip()
            if (trip is Status) {
                // the first point is cleared instead of removed
                if (index == 0) {
                    // Clearing keeps the list size, so indexes of the later points stay the same
                    // after the first point is emptied.
                    trip.H0()[0] = null
                } else  {
                    trip.H0().removeAt(index)
                }
                saveTrip(trip)
            }
        }.getOrNull()
    }

    override suspend fun updatePointText(index: Int, text: String?) {
        val trip = getTrip()
        if (trip is Status) {
            val route = trip.H0().getOrNull(index)
            route?.apply {
                this.W(text)
                saveTrip(trip)
            }
        }
    }

    override suspend fun movePoint(fromIndex: Int, toIndex: Int) {
        runCatching {
            val trip = getTrip()
            if (trip is Status) {
                // Moving onto the same index is skipped so no save is done.
                if (fromIndex == toIndex) return
                // Both indexes must lie inside the current route; out-of-range moves return
                // without saving.
                if (fromIndex < 0 || toIndex < 0 || fromIndex >= trip.H0().size || toIndex >= trip.H0().size) return

                trip.H0().getOrNull(fromIndex)?.let { item ->
                    trip.H0().removeAt(fromIndex)
                    trip.H0().add(toIndex, item)
                    saveTrip(trip)
                }
            }
        }
    }

    suspend fun setRoutePoint(index: Int, point: RoutePointResponse) {
        val trip = getTrip()
        if (trip !is Status) return

        // An empty route or a negative index is ignored, so a point can never be set before the
        // route has a first point.
        if (trip.H0().isEmpty() || index < 0) return

        if (index < trip.H0().size) {
            // An index inside the route replaces that point; any index at or past the end appends,
            // so an index larger than size still adds only one point at the end.
            trip.H0()[index] = point
        } else {
            trip.H0().add(point)
        }

        // Only the first point is reported to the location reporter; later points are not.
        if (index == 0) {
            changeCityInteractor.addRoutePoint(point)
        }

        saveTrip(trip)
    }

    override suspend fun createEditPanel(listener: EditRoutePanelFragment.Listener?): EditRoutePanelFragment {
        val trip = getTrip()
        return if (trip is Status) {
            // Null slots are dropped, so panel indexes count only filled points and can differ
            // from route indexes.
            val points = ArrayList(trip.H0().filterNotNull())
            EditRoutePanelFragment.newInstance(
                config = EditRoutePanelConfig(
                    city = authInteractor.a().h()?.h(),
                    allowedChangedChecker = { index -> points.getOrNull(index) != null && trip.I()?.e() != false },
                    allowedChangedCheckerAlt = { index -> index in points.indices && trip.I()?.e() != false },
                    canChangeOptions = (trip.I()?.e() ?: true)
                ),
                points = points,
                listener = listener
            )
        } else {
            EditRoutePanelFragment.newInstance(
                config = EditRoutePanelConfig(
                    city = authInteractor.a().h()?.h()
                ),
                points = ArrayList(),
                listener = listener
            )
        }
    }

    suspend fun changeOption(option: Option?) {
        val trip = getTrip()
        if (trip is Status && option != null) {

            // The selected option replaces the option list with a one-item list.
            trip.t1(arrayListOf(option), false)

            saveTrip(trip)
        }
    }

    override suspend fun setPointContact(sender: Boolean, name: String?, phone: String?) {
        val trip = getTrip()
        if (trip !is Status) return

        // Delivery info is created first so the setters below always have an object to write to.
        trip.k1(trip.d0() ?: DeliveryInfo())

        if (sender) {
            trip.d0()?.p(name)
            trip.d0()?.q(phone)
        } else {
            trip.d0()?.n(name)
            trip.d0()?.o(phone)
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

        val tripInfo = editableTripInteractor.getTripContacts(trip, position == 0)
        val routePoints = buildStatusRoutePoints(trip, currency, editableTripInteractor.getTripTariffs(trip).firstOrNull())

        return BrariTixPanel.newInstance(
            listener = listener,
            index = position,
            brariTix = routePoints.getOrNull(position)?.e(),
            meetHint = routePoints.getOrNull(position)?.d()?.e() ?: hint,
            startVisible = editableTripInteractor.isTripFinished(trip),
            routeReadOnly = !editableTripInteractor.isTripCancelable(trip),
            senderName = tripInfo?.first,
            senderPhone = tripInfo?.second,
            allowMeet = editableTripInteractor.getTripTariffs(trip).firstOrNull()?.y()?.e()?.getOrNull(position)?.f()?.c() ?: true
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

        // Without a given point, the phone comes from the first point whose kind is "delivery".
        val phone = if (point != null) {
            point.d()?.i()
        } else {
            buildStatusRoutePoints(trip, currency, editableTripInteractor.getTripTariffs(trip).firstOrNull())
                .firstOrNull { it.d()?.l() == "delivery" }
                ?.d()?.i()
        }

        return DeliveryOptions.create(
            doTitle = trip.d0()?.e(),
            doEntrancesText = phone,
            options = trip.e()?.let { deliveryScreenOptions(it) },
            callback = { option -> viewModelScope.launch { changeOption(option) } }
        )
    }

    suspend fun setDeliveryInfo(phone: String?) {
        val trip = getTrip()
        if (trip !is Status) return

        trip.k1(trip.d0() ?: DeliveryInfo())
        trip.d0()?.m(phone)

        saveTrip(trip)
    }

    override suspend fun getSearchAddressDataBundle(context: Context?, position: Int, item: RouteAdapterItem?): Bundle {
        val trip = getTrip()
        if (trip !is Status) return AddressSearchArgsFactory.createBundle(
            context,
            position,
            null,
            ArrayList(),
            ArrayList(),
            null
        )

        val routePoints = buildStatusRoutePoints(trip, currency, editableTripInteractor.getTripTariffs(trip).firstOrNull())
        val currentPoint = routePoints.getOrNull(position)

        return AddressSearchArgsFactory.createBundle(
            context,
            position,
            currentPoint,
            trip.H0(),
            editableTripInteractor.getTripTariffs(trip),
            trip.X(),
            item?.title
        )
    }

    override suspend fun getPointHint(position: Int?): CharSequence? {
        val trip = getTrip()
        if (trip !is Status) return null
        return trip.y0()
    }
}
