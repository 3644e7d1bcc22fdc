/*
 * A Gson request body for a joint-trip search. It sends two route points under From and To, plus a
 * date-time string and a cache GUID.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class SearchJointTripsBody(
    @SerializedName("From")
    private var isEmulator: JointTripRoutePoint? = null,
    @SerializedName("To")
    private var ssid: JointTripRoutePoint? = null,
    @SerializedName("DateTime")
    private var dateTime: String? = null,
    @SerializedName("CacheGuid")
    private var cacheGuid: String? = null
) {
    /**
     * The string uses the Kotlin property names, so log output shows isEmulator and ssid where the
     * JSON has From and To.
     */
    override fun toString() =
        "SearchJointTripsBody(" +
                "isEmulator=$isEmulator, " +
                "ssid=$ssid, " +
                "dateTime=$dateTime, " +
                "cacheGuid=$cacheGuid" +
                ")"
}
