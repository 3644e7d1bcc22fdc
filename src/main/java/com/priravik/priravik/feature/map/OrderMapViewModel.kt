/*
 * Drives the order map screen: it keeps the map focus, the address under the map centre, the route
 * and tariff preview, nearby drivers and the loading and booking flags, and exposes each one as
 * LiveData. init starts two flows in a scope the caller supplies and reads the remote config
 * flags. Each order from the draft clears tariffs for orders with one point, refocuses the map,
 * and refreshes the route point flags and tariff ids. fetchAddress turns a map position into route
 * point 0 of the order, but drops the result while onRefresh has left loading set.
 * onLifecycleEvent must be forwarded so the listener registration and driver polling follow
 * ON_START and ON_STOP/ON_DESTROY, and init must run before ON_START for polling to start.
 */
package com.priravik.priravik.feature.map

import android.content.Context
import android.location.Location
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rallevia.core.MapPos
import com.rallevia.ui.MapView
import com.priravik.base.R
import com.priravik.priravik.exceptions.RegionNotAvailableException
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.DriverPosition
import com.priravik.priravik.struct.Order
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.tools.remoteconfig.RemoteConfigManager
import app.data.CalculateRepository
import app.data.OrderDraft
import debug.DebugKey
import debug.DebugManager
import app.interactor.AuthInteractor
import app.interactor.CityResolver
import app.interactor.DriverPositionsProvider
import app.interactor.LoadState
import app.interactor.LocationReporter
import app.interactor.NavigationListener
import app.interactor.OrderInteractor
import app.interactor.RoutePointController
import app.interactor.RoutePointInteractor
import app.interactor.SettingsRepository
import app.interactor.TariffRepository
import app.ui.misc.ObserverTrackingLiveData
import location.LocationCenter
import app.map.utils.MapPosConverter
import app.map.utils.MapUtils
import app.model.CalculateItem
import app.model.MapObject
import app.model.OrderMapFocusedLocation
import app.prefs.AppPreferences
import app.ui2.AppUtils
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registers itself as a NavigationListener with authInteractor between ON_START and
 * ON_STOP/ON_DESTROY; the listener overrides below set the loading flag that fetchAddress checks
 * before writing results.
 */
class OrderMapViewModel(
    private val repository: OrderDraft,
    private val calculateRepository: CalculateRepository,
    private val authInteractor: AuthInteractor,
    private val settingsInteractor: SettingsRepository,
    private val orderInteractor: OrderInteractor,
    private val addressesInteractor: RoutePointInteractor,
    private val suggestAddressInteractor: RoutePointController,
    private val changeCityInteractor: LocationReporter,
    private val cityInteractor: CityResolver,
    private val driverInteractor: DriverPositionsProvider,
    private val tariffsInteractor: TariffRepository,
    private val remoteConfigManager: RemoteConfigManager,
    private val locationCenter: LocationCenter,
    private val prefs: AppPreferences,
    private val debugManager: DebugManager
) : ScopedViewModel(), NavigationListener {
    private val mapStateData = MutableLiveData<OrderMapFocusedLocation>()
    val mapState: LiveData<OrderMapFocusedLocation> = mapStateData
    private val focusedLocationEvent = ObserverTrackingLiveData<Location?>()
    val focusedLocation: LiveData<Location?> = focusedLocationEvent
    private val userLocationData = MutableLiveData<Location>()
    val userLocation: LiveData<Location> = userLocationData
    private val routePointData = MutableLiveData<RoutePointResponse>()
    val routePoint: LiveData<RoutePointResponse> = routePointData
    private val errorEvent = ObserverTrackingLiveData<Throwable>()
    val error: LiveData<Throwable> = errorEvent
    private val hasMultipleRoutePointsData = MutableLiveData<Boolean>()
    val hasMultipleRoutePoints: LiveData<Boolean> = hasMultipleRoutePointsData
    private val showCancelButtonData = MutableLiveData<Boolean>()
    val showCancelButton: LiveData<Boolean> = showCancelButtonData
    private val tariffsStateEvent = ObserverTrackingLiveData<OrderMapRoute>()
    val tariffsState: LiveData<OrderMapRoute> = tariffsStateEvent
    private val singleRoutePointEvent = ObserverTrackingLiveData<Boolean>()
    val singleRoutePoint: LiveData<Boolean> = singleRoutePointEvent
    private val loadingData = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = loadingData

    private val nearDriversData = MutableLiveData<List<DriverPosition>>()
    val nearDrivers: LiveData<List<DriverPosition>> = nearDriversData

    private val bookingEnabledData = MutableLiveData<Boolean>()
    val bookingEnabled: LiveData<Boolean> = bookingEnabledData

    /**
     * Holds the Job of the running fetchAddress block, so a newer fetch, onRefresh, onDismiss or
     * suspendFocusUpdates can cancel it.
     */
    private var fetchAddressJob: Job? = null
    private var nearDriversJob: Job? = null
    /**
     * While true, updateFocusedLocation returns at once, so order or location changes do not move
     * the map.
     */
    private var focusUpdatesSuspended = false
    /**
     * City id from the previous focus update; it is null until the first run, so the first update
     * never counts as a city change.
     */
    private var lastCityId: Int? = null
    /**
     * Ids of the order's tariffs, or null when the order has none; passed to the driver position
     * requests.
     */
    private var tariffIds: IntArray? = null
    private var showNearbyDrivers: Boolean = false
    /**
     * Set from remote config in init and false until then.
     */
    var isShowNearbyDriversIgnoreZoom: Boolean = false
        private set

    /**
     * Reads the radius from primary settings; a missing setting or value gives 0, which turns off
     * the wider search in getClosestMapObjectData.
     */
    private fun getSearchRadius(): Float {
        val radius = settingsInteractor.getPrimarySettings()?.nearMapObjectRadius
        return radius?.toFloat() ?: 0f
    }

    /**
     * Returns null without a map or point. Otherwise it first searches within 300 with the flag
     * true and merges duplicates, leaving the second value null. If that finds nothing and the
     * settings radius is positive, it searches that radius with the flag false and lets
     * findClosestObject pick. With neither, it returns a pair of nulls.
     */
    private suspend fun getClosestMapObjectData(mapView: MapView?, geoPoint: MapPos?): Pair<MapObject?, Int?>? {
        if (mapView == null || geoPoint == null) {
            return null
        }
        val objects = MapUtils.getClosestMapObjects(mapView, geoPoint, 300f, true, isNearMapObjectInCacheOnly())
        return when {
            objects.isNotEmpty() -> Pair(MapUtils.mergeDuplicateObjects(objects), null)
            getSearchRadius() > 0 -> {
                val objectsOuterRadius = MapUtils.getClosestMapObjects(
                    mapView,
                    geoPoint,
                    getSearchRadius(),
                    false,
                    isNearMapObjectInCacheOnly()
                )
                MapUtils.findClosestObject(geoPoint, objectsOuterRadius)
            }
            else -> Pair(null, null)
        }
    }

    /**
     * Counts non-null points: with 2 points, multiple is true and cancel is false; with 1 point,
     * cancel shows only when the stored permission status is nonzero.
     */
    private fun updateRoutePointFlags(order: Order) {
        val routePointCount = order.routePoints.count { it != null }
        hasMultipleRoutePointsData.value = routePointCount >= 2
        showCancelButtonData.value = prefs.locationPermissionStatus != 0 && routePointCount < 2
    }

    /**
     * Takes one of two paths. If the order's first point has a location, the map focuses there.
     * Otherwise the map is refocused only on a city change or when there is no map state yet.
     */
    private suspend fun updateFocusedLocation(context: Context, order: Order) {
        if (focusUpdatesSuspended) {
            return
        }
        val city = cityInteractor.getCurrentCity()
        val suggestedCity = authInteractor.getConfig()?.suggestedCity
        val firstPoint = order.routePoints.firstOrNull()
        val mapPos = firstPoint?.location()

        // For example, last 5 and now 7 counts as changed, while null before does not. lastCityId
        // is updated before the early returns below.
        val previousCityId = lastCityId
        val isCityChanged = previousCityId != null && previousCityId != city?.id
        lastCityId = city?.id

        if (mapPos != null) {
            val mapFocusedLocation = mapState.value
            // If the current focus is already the first type, the zoom is kept (null) and only a
            // new location triggers a move; otherwise zoom is 17.
            val preferredZoom = if (mapFocusedLocation?.type == OrderMapFocusedLocation.MapFocusType.MapFocusTypeFirst) {
                null
            } else {
                17f
            }
            val currentLocation = mapFocusedLocation?.location
            // Skips emitting when the location is the same and the zoom already matches, avoiding
            // redundant map moves.
            if (MapUtils.isSameLocation(currentLocation, mapPos) && (preferredZoom == null || mapFocusedLocation?.zoom == preferredZoom)) {
                return
            }
            mapStateData.value = OrderMapFocusedLocation(
                mapPos,
                OrderMapFocusedLocation.MapFocusType.MapFocusTypeFirst,
                preferredZoom,
                true
            )
            return
        }

        if (isCityChanged || mapState.value == null) {
            var focusType: OrderMapFocusedLocation.MapFocusType = OrderMapFocusedLocation.MapFocusType.MapFocusTypeFirst
            var preferredLocation: Location? = null
            var preferredZoom: Float? = null
            var currentCityLocation: Location? = city?.location
            // Suspends until a location arrives when there is no last known location, which can
            // delay the map focus.
            var currentLocation = locationCenter.getLastLocation()
            if (currentLocation == null) {
                currentLocation = locationCenter.awaitLocation()
            }
            // True when the current city is the suggested one, and also when both ids are null,
            // since null == null.
            val isCurrentCityFound = city?.id == suggestedCity?.id
            // In the suggested city, device location at zoom 17 wins and the city centre at zoom
            // 12 with the second type is the fallback; in other cities the order is reversed. With
            // neither, the location and zoom stay null with the first type.
            if (isCurrentCityFound) {
                if (currentLocation != null) {
                    preferredLocation = currentLocation
                    preferredZoom = 17f
                } else if (currentCityLocation != null) {
                    preferredLocation = currentCityLocation
                    preferredZoom = 12f
                    focusType = OrderMapFocusedLocation.MapFocusType.MapFocusTypeSecond
                }
            } else {
                if (currentCityLocation != null) {
                    preferredLocation = currentCityLocation
                    preferredZoom = 12f
                    focusType = OrderMapFocusedLocation.MapFocusType.MapFocusTypeSecond
                } else if (currentLocation != null) {
                    preferredLocation = currentLocation
                    preferredZoom = 17f
                }
            }
            mapStateData.value = OrderMapFocusedLocation(
                preferredLocation,
                focusType,
                preferredZoom,
                true
            )
            // Outside the suggested city, focusedLocation is emitted when the remote flag is "1",
            // or when fine permission is granted and location is on; otherwise the same place is
            // re-emitted at zoom 17 and focusedLocation is left untouched.
            if (!isCurrentCityFound) {
                if (remoteConfigManager.getCachedString("needSearchAddressOnCenterCityWhenLocationDisabled") == "1") {
                    focusedLocationEvent.setValue(preferredLocation)
                } else if (AppUtils.hasFineLocationPermission(context) && AppUtils.isLocationEnabled(context)) {
                    focusedLocationEvent.setValue(preferredLocation)
                } else {
                    //когда геолокация отключена определяем по центру города
                    mapStateData.value = OrderMapFocusedLocation(
                        preferredLocation,
                        focusType,
                        17f,
                        true
                    )
                }
            }
        }
    }

    /**
     * True for zero or one non-null points.
     */
    private fun updateSingleRoutePointFlag(order: Order) {
        val routePointCount = order.routePoints.count { it != null }
        singleRoutePointEvent.setValue(routePointCount <= 1)
    }

    /**
     * Emits an empty route and clears map state only if tariffs are not already empty, so repeated
     * single-point orders don't re-emit; the null map state lets the following
     * updateFocusedLocation refocus.
     */
    private fun clearTariffsIfSingleRoutePoint(order: Order) {
        val routePointCount = order.routePoints.count { it != null }
        if (routePointCount <= 1) {
            val currentTariffsState = tariffsStateEvent.value
            if (currentTariffsState == null || !currentTariffsState.isEmpty) {
                tariffsStateEvent.setValue(OrderMapRoute.empty())
                mapStateData.value = null
            }
        }
    }

    /**
     * Markers are drawn only when more than one point has a location; otherwise the list is empty.
     * A missing path is passed as an empty string, and any parse failure gives an empty path.
     */
    private fun updateTariffsState(item: CalculateItem) {
        val points = repository.order.routePoints
            .mapNotNull { it?.location() }
            .let { if (it.size > 1) it else emptyList() }
        val path = try {
            AppUtils.parseCoordinates(item.response?.path ?: "")
        } catch (e: Throwable) {
            emptyList()
        }

        tariffsStateEvent.setValue(OrderMapRoute(
            points,
            path,
            item.response?.feedTimeTitle,
            item.response?.feedTimesSubtitle
        ))
    }

    /**
     * A null or empty tariff list resets the ids to null rather than to an empty array.
     */
    private fun updateTariffIds(order: Order) {
        val tariffs = order.tariffs
        if (tariffs.isNullOrEmpty()) {
            tariffIds = null
            return
        }
        tariffIds = tariffs.map { it.id }.toIntArray()
    }

    /**
     * Events other than start, stop and destroy are ignored; stop and destroy both cancel polling
     * and drop the job reference.
     */
    fun onLifecycleEvent(event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                authInteractor.addListener(this, false)
                startNearDriversUpdates()
            }
            Lifecycle.Event.ON_STOP,
            Lifecycle.Event.ON_DESTROY -> {
                authInteractor.removeListener(this)
                nearDriversJob?.cancel()
                nearDriversJob = null
            }
            else -> Unit
        }
    }

    /**
     * Always cancels the previous poll first; when the remote flag is off it stops there. On the
     * main dispatcher, a missing focus location, hasTariffs not true (including null) or an Empty
     * suggest state posts an empty list and retries after 1 s. Otherwise it loads drivers and
     * waits the debug interval in seconds, 10 by default, so 10 × 1000 = 10000 ms.
     */
    fun startNearDriversUpdates() {
        nearDriversJob?.cancel()
        if (!showNearbyDrivers) return
        nearDriversJob = launch(Dispatchers.Main) {
            while (isActive) {
                val point = mapState.value?.location
                if (point == null || tariffsInteractor.hasTariffs() != true ||
                        suggestAddressInteractor.currentState() == LoadState.Empty) {
                    nearDriversData.value = emptyList()
                    delay(1000L)
                    continue
                }
                val nearDrivers = driverInteractor.loadDriverPositions(point, tariffIds)
                nearDriversData.value = nearDrivers
                val refreshInterval = debugManager.getLong(DebugKey.NearDriversRefreshInterval) ?: 10L
                delay(refreshInterval * 1000L)
            }
        }
    }

    /**
     * Clearing map state lets the next focus update choose a location again.
     */
    fun reset() {
        orderInteractor.clearRoute()
        suggestAddressInteractor.reset()
        mapStateData.value = null
    }

    /**
     * Cancels the pending fetch, clears loading and refreshes the booking flag from the config map
     * flags, which is false when they are absent; postValue allows calls off the main thread.
     */
    override fun onDismiss() {
        fetchAddressJob?.cancel()
        loadingData.postValue(false)

        val mapFlags = authInteractor.getConfig()?.mapFlags
        bookingEnabledData.postValue(mapFlags?.isSnow() ?: false)
    }

    /**
     * Also cancels any fetch in flight; enableFocusUpdates only clears the flag and does not
     * refocus by itself.
     */
    fun suspendFocusUpdates() {
        focusUpdatesSuspended = true
        fetchAddressJob?.cancel()
        fetchAddressJob = null
    }

    fun enableFocusUpdates() {
        focusUpdatesSuspended = false
    }

    /**
     * Setting loading to true makes fetchAddress discard its result until onDismiss or onError
     * clears it.
     */
    override fun onRefresh() {
        fetchAddressJob?.cancel()
        loadingData.postValue(true)
    }

    override fun onError(ex: Exception) {
        loadingData.postValue(false)
    }

    /**
     * Cancels the previous fetch before checking the point, so a null point still stops an older
     * request.
     */
    suspend fun fetchAddress(mapView: MapView?, geoPoint: MapPos?) {
        fetchAddressJob?.cancel()
        if (geoPoint == null) {
            return
        }
        withContext(Dispatchers.Main) {
            // Records this block's own Job so the next call can cancel it.
            fetchAddressJob = coroutineContext[Job]
            val order = repository.order
            val location = MapPosConverter.toLocation(geoPoint)
            val closestMapObject = getClosestMapObjectData(mapView, geoPoint)
            // Cancellation is rethrown so a superseded fetch stops; any other error is logged and
            // yields null, which removes point 0 below.
            var routePointResponse = try {
                val addressesResponse = addressesInteractor.getMapAddresses(
                    0,
                    location,
                    closestMapObject?.first,
                    closestMapObject?.second,
                    order.tariffs?.map { it.id }?.toIntArray(),
                    order.tariffs?.firstOrNull()?.routeMeta?.pointMetas?.getOrNull(0)?.title,
                    order.comment,
                    true
                )
                // A successful response with no route points also yields null.
                if (addressesResponse?.success == true) {
                    addressesResponse.routePoints?.firstOrNull()
                } else {
                    // a response that is not successful means the region is not served
                    if (addressesResponse != null) {
                        errorEvent.setValue(RegionNotAvailableException())
                    }
                    null
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            // A coordinates-type result without a display name gets the localized marker label;
            // without a map context, its name becomes null.
            routePointResponse?.let {
                if (it.type == RoutePointResponse.Type.Coordinates &&
                    it.getDisplayName().isNullOrBlank()
                ) {
                    it.name = mapView?.context?.getString(R.string.MarkerLocation)
                }
            }
            // While loading is true the result is dropped entirely; otherwise point 0 is set and
            // reported, or removed when null.
            if (isLoading.value != true) {
                routePointData.value = routePointResponse
                if (routePointResponse != null) {
                    orderInteractor.setPoint(0, routePointResponse)
                    changeCityInteractor.addRoutePoint(routePointResponse)
                } else {
                    orderInteractor.removePoint(0)
                }
            }
        }
    }

    /**
     * Refreshes the flags and focus from the current draft, without waiting for a new order
     * emission.
     */
    suspend fun onLocationUpdated(context: Context, location: Location?) {
        userLocationData.value = location
        val order = repository.order
        updateRoutePointFlags(order)
        updateFocusedLocation(context, order)
    }

    /**
     * Each call launches new collectors in the given scope. Errors in one order's handling are
     * logged, so later orders are still processed; the empty catch blocks end a failing flow
     * silently.
     */
    fun init(context: Context, coroutineScope: CoroutineScope) {
        val orderFlow = repository.observeOrder().filterNotNull()
        orderFlow.onEach { order ->
            try {
                clearTariffsIfSingleRoutePoint(order)
                updateFocusedLocation(context, order)
                updateRoutePointFlags(order)
                updateSingleRoutePointFlag(order)
                updateTariffIds(order)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }.catch {

        }.launchIn(coroutineScope)

        calculateRepository.get().onEach { item ->
            updateTariffsState(item)
        }.catch {

        }.launchIn(coroutineScope)

        // Accepts "1" or "true" in any case; anything else means false.
        isShowNearbyDriversIgnoreZoom = remoteConfigManager.getCachedString("showNearbyDriversOnHomeScreenIgnoreZoom").run {
            this == "1" || this.equals("true", ignoreCase = true)
        }

        // Read only here, so startNearDriversUpdates does nothing if ON_START arrives before init.
        showNearbyDrivers = remoteConfigManager.getCachedString("showNearbyDriversOnHomeScreen").run {
            this == "1" || this.equals("true", ignoreCase = true)
        }

        val mapFlags = authInteractor.getConfig()?.mapFlags
        bookingEnabledData.value = (mapFlags?.isSnow() ?: false)

    }

    /**
     * Re-read from remote config on every call; "1", "yes" or "true" in any case means true,
     * anything else or a missing value false.
     */
    fun isNearMapObjectInCacheOnly(): Boolean {
        val stringFlag = remoteConfigManager.getCachedString("nearMapObjectInCacheOnly")
            ?.lowercase(Locale.ROOT)
        return when (stringFlag) {
            "1", "yes", "true" -> true
            else -> false
        }
    }
}
