/*
 * Holds the trips screen state as LiveData: an authorization flag, the trip list paired with the
 * account's city id, and a loading flag. On creation it publishes cached trips if there are any,
 * and otherwise fetches them in a delayed coroutine. Later lists arrive through the TripsListView
 * callback once subscribeTrips registers this instance, or through updateTrips. copyTrip either
 * repeats a common trip through the order interactor or turns a short joint trip into an intercity
 * deep link.
 */
package com.priravik.priravik.feature.main.trips

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics3.OrderDetailsListener
import app.common.sendDeepLink
import app.interactor.AuthInteractor
import app.interactor.OrderInteractor
import app.interactor.PaymentsInteractor
import app.interactor.TariffRepository
import app.interactor.TripsApi
import app.interactor.TripsListView
import app.model.Trip
import app.model.TripType
import storage.KeyValueStore
import app.ui2.AppUtils
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.ShortJointTrip
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.status.Status
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TripsViewModel(
    private val authInteractor: AuthInteractor,
    private val paymentsInteractor: PaymentsInteractor,
    private val tariffsInteractor: TariffRepository,
    private val tripsInteractor: TripsApi,
    private val orderInteractor: OrderInteractor,
    private val tripsAnalytics: OrderDetailsListener,
    private val memoryCache: KeyValueStore
) : ScopedViewModel(), TripsListView {

    private val _authorized = MutableLiveData<Boolean>()
    val authorizedLiveData: LiveData<Boolean> = _authorized

    /**
     * The Int is the account's city id at the moment of posting, or -1 when the account has no
     * city.
     */
    private val _trips = MutableLiveData<Pair<List<Trip>, Int>>()
    val tripsLiveData: LiveData<Pair<List<Trip>, Int>> = _trips

    private val _loading = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> = _loading

    /**
     * Only the initial load in init assigns this; onTripsLoaded drops incoming lists while this
     * job is still active.
     */
    private var loadJob: Job? = null

    init {
        if (checkAuthorized()) {
            // A missing or non-list cache entry becomes null through the safe cast, and an empty
            // list counts as a miss, so both fall through to the network load.
            val cachedTrips = memoryCache.get("Trips") as? List<Trip>
            if (!cachedTrips.isNullOrEmpty()) {
                // init may run off the main thread, so each update uses value on the main thread
                // and postValue elsewhere.
                if (AppUtils.isMainThread()) _loading.value = false else _loading.postValue(false)
                val trips = cachedTrips to currentCityId()
                if (AppUtils.isMainThread()) _trips.value = trips else _trips.postValue(trips)
            } else {
                if (AppUtils.isMainThread()) _loading.value = true else _loading.postValue(true)
                // The fetch starts after a 500 ms delay, and loading is cleared only when the
                // result is posted.
                loadJob = launch {
                    delay(500)
                    val trips = tripsInteractor.getTrips(true, false)
                    _loading.postValue(false)
                    _trips.postValue(trips to currentCityId())
                }
            }
        } else {
            // Without login the screen gets an empty list and no loading indicator, and nothing is
            // fetched.
            if (AppUtils.isMainThread()) _loading.value = false else _loading.postValue(false)
            val trips = emptyList<Trip>() to currentCityId()
            if (AppUtils.isMainThread()) _trips.value = trips else _trips.postValue(trips)
        }
    }

    private fun checkAuthorized(): Boolean {
        val isAuthorized = authInteractor.isLoggedIn()
        // postValue is used even on the main thread, so observers see the flag asynchronously, and
        // every call posts it again.
        _authorized.postValue(isAuthorized)
        return isAuthorized
    }

    private fun currentCityId(): Int {
        return authInteractor.getAccount().city?.id ?: -1
    }

    private fun getPaymentMethod(trip: Status?) =
        paymentsInteractor.getPaymentMethodById(trip?.paymentMethodId, trip?.paymentMethodType)

    /**
     * A null tariffId gives an empty id list, so firstOrNull returns null instead of failing.
     */
    private fun getTariff(trip: Status?): Tariff? =
        tariffsInteractor.getTariffsByIds(listOfNotNull(trip?.tariffId)).firstOrNull()

    fun trackTripSelected(item: Trip) {
        // Only common trips that are also Status instances are reported; anything else is ignored
        // silently.
        if (TripType.COMMON_TRIP == item.type) {
            (item as? Status)?.also {
                tripsAnalytics.onOrderDetails(
                    it,
                    getPaymentMethod(it),
                    getTariff(it)
                )
            }
        }
    }

    /**
     * Returns the launched job for the two handled trip types and null for any other type. The
     * trip is fetched again by its endTime rather than using item directly.
     */
    fun copyTrip(context: Context, item: Trip, isAsNewTrip: Boolean): Job? {
        when (item.type) {
            TripType.COMMON_TRIP -> {
                return launch {
                    tripsInteractor.getTrip(item.endTime)?.also {
                        (it as? Status)?.also {
                            tripsAnalytics.onReturnOrRepeat(
                                it,
                                !isAsNewTrip,
                                getPaymentMethod(it),
                                getTariff(it)
                            )
                            // isAsNewTrip false means a return trip, which is why analytics
                            // receives the negated flag.
                            orderInteractor.repeatTrip(it, isAsNewTrip)
                        }
                    }
                }
            }
            TripType.SHORT_JOINT_TRIP -> {
                return launch {
                    tripsInteractor.getTrip(item.endTime)?.also {
                        (it as? ShortJointTrip)?.also { orderTrip ->
                            // A return trip swaps the start and destination points
                            val startPoint = if (isAsNewTrip) 0 else 1
                            // For example, a new trip goes from points[0] to points[1], while a
                            // return trip goes from points[1] to points[0]. If either point is
                            // missing, the coroutine ends without sending a link.
                            val destinationPoint = if (isAsNewTrip) 1 else 0
                            (orderTrip.points?.getOrNull(startPoint) to orderTrip.points
                                ?.getOrNull(destinationPoint))
                                .also { (startPoint, destinationPoint) ->
                                    if (startPoint == null || destinationPoint == null) return@launch
                                    // Null place ids or coordinates are sent as empty strings, and
                                    // null names as empty strings through orEmpty.
                                    context.sendDeepLink(
                                        "createintercityorder",
                                        mapOf(
                                            "startPlaceId" to "${startPoint.placeId ?: ""}",
                                            "startPlaceName" to startPoint.placeName.orEmpty(),
                                            "startAddressName" to startPoint.addressName.orEmpty(),
                                            "startLatitude" to "${startPoint.latitude ?: ""}",
                                            "startLongitude" to "${startPoint.longitude ?: ""}",
                                            "endPlaceId" to "${destinationPoint.placeId ?: ""}",
                                            "endPlaceName" to destinationPoint.placeName.orEmpty(),
                                            "endAddressName" to destinationPoint.addressName.orEmpty(),
                                            "endLatitude" to "${destinationPoint.latitude ?: ""}",
                                            "endLongitude" to "${destinationPoint.longitude ?: ""}"
                                        )
                                    )
                                }
                        }
                    }
                }
            }
            else -> Unit
        }
        return null
    }

    suspend fun isTripAvailable(trip: Trip): Boolean {
        // The availability answer is whatever removeTrip returns for the trip's endTime.
        return tripsInteractor.removeTrip(trip.endTime)
    }

    override fun onTripsLoaded(trips: List<Trip>?) {
        // This keeps an observer callback from overriding the initial load while that load is
        // running.
        if (loadJob?.isActive == true) {
            return
        }
        _loading.postValue(false)
        // A null list is published as an empty list.
        _trips.postValue((trips ?: emptyList()) to currentCityId())
    }

    fun subscribeTrips() {
        if (checkAuthorized()) {
            // Only logged-in users are registered, but unsubscribeTrips removes this instance
            // regardless of login.
            tripsInteractor.addTripsUpdatesObserver(this)
        }
    }

    fun unsubscribeTrips() {
        tripsInteractor.removeTripsUpdatesObserver(this)
    }

    fun updateTrips(canceledTripsOnly: Boolean) {
        launch {
            if (!checkAuthorized()) {
                return@launch
            }
            // When canceledTripsOnly is true, the fetched list is not published here. Only a full
            // fetch goes through onTripsLoaded, which still yields to an active initial load.
            tripsInteractor.getTrips(canceledTripsOnly, canceledTripsOnly)?.let {
                if (!canceledTripsOnly) {
                    onTripsLoaded(it)
                }
            }
        }
    }
}
