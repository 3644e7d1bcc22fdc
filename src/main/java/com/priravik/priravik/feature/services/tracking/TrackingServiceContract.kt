package com.priravik.priravik.feature.services.tracking

import android.content.Context
import com.priravik.priravik.feature.core.ServiceHost
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.status.Status
import kotlinx.coroutines.Job

/**
 * What TrackingService asks of its presenter (TrackingServicePresenterImpl, provided by
 * app/di/TrackingProviders): the cached active trips, tracking start and stop, and the trip
 * actions the ongoing notification offers.
 */
interface TrackingServiceContract {
    suspend fun confirmDriver(context: Context, tripId: Long): Boolean
    fun getStatusByTripId(tripId: Long?): Status?
    suspend fun isDriverWait(tripId: Long?): Boolean
    fun isCurrentTripFlagged(): Boolean
    fun notify(tripId: Long, type: String)
    fun getConnectionStatusText(): String?
    fun startTracking()
    suspend fun canShowCancelOrderNotification(tripId: Long?): Boolean
    suspend fun addWaitTime(orderId: Long): Any?
    fun getCachedTrips(): List<Status>?
    /** The cached active trips, as the reload handlers republish them. */
    fun getStatuses(): List<Status>? = getCachedTrips()
    fun stopTracking()
    fun acknowledgeNotification(tripId: Long, type: String)
    fun isAuthRequired(): Boolean
    fun updateCachedTrips(list: List<Status>?)
    suspend fun cancelTrip(id: Long, reason: KeyValue): Any?
    fun <V : ServiceHost?> init(view: V, any: Any?): Job
}
