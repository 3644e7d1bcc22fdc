package app.ui2

/**
 * Why the call center is being offered, each with the remote config key that may hold the
 * number to call in that case.
 */
enum class CallCenterReason(val remoteConfigKey: String) {
    /** The app lost its connection to the service. */
    NO_CONNECTION("noConnectionCallcenterNumber"),

    /** The service is not available in the user's region. */
    REGION_BLOCKED("crimeaCallcenterNumber"),
}
