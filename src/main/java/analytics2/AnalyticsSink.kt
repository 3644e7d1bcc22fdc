package analytics2

/**
 * Modular analytics sink interface.
 * Each analytics implementation (Firebase, AppsFlyer, Debug, etc.) implements this interface.
 */
interface AnalyticsSink {
    /**
     * Called with the bare event name; the params variants cover events that carry data.
     */
    fun logEvent(name: String)
    fun logEventParam(name: String, paramName: String, paramValue: String?)
    fun logEventWithParams(name: String, params: Map<String, String?>?)
}

/** The parameters without the ones that have no value (for the trackers that take only values). */
internal fun Map<String, String?>.withoutNullValues(): Map<String, String> =
    entries.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
