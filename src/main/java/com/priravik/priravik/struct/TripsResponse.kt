/*
 * Gson model of a trip list response carrying regular orders, shared intercity orders and change
 * timestamps. It exposes the lists under a second set of names and as one merged list.
 */
package com.priravik.priravik.struct

import app.model.Trip
import com.priravik.priravik.struct.status.Status
import com.google.gson.annotations.SerializedName
import timestamps.LastChangesTimestamps

data class TripsResponse(
    @SerializedName("Orders")
    val trips: List<Status>? = null,

    @SerializedName("SharedIntercityOrders")
    val jointTrips: List<ShortJointTrip>? = null,

    @SerializedName("LastChanges")
    val lastChanges: LastChangesTimestamps? = null
) : SuccessMessageResponse() {

    val orders: List<Status>?
        get() = trips

    val sharedIntercityOrders: List<ShortJointTrip>?
        get() = jointTrips

    /**
     * Builds a new list on each read, with orders before shared trips. Null lists are skipped, so
     * the result may be empty but never null.
     */
    val allTrips: MutableList<Trip>
        get() {
            val list = mutableListOf<Trip>()
            trips?.let { list += it }
            jointTrips?.let { list += it }
            return list
        }
}
