package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * What the app adds to a trip for showing times: when the login answer came locally
 * ([externalTimeStamp]) and on the server ([timestamp]), the driver arrival time limit and the
 * feed-time multiplier of the trip's category.
 */
data class TripExternalOptions(
    @SerializedName("ExternalTimeStamp") var externalTimeStamp: Long? = null,
    @SerializedName("Timestamp") var timestamp: Long? = null,
    @SerializedName("DriverArrivalTimeLimit") var driverArrivalTimeLimit: Int = 0,
    @SerializedName("FeedTimeMultiplier") var feedTimeMultiplier: Double? = null,
)
