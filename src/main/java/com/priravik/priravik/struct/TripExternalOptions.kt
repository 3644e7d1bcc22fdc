package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class TripExternalOptions(
    @SerializedName("DriverArrivalTimeLimit") var driverArrivalTimeLimit: String? = null,
    @SerializedName("ExternalTimeStamp") var externalTimeStamp: String? = null,
    @SerializedName("FeedTimeMultiplier") var feedTimeMultiplier: String? = null,
    @SerializedName("Timestamp") var timestamp: String? = null,
)
