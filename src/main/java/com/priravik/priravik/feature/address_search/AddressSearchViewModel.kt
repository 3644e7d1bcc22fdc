/*
 * Drives an address-picking screen: it reads its setup from a Bundle, looks up addresses either
 * for a map position or for a typed query, and publishes results, errors, map progress and nearby
 * drivers through LiveData. Map and text lookups share one cancellable searchJob, so starting
 * either cancels the other and only the newest request can publish. Both kinds of lookup pass
 * their results through storeResults, which drops neighbour route addresses and refreshes the
 * cache and the display items. The mutable placeDetails holds the chosen city and is sent as
 * placeId with every text search. A separate nearDriversJob polls driver positions on the IO
 * dispatcher until it is cancelled.
 */
package com.priravik.priravik.feature.address_search

import android.content.Context
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics3.AddressSearchTracker
import app.interactor.AuthInteractor
import app.interactor.CountryRepository
import app.interactor.DriverPositionsProvider
import app.interactor.OrderInteractor
import app.interactor.RoutePointInteractor
import app.interactor.SettingsRepository
import app.map.utils.MapPosConverter
import app.map.utils.MapUtils
import app.model.MapObject
import app.order.flow.NewDesignFlag
import app.ui2.CallCenterResolver
import app.ui2.DeviceIdProvider
import app.ui2.CallCenterReason
import com.rallevia.core.MapPos
import com.priravik.base.R
import com.priravik.priravik.exceptions.RegionNotAvailableException
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.DriverPosition
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.tools.remoteconfig.RemoteConfigManager
import debug.DebugKey
import debug.DebugManager
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import location.LocationCenter

/**
 * Every screen argument is read once while the object is built, so the Bundle must already hold
 * its keys when the view model is created.
 */
class AddressSearchViewModel(
    private val authInteractor: AuthInteractor,
    private val orderInteractor: OrderInteractor,
    private val addressesInteractor: RoutePointInteractor,
    private val driverInteractor: DriverPositionsProvider,
    private val settingsInteractor: SettingsRepository,
    private val countryInteractor: CountryRepository,
    private val remoteConfigManager: RemoteConfigManager,
    private val debugManager: DebugManager,
    private val newOrderController: NewDesignFlag,
    private val locationCenter: LocationCenter,
    private val addressSearchAnalytics: AddressSearchTracker,
    args: Bundle
) : ScopedViewModel() {

    /**
     * Set by storeResults and cleared by clearCache; while it is null, getCacheOrEmpty returns an
     * EmptyInput with no addresses.
     */
    @Volatile
    private var cacheResult: LastAddresses? = null
    /**
     * Shared by loadMapAddresses and loadTextAddresses; each cancels the job already stored here
     * before it launches a new one.
     */
    private var searchJob: Job? = null
    private var nearDriversJob: Job? = null
    /**
     * Query and unfiltered results of the last text search; the next search compares its query
     * with this one to detect that the user kept typing.
     */
    private var lastQueryResult: Pair<String?, List<RoutePointResponse>>? = null
    /**
     * Collects distinct points across a run of queries that extend each other, and is reset to the
     * plain results when a query does not extend the previous one.
     */
    private val cachedRoutePoints = CopyOnWriteArrayList<RoutePointResponse>()
    private var addressItems: List<AddressSearchResultItem> = listOf()
    private var placeDetails = PlaceDetails()
    private val driverPositionsData = MutableLiveData<List<DriverPosition>>()
    val driverPositions: LiveData<List<DriverPosition>> = driverPositionsData
    private val searchResultData = MutableLiveData<AddressSearchResultData>()
    val searchResult: LiveData<AddressSearchResultData> = searchResultData
    private val errorData = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = errorData
    private val nearDriversVisibleData = MutableLiveData<Boolean>()
    val nearDriversVisible: LiveData<Boolean> = nearDriversVisibleData
    private val mapProgressData = MutableLiveData<Boolean>()

    private val tariffIds = args.getIntArray("extraTariffIds") ?: IntArray(0)
    private val poiCategory = args.getString("extraPoiCategory")
    private val navigateToMainFlag = args.getBoolean("extraNavigateToMain")
    private val showNearDrivers = args.getBoolean("extraShowNearDrivers")
    /**
     * Defaults to -1. In getTitle this makes numberOfPoints - 1 and numberOfPoints - 2 negative,
     * so no point after the first is titled Destination.
     */
    private val numberOfPoints = args.getInt("extraNumberOfPoints", -1)
    val pointIndex = args.getInt("extraPointIndex", -1)
    private val selectedAddressTitle = args.getString("extraSelectedAddressTitle") ?: ""
    private val previousAddress = args.getParcelable<RoutePointResponse?>("extraPreviousAddress")
    private var selectedAddress = previousAddress
    private val neighbourAddresses: List<RoutePointResponse> =
        args.getParcelableArrayList("extraNeighbourAddresses") ?: listOf()
    /**
     * An explicit argument wins. Otherwise login flags decide by point index, and a missing config
     * or a pointIndex of -1 gives false.
     */
    private val addressesListVisible = if (args.containsKey("extraAddressesListVisible")) {
        args.getBoolean("extraAddressesListVisible")
    } else {
        val loginFlags = authInteractor.getConfig()?.flags
        when {
            loginFlags != null && pointIndex == 0 && loginFlags.canShowForFirstPoint -> true
            loginFlags != null && pointIndex > 0 && loginFlags.canShowForOtherPoints -> true
            else -> false
        }
    }
    private val allowOrderWithoutAddress =
        args.getBoolean("extraAllowOrderWithoutAddress")

    /**
     * Place details are only filled for an address whose placeFlag is null or 1, and only when
     * either the address or the current city supplies a city id.
     */
    init {
        // Place details are taken from the preselected address only; the address itself stays as it is
        selectedAddress
            ?.takeIf { (it.placeFlag == null || it.placeFlag == 1) }
            ?.takeIf { it.cityId != null || authInteractor.getCity()?.id != null }
            ?.let {
                // The second takeIf above ensures that either cityId or the current city id is
                // non-null whenever this line runs.
                placeDetails = PlaceDetails(
                    it.cityId ?: authInteractor.getCity()?.id!!.toInt(),
                    it.name ?: "",
                    it.description ?: ""
                )
            }

        // The flag comes from the login config's map flags and is false when the config or its map
        // flags are missing.
        nearDriversVisibleData.value = authInteractor.getConfig()?.mapFlags?.isSnow() ?: false
    }

    /**
     * Keeps the receiver's points that have no isSameAs match in the argument list. For example,
     * receiver [A, B, C] against [B] gives [A, C].
     */
    private fun List<RoutePointResponse>.filterDuplicates(searchResult: List<RoutePointResponse>): List<RoutePointResponse> {
        val filtered = this.filter { routePoint ->
            searchResult.none { existingRoutePoint ->
                routePoint.isSameAs(existingRoutePoint)
            }
        }
        return filtered
    }

    /**
     * Place details win only for a positive id; 0 or -1 falls back to the current city id, which
     * may itself be null.
     */
    private fun getSelectedCityId(): Int? {
        val placeDetailsId = placeDetails.id
        return if (placeDetailsId > 0) placeDetailsId else authInteractor.getCity()?.id?.toInt()
    }

    /**
     * The address list comes from the cache, so it is empty after clearCache or when nothing has
     * been stored yet.
     */
    fun logAddressSelected(address: RoutePointResponse) {
        addressSearchAnalytics.onAddressSelected(
            address = address,
            placeId = getSelectedCityId(),
            allAddresses = getCacheOrEmpty().addresses
        )
    }

    fun getQueryResults(): Pair<String?, List<RoutePointResponse>>? {
        return lastQueryResult
    }

    /**
     * Changes the existing PlaceDetails object in place, so a reference obtained earlier from
     * getPlaceDetails sees the change. A null address resets the id to -1 and both texts to empty.
     */
    fun setPlaceDetailsFrom(address: RoutePointResponse?) {
        placeDetails.id = address?.cityId ?: -1
        placeDetails.name = address?.name ?: ""
        placeDetails.description = address?.description ?: ""
    }

    fun setSelectedAddress(selectedAddress: RoutePointResponse?) {
        this.selectedAddress = selectedAddress
    }

    @Throws(RegionNotAvailableException::class)
    fun loadMapAddresses(
        geoPoint: MapPos,
        needShowResult: Boolean,
        closestObject: MapObject?,
        distanceToClosestObject: Int?,
        delayMillis: Long,
        context: Context
    ) {
        searchJob?.cancel()
        // The job only publishes after its delay, so calling this again within delayMillis
        // replaces the pending request before anything is sent.
        searchJob = launch {
            try {
                delay(delayMillis)
                // Progress turns on only after the delay. A job cancelled while waiting still runs
                // the finally block and sets it to false.
                mapProgressData.value = true
                val location = MapPosConverter.toLocation(geoPoint)
                val response = addressesInteractor.getMapAddresses(
                    pointIndex = pointIndex,
                    location = location,
                    closestObject = closestObject,
                    distanceToClosestObjectInMeters = distanceToClosestObject,
                    tariffIds = tariffIds,
                    poiCategory = poiCategory,
                    orderGuid = null
                )
                // A null response counts as a failure here, but further down it is handled apart
                // from a response that reports success as false.
                val isSuccess = response?.success == true
                if (isSuccess) {
                    response?.addresses?.forEach {
                        // Coordinate-type points with a blank title get the generic marker label,
                        // so they can be shown in the list.
                        if (it.pointType == RoutePointResponse.RoutePointType.Coordinates && it.title.isNullOrBlank()) {
                            it.title = context.getString(R.string.MarkerLocation)
                        }
                    }
                    val searchResults = storeResults(
                        searchInput = SearchInput.LocationInput(location = location),
                        searchResults = response?.addresses.orEmpty()
                    )
                    // The request id is taken from the first filtered result and is an empty
                    // string when no results are left.
                    val requestId = searchResults.firstOrNull()?.requestId.orEmpty()

                    searchResultData.value = AddressSearchResultData(
                        list = searchResults,
                        needShowResult = needShowResult,
                        voiceSearch = false,
                        query = null,
                        fromPoint = geoPoint,
                        requestId = requestId
                    )
                } else {
                    // Storing an empty list replaces the cache and the display items, so an
                    // earlier result is not left in place after a failed lookup.
                    val searchResults = storeResults(
                        searchInput = SearchInput.LocationInput(location = location),
                        searchResults = listOf()
                    )
                    if (response != null) {
                        // The region is not served: report it with the call center phone to use
                        val phoneToCall = remoteConfigManager
                            .getCachedString("crimeaCallcenterNumber")
                            .takeIf {
                                !it.isNullOrBlank()
                            } ?: authInteractor.getConfig()?.callCenterNumber.orEmpty()

                        throw RegionNotAvailableException(
                            response.message ?: context.getString(R.string.error),
                            CallCenterResolver.resolve(
                                remoteConfigManager = remoteConfigManager,
                                defaultPhone = phoneToCall,
                                reason = CallCenterReason.REGION_BLOCKED
                            )
                        )
                    } else {
                        val requestId = searchResults.firstOrNull()?.requestId.orEmpty()

                        searchResultData.value = AddressSearchResultData(
                            list = searchResults,
                            needShowResult = needShowResult,
                            voiceSearch = false,
                            query = null,
                            fromPoint = geoPoint,
                            requestId = requestId
                        )
                    }
                }
            } catch (ce: CancellationException) {
                // Cancellation is rethrown so a replaced or cancelled job ends quietly instead of
                // publishing an empty result and an error.
                throw ce
            } catch (e: Throwable) {
                // For any other failure, an empty list is published first so the screen clears its
                // results, and then the Throwable goes to error.
                searchResultData.value = AddressSearchResultData(
                    list = emptyList(),
                    needShowResult = needShowResult,
                    voiceSearch = false,
                    query = null,
                    fromPoint = geoPoint,
                    requestId = ""
                )
                errorData.value = e
            } finally {
                mapProgressData.value = false
            }
        }
    }

    /** True while addresses for a map position are being requested (loadMapAddresses). */
    fun getMapProgress(): LiveData<Boolean> = mapProgressData

    /**
     * Whether a picked point is first shown in the bottom panel for the user to confirm: when the
     * screen was opened on the map rather than on the address list.
     */
    fun isConfirmationRequired(): Boolean = !addressesListVisible

    /** Makes the city of the shown place details the selected city. */
    suspend fun applyPlaceDetailsCity() {
        // A negative id means no city was chosen, so nothing happens. Otherwise this suspends
        // until the city change job completes.
        placeDetails.id.takeIf { it >= 0 }?.let { cityId -> authInteractor.setCityById(cityId).join() }
    }

    fun canNavigateToMain(): Boolean = navigateToMainFlag

    fun getMapZoom(): Float {
        // Returns 0f when the primary settings or their radius are missing.
        return settingsInteractor.getPrimarySettings()?.nearMapObjectRadius?.toFloat() ?: 0f
    }

    fun getPlaceDetails(): PlaceDetails = placeDetails

    fun getPoiCategory(): String? = poiCategory

    fun getSelectedAddress(): RoutePointResponse? = selectedAddress

    fun getAddressItems(): List<AddressSearchResultItem>  {
        return addressItems
    }

    fun getCityAndLocation(): Pair<City?, Location?> {
        val city = authInteractor.getCity()
        // The authorize place is used only when both coordinates are non-zero; the Location built
        // from it has an empty provider name.
        val location = authInteractor.getConfig()?.authorizePlace?.takeIf {
            it.latitude != 0.0 && it.longitude != 0.0
        }?.let {
            Location("").apply {
                latitude = it.latitude ?: 0.0
                longitude = it.longitude ?: 0.0
            }
        }
        return city to location
    }

    suspend fun getSelectedCity(): City? {
        // Looks through every country's cities for the place details id. It returns null when the
        // countries are unavailable or no city matches.
        return countryInteractor.getCountries(onlyFromCache = false)?.let { countries ->
            countries.firstNotNullOfOrNull { country ->
                country.cities.find {
                    it.id == getPlaceDetails().id
                }
            }
        }
    }

    // Drops neighbour addresses from the results and remembers what is shown
    private fun storeResults(searchInput: SearchInput, searchResults: List<RoutePointResponse>): List<RoutePointResponse>  {
        // The cache is cleared first and rebuilt last, so for a short time getCacheOrEmpty can
        // return the empty fallback.
        cacheResult = null

        val unfilteredSearchResults = mutableListOf<RoutePointResponse>().apply {
            addAll(neighbourAddresses)
        }

        // Any result that matches a neighbour address passed in the arguments is removed before it
        // is cached or shown.
        val filteredSearchResults = searchResults.filterDuplicates(unfilteredSearchResults)

        // The display items are rebuilt from the filtered list, so getAddressItems and the cached
        // addresses always describe the same points.
        addressItems = filteredSearchResults.toAddressItems()
        cacheResult = LastAddresses(
            type = searchInput,
            addresses = filteredSearchResults
        )
        return filteredSearchResults
    }

    fun loadTextAddresses(
        query: String?,
        needShowResult: Boolean,
        voiceSearch: Boolean,
        loadFromStart: Boolean,
        delayMs: Long
    ) {
        searchJob?.cancel()
        searchJob = launch {
            try {
                delay(delayMs)
                val searchResults = addressesInteractor.searchRoutePoints(
                    pointIndex = pointIndex,
                    query = query,
                    placeId = getPlaceDetails().id,
                    voiceSearch = voiceSearch,
                    tariffIds = tariffIds,
                    poiCategory = getPoiCategory(),
                    orderGuid = null,
                    location = locationCenter.getLastLocation() ?: getCityAndLocation().second,
                    completeSearch = loadFromStart
                )

                // The previous query must be read before lastQueryResult is overwritten on the
                // next line.
                val previousQuery = lastQueryResult?.first
                //текущая последовательность запроса
                lastQueryResult = query to searchResults

                if (previousQuery != null) {
                    // This path handles a refinement: the new query contains the previous one and
                    // neither is empty, for example "main" followed by "main st". New distinct
                    // points are added to the collected ones. When the refined search finds
                    // nothing, the collected points are shown instead of an empty list.
                    if (query?.contains(previousQuery) == true && !query.isNullOrEmpty() && !previousQuery.isNullOrEmpty()) {
                        cachedRoutePoints.addAll(
                            searchResults.filterDuplicates(
                                cachedRoutePoints.toMutableList()
                            )
                        )
                        val addresses = if (searchResults.isEmpty()) {
                            storeResults(
                                searchInput = SearchInput.QueryInput(query = query.orEmpty()),
                                searchResults = cachedRoutePoints.toMutableList()
                            )
                        } else {
                            storeResults(
                                searchInput = SearchInput.QueryInput(query = query.orEmpty()),
                                searchResults = searchResults
                            )
                        }
                        val requestId = addresses.firstOrNull()?.requestId.orEmpty()

                        searchResultData.value = AddressSearchResultData(
                            list = addresses,
                            needShowResult = needShowResult,
                            voiceSearch = voiceSearch,
                            query = query,
                            fromPoint = null,
                            requestId = requestId
                        )
                        return@launch
                    }

                }
                // Any query that does not extend the previous one, including the first query,
                // starts a new collection made of the current results only.
                cachedRoutePoints.clear()
                cachedRoutePoints.addAll(searchResults)
                val addresses = storeResults(
                    searchInput = SearchInput.QueryInput(query = query ?: ""),
                    searchResults = searchResults
                )
                val requestId = addresses.firstOrNull()?.requestId.orEmpty()

                searchResultData.value = AddressSearchResultData(
                    list = addresses,
                    needShowResult = needShowResult,
                    voiceSearch = voiceSearch,
                    query = query,
                    fromPoint = null,
                    requestId = requestId
                )
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Throwable) {
                searchResultData.value = AddressSearchResultData(
                    list = emptyList(),
                    needShowResult = needShowResult,
                    voiceSearch = voiceSearch,
                    query = query,
                    fromPoint = null,
                    requestId = ""
                )
                errorData.value = e
            }
        }
    }

    /**
     * The delay is read from a remote config key that ends with the device MCC. It falls back to
     * 1000 ms when the key is missing or its value is not a number.
     */
    fun getSearchDelayMs(context: Context): Long {
        val deviceIdProvider = DeviceIdProvider(context, debugManager)
        val mcc = deviceIdProvider.getMcc()
        return remoteConfigManager
            .getCachedString(String.format("text_search_delay_ms_%s", mcc))
            ?.toLongOrNull() ?: 1000L
    }

    fun getTitle(context: Context): String {
        return when {
            selectedAddressTitle.isNotBlank() -> selectedAddressTitle
            pointIndex == 0 -> context.getString(R.string.PointOfDeparture)
            // With numberOfPoints = 3, point indexes 1 and 2 both get Destination; index 0 was
            // already handled above and gets PointOfDeparture.
            pointIndex == numberOfPoints - 1 || pointIndex == numberOfPoints - 2 -> context.getString(R.string.Destination)
            else -> context.getString(R.string.Address)
        }
    }

    fun isAuthorized(): Boolean = authInteractor.isLoggedIn()

    fun isCityFlagEnabled(): Boolean {
        return authInteractor.getLoginFlags()?.isCityFlag ?: false
    }

    fun isSearchRunning(): Boolean {
        // True only while a map or text lookup is pending or running; it becomes false after
        // completion, cancellation or cancelMapSearch.
        return searchJob?.isActive == true
    }

    fun isRouteVisible(): Boolean {
        return settingsInteractor.getPrimarySettings()?.highlightMapObjects == true
    }

    fun isNearLocation(loc: Location?): Boolean {
        // Compares the location with the authorize place from getCityAndLocation. The result is
        // false when either one is missing.
        return loc != null && getCityAndLocation().second?.let {
            MapUtils.isSameLocation(loc, it, 4)
        } ?: false
    }

    fun cancelMapSearch() {
        searchJob?.cancel()
        searchJob = null
    }

    fun isNearMapObjectCacheOnly(): Boolean {
        // Accepts "1", "yes" or "true" in any letter case; any other value, or no value, gives
        // false.
        val cached = remoteConfigManager.getCachedString("nearMapObjectInCacheOnly")
            ?.lowercase()
        return cached == "1" || cached == "yes" || cached == "true"
    }

    fun clearCache() {
        cacheResult = null
    }

    fun canOrderWithoutAddress(): Boolean {
        // Both the new design flag and the screen argument must be on.
        return newOrderController.isEnabled() && allowOrderWithoutAddress
    }

    fun getPreviousAddress() = previousAddress

    fun getCacheOrEmpty() = cacheResult ?: LastAddresses(SearchInput.EmptyInput, listOf())

    fun isSelectedAddressUsable(): Boolean {
        return (selectedAddress != null && MapUtils.isZeroCoordinate(selectedAddress?.latitude, selectedAddress?.longitude)) || addressesListVisible
    }

    fun resetPlaceDetails() {
        // Replaces the object, unlike setPlaceDetailsFrom, so references obtained earlier keep the
        // old values.
        placeDetails = PlaceDetails()
    }

    fun startGettingNearDrivers() {
        // Polling only starts for the first point and only when the screen was opened with near
        // drivers enabled; otherwise this call does nothing.
        val selectedAddress = getSelectedAddress().takeIf { showNearDrivers && pointIndex == 0 }
        if (selectedAddress != null) {
            val longitude = selectedAddress.longitude
            val latitude = selectedAddress.latitude
            // A missing or zero coordinate clears the driver list on the main thread instead of
            // starting a poll.
            if (longitude != null && latitude != null && longitude != 0.0 && latitude != 0.0) {
                // Any earlier poll is cancelled first, so only one loop runs at a time.
                nearDriversJob?.cancel()
                nearDriversJob = launch(Dispatchers.IO) {
                    while (isActive) {
                        // postValue is needed because this loop runs on the IO dispatcher and not
                        // on the main thread.
                        driverPositionsData.postValue(driverInteractor.loadDriverPositions(
                            location = MapUtils.createLocation(latitude = latitude, longitude = longitude),
                            tariffIds = tariffIds
                        ))
                        delay(
                            (debugManager.getLong(DebugKey.NearDriversRefreshInterval) ?: 10L).let {
                                TimeUnit.SECONDS.toMillis(it)
                            }
                        )
                    }
                }
            } else {
                driverPositionsData.value = emptyList()
            }
        }
    }

    fun cancelNearDrivers() {
        nearDriversJob?.cancel()
        nearDriversJob = null
    }

    private fun List<RoutePointResponse>.toAddressItems(): List<AddressSearchResultItem> {
        // The last known device location is read once and used for the distance of every item.
        val center = locationCenter.getLastLocation()
        return fold(mutableListOf()) { items, rp ->
            items.apply {
                val address = rp.getTitle(getSelectedCityId()).orEmpty()
                val subAddress = rp.subTitle(true)
                // A missing or malformed colour string becomes 0, and any failure while computing
                // the distance also becomes 0, so one bad point never stops the whole list.
                val colorImage = runCatching { Color.parseColor(rp.colorHex) }.getOrDefault(0)
                val distance = runCatching { MapUtils.distanceBetween(center, rp.location()).roundToInt() }.getOrDefault(0)
                add(
                    AddressSearchResultItem(
                        title = address,
                        subTitle = subAddress.orEmpty(),
                        markerColor = colorImage,
                        distanceFromUser = distance,
                        routePointResponse = rp
                    )
                )
            }
        }
    }

}
