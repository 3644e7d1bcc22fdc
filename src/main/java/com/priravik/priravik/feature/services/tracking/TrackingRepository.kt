/*
 * Contract for trip tracking. Plain calls cover the tracking state, the trip token and the stored
 * statuses, and record or post trip events. Suspend calls prepare, cancel, check, reject and
 * finish trips, so they must be called from a coroutine.
 */
package com.priravik.priravik.feature.services.tracking

import android.content.Context
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.status.Status

interface TrackingRepository {
    fun isTracking(): Boolean
    fun stopTracking()
    fun getTripToken(): String?
    fun clearStatuses()
    fun hasPendingUpdates(): Boolean
    fun findStatus(id: Long?): Status?
    fun getStatuses(): List<Status>?
    fun setStatuses(statuses: List<Status>?)
    fun saveTripEvent(tripId: Long, eventType: String)
    suspend fun prepareTrip(context: Context, tripId: Long): Boolean
    suspend fun cancelTrip(tripId: Long?): Boolean
    suspend fun isTripStarted(tripId: Long?): Boolean
    suspend fun rejectTrip(tripId: Long, reason: KeyValue): SuccessMessageResponse
    fun postTripEvent(tripId: Long, eventType: String)
    suspend fun finishTrip(tripId: Long): SuccessMessageResponse
}
