package app.model

import app.json.JsonName

/**
 * The JSON keys come from JsonName (From, To, DateTime, CacheGuid), not from the property names.
 */
data class SearchJointTripsBody(
    @JsonName("From")
    private var isEmulator: JointTripRoutePoint? = null,
    @JsonName("To")
    private var ssid: JointTripRoutePoint? = null,
    @JsonName("DateTime")
    private var dateTime: String? = null,
    @JsonName("CacheGuid")
    private var cacheGuid: String? = null
) {
    /**
     * This prints the property names, not the JSON keys.
     */
    override fun toString() =
        "SearchJointTripsBody(" +
                "isEmulator=$isEmulator, " +
                "ssid=$ssid, " +
                "dateTime=$dateTime, " +
                "cacheGuid=$cacheGuid" +
                ")"
}
