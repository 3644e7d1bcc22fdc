/*
 * Keeps a LiveData of joint-trip info, an Int paired with a loading flag, in step with the order
 * draft and the latest calculation. Each calculation response sets or clears the pair. While its
 * shared intercity data is still loading, the response also starts a price lookup whose result
 * replaces the pair. An order change clears the pair and cancels that lookup once the route lacks
 * a start address or any further address. The order's route and date feed both the lookup and the
 * intent for the joint-trip screen.
 */
package com.priravik.priravik.feature.order

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.buildRoutePoints
import app.data.CalculateRepository
import app.data.OrderDraft
import app.interactor.JointTripsInteractor
import app.ui2.DateFormats
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.feature.joint_trip.JointTripActivity
import com.priravik.priravik.struct.CalculateResponse
import com.priravik.priravik.struct.Order
import com.priravik.priravik.struct.route_meta.RoutePoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import storage.KeyValueStore
import java.util.Date

class OrderJointTripsViewModel(
    private val orderRepository: OrderDraft,
    private val calculateRepository: CalculateRepository,
    private val jointTripsInteractor: JointTripsInteractor,
    private val memoryCache: KeyValueStore
) : ScopedViewModel() {

    /**
     * The first value is the trip count, or the looked-up price once a lookup finishes; the second
     * tells whether loading is still shown; null hides the info.
     */
    private val tripsInfo = MutableLiveData<Pair<Int, Boolean>?>()
    val tripsInfoLive: LiveData<Pair<Int, Boolean>?> = tripsInfo

    private var calculateJob : Job? = null

    private val currency: String
        get() = memoryCache["CURRENCY"] as? String ?: ""

    init {
        orderRepository.observeOrder()
            .filterNotNull()
            .onEach(::handleOrder)
            .catch {  }
            .launchIn(viewModelScope)
        calculateRepository.get()
            .onEach { handleCalculate(it.response) }
            .catch {  }
            .launchIn(viewModelScope)
    }

    private fun handleOrder(order: Order) {
        val routePoints = order.buildRoutePoints(currency)
        val currentRoutePoint = routePoints.firstOrNull()
        // runCatching turns the exception that subList throws for an empty route into null; a
        // route with a single point gives an empty list, so hasNextRoutePoints is false.
        val nextRoutePoints = routePoints.runCatching { subList(1, routePoints.size) }.getOrNull()
        val hasCurrentRoutePoint = currentRoutePoint?.address != null
        val hasNextRoutePoints = !nextRoutePoints?.mapNotNull { it.address }.isNullOrEmpty()
        // Trips info stays only while both the start and a further point have an address
        if (hasCurrentRoutePoint && hasNextRoutePoints) return

        calculateJob?.cancel()
        tripsInfo.value = null
    }

    private suspend fun handleCalculate(response: CalculateResponse?) {
        // Cancelling first keeps at most one lookup running, so an older lookup cannot overwrite
        // the info set by a newer response.
        calculateJob?.cancel()
        val tripsList = if (response?.sharedIntercity?.available == true) {
            (response.sharedIntercity?.tripsCount ?: 0) to (response.sharedIntercity?.loading ?: false)
        } else null
        tripsInfo.value = tripsList

        if (response?.sharedIntercity?.loading == true) {
            // When the lookup finishes, its result (0 when null) becomes the first value and
            // loading turns off.
            calculateJob = launch {
                val price = jointTripsInteractor.getPriceForRoute(fetchRoutePoints(), parseOrderDate())
                tripsInfo.value = (price ?: 0) to false
            }
        }
    }

    /**
     * The final flag is true only when the count is above zero and loading is hidden: 3 with false
     * gives true, while 3 with true or 0 with false gives false.
     */
    suspend fun getSearchJointTripsIntent(
        context: Context,
        tripsCount: Int,
        loadingVisible: Boolean
    ): Intent = JointTripActivity.createIntent(context, fetchRoutePoints(), parseOrderDate(), tripsCount > 0
            && !loadingVisible)

    private suspend fun fetchRoutePoints(): List<RoutePoint> {
        val order = orderRepository.order
        // Null route entries are dropped and each remaining one is wrapped in a RoutePoint with
        // null as its first argument.
        return order.route.filterNotNull().map { RoutePoint(null, it) }
    }

    /**
     * A missing or empty date yields null without a parse attempt.
     */
    private suspend fun parseOrderDate(): Date? = orderRepository.order.date?.takeIf { it.isNotEmpty() }?.let {
        DateFormats.getDateFormat().parse(it)
    }
}
