package analytics2

import androidx.core.util.Pair

/**
 * Transformer that packs the parameters of "bOrder" and "DEVICE_INFO" events into a "parameters"
 * JSON string, keeping the excluded parameters at the top level.
 * This skips FirebaseEventLogger and SessionAnalytics sinks.
 */
class ExcludedParamsTransformer(
    private val excludeEvents: List<String>?
) : EventTransformer {

    private val gson = com.google.gson.Gson()

    /**
     * Firebase and session sinks get the params as they are, never packed into JSON.
     */
    private fun isNotFilteredSink(sink: AnalyticsSink): Boolean {
        return sink !is FirebaseEventLogger && sink !is SessionAnalytics
    }

    private fun isOrderOrDeviceEvent(name: String?): Boolean {
        return name == "bOrder" || name == "DEVICE_INFO"
    }

    override fun transform(
        analytics: AnalyticsSink,
        name: String?,
        params: Map<String, String?>?
    ): Pair<String?, Map<String, String?>?>? {
        // Only an empty name drops the event; a null name passes through unchanged.
        if (name != null && name.isEmpty()) return null

        if (isOrderOrDeviceEvent(name) && isNotFilteredSink(analytics)) {
            val allParams = mutableMapOf<String, String?>()
            val excludedParamsMap = mutableMapOf<String, String?>()

            // Extract excluded parameters
            excludeEvents?.forEach { key ->
                if (key.isNotEmpty() && params?.containsKey(key) == true) {
                    // A key that is present with a null value is kept as an empty string at the
                    // top level.
                    excludedParamsMap[key] = params?.get(key) ?: ""
                    // Remove from the original params if they are mutable
                    if (params is MutableMap) {
                        params.remove(key)
                    }
                }
            }

            // Add remaining params to parameters JSON
            params?.let {
                // If serializing fails, "parameters" is left out and only the excluded keys are
                // sent.
                runCatching {
                    val json = gson.toJson(it)
                    allParams["parameters"] = json
                }
            }

            // Add excluded params back
            if (excludedParamsMap.isNotEmpty()) {
                // Added after "parameters", so an excluded key named "parameters" replaces the
                // JSON.
                allParams.putAll(excludedParamsMap)
            }

            return Pair.create(name, allParams)
        }

        return Pair.create(name, params)
    }
}
