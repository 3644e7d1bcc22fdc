/*
 * Holds one trip while a driver is confirmed and publishes it through LiveData. It also sends Unit
 * events telling the view to finish (readyEvent), re-check (checkEvent) or repeat the arrival
 * notice (arrivedEvent). Startup reads the trip from the memory cache or the interactor. Only an
 * enabled trip subscribes the model to trip updates and starts the notice loop. Later updates
 * reload the trip, and onCleared undoes both.
 */
package com.priravik.priravik.feature.confirm_driver

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.interactor.TripsInteractor
import app.interactor.TripsListView
import app.interactor.TariffRepository
import app.model.Trip
import storage.KeyValueStore
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.status.Status
import com.priravik.tools.remoteconfig.RemoteConfigManager
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfirmDriverViewModel(
    private val tripsInteractor: TripsInteractor,
    private val tariffsInteractor: TariffRepository,
    private val remoteConfig: RemoteConfigManager,
    private val memoryCache: KeyValueStore,
    orderId: Long?
) : ScopedViewModel(),
    TripsListView {

    private val orderData = MutableLiveData<Trip>()
    val orderLive: LiveData<Trip>
        get() = orderData

    /**
     * True only when the trip is a Status whose first tariff maps to the CAR category and the
     * remote flag reads 1, yes or true in any case; e.g. "YES" gives true, while "0" or no value
     * gives false.
     */
    val forfeitWarning = orderLive.map {
        val category = tariffsInteractor.getCategoryById((it as? Status)?.tariffIds?.firstOrNull())
        if (category?.categoryCode == "CAR") {
            val value = remoteConfig.getCachedString("showForfeitWarningOnTripAndConfirmDriverScreens")
            value != null && value.lowercase(Locale.ROOT).let { it == "1" || it == "yes" || it == "true" }
        } else false
    }

    private val _checkEvent = MutableLiveData<Unit>()
    val checkEvent: LiveData<Unit>
        get() = _checkEvent

    private val _readyEvent = MutableLiveData<Unit>()
    val readyEvent: LiveData<Unit>
        get() = _readyEvent

    private val _arrivedEvent = MutableLiveData<Unit>()
    val arrivedEvent: LiveData<Unit>
        get() = _arrivedEvent

    private val _loadingState = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean>
        get() = _loadingState

    private var notificationJob: Job? = null

    init {
        // With no id there is nothing to confirm, so the view is told to finish at once.
        if (orderId == null) {
            _readyEvent.value = Unit
        } else {
            launch {
                // Cached trips are matched on endTime against the id; only on a miss does it
                // switch to IO, show loading and query the interactor.
                val order = (memoryCache.get("Trips") as? List<Trip>)
                    ?.find {
                        it.endTime == orderId
                    }
                    ?: withContext(Dispatchers.IO) {
                        _loadingState.postValue(true)
                        tripsInteractor.loadTrip(orderId) ?: tripsInteractor.getTrip(orderId, true)
                    }
                // Covers both a null result and a disabled trip.
                if (order?.isEnabled != true) {
                    _readyEvent.postValue(Unit)
                } else {
                    orderData.postValue(order)
                    _loadingState.postValue(false)
                    // Subscribing and the notice loop begin only for an enabled trip; onCleared
                    // reverses both.
                    tripsInteractor.addTripsUpdatesObserver(this@ConfirmDriverViewModel)
                    startNotifications()
                }
            }
        }
    }

    private fun checkOrder() {
        launch {
            // With no held trip the result is null, which finishes the screen like a disabled one.
            val order = orderData.value?.let { tripsInteractor.loadTrip(it.endTime) }
            if (order?.isEnabled == true) {
                orderData.postValue(order)
            }
            else {
                _readyEvent.postValue(Unit)
            }
        }
    }

    private fun startNotifications() {
        // Stops a second loop from starting while one is running.
        if (notificationJob?.isActive == true) return
        // Posts arrivedEvent at once, then every 5 seconds until cancelled.
        notificationJob = launch(Dispatchers.Main) {
            while (isActive) {
                _arrivedEvent.postValue(Unit)
                delay(TimeUnit.SECONDS.toMillis(5))
            }
        }
    }

    private fun stopNotifications() {
        notificationJob?.cancel()
        notificationJob = null
    }

    override fun onCleared() {
        super.onCleared()
        stopNotifications()
        tripsInteractor.removeTripsUpdatesObserver(this)
    }

    fun confirm(message: String) {
        _loadingState.value = true
        launch {
            try {
                // If the interactor already has the trip, the screen finishes and loading stays
                // on; any other outcome, including no held trip, goes through the catch to the
                // reload below.
                if (tripsInteractor.hasTrip(
                        requireNotNull(orderData.value)
                            .endTime
                    )
                ) {
                    _readyEvent.postValue(Unit)
                    return@launch
                }
                throw IllegalStateException()
            } catch (exc: Exception) {
                // Not confirmed: reload the order below
            }
            _loadingState.postValue(false)
            orderData.postValue(orderData.value?.let { tripsInteractor.loadTrip(it.endTime) })
            // Tells the view to check again after the reload.
            _checkEvent.postValue(Unit)
        }
    }

    override fun onTripsLoaded(trips: List<Trip>?) {
        // Every update, whatever the list holds, re-checks the one held trip.
        checkOrder()
    }

    fun refreshOrder() = checkOrder()
}
