package com.priravik.priravik.struct

import app.model.MenuItem2
import com.priravik.priravik.struct.status.Status
import o7.b_2
import timestamps.LastChangesTimestamps

data class TripsResponse(
    @b_2("Orders")
    val trips: List<Status>? = null,

    @b_2("SharedIntercityOrders")
    val jointTrips: List<ShortJointTrip>? = null,

    @b_2("LastChanges")
    val lastChanges: LastChangesTimestamps? = null
) : SuccessMessageResponse() {

    /**
     * Builds a new list on every read, so changes to it never reach this response. Ordinary trips
     * come first, then joint trips. Null lists add nothing.
     */
    val allTrips: MutableList<MenuItem2>
        get() {
            val list = mutableListOf<MenuItem2>()
            trips?.let { list += it }
            jointTrips?.let { list += it }
            return list
        }
}
