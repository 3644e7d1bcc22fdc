/*
 * Cleans event and parameter names and values for one target sink. All whitespace is removed from
 * names. For FirebaseEventLogger only, names are capped at 40 characters and values at 100.
 * Parameters whose key or value ends up null or empty are left out. The event is dropped (null)
 * when its name is null or empty, or when it becomes empty after stripping.
 */
package analytics2

import androidx.core.util.Pair

/**
 * Transformer that normalizes event names and parameter names and truncates parameter values.
 */
class EventNormalizer : EventTransformer {

    /**
     * For example, "Order Created" becomes "OrderCreated".
     */
    private fun normalizeEventName(eventName: String?, sink: AnalyticsSink): String? {
        // Remove whitespace characters
        val stripped = eventName?.let { name ->
            buildString {
                for (char in name) {
                    if (!char.isWhitespace()) {
                        append(char)
                    }
                }
            }
        }
        // Truncate to 40 characters if it's a Firebase event
        if (sink is FirebaseEventLogger && stripped?.isNotEmpty() == true) {
            // take(40) keeps the first 40 characters, so a 45-character name loses its last 5;
            // null and empty names skip this.
            return stripped?.take(40)
        }
        return stripped
    }

    /**
     * Uses the same rules as event names, for example "ride id" becomes "rideid".
     */
    private fun normalizeParamName(paramName: String?, sink: AnalyticsSink): String? {
        // Remove whitespace characters
        val stripped = paramName?.let { name ->
            buildString {
                for (char in name) {
                    if (!char.isWhitespace()) {
                        append(char)
                    }
                }
            }
        }
        // Truncate to 40 characters if it's a Firebase event
        if (sink is FirebaseEventLogger && stripped?.isNotEmpty() == true) {
            return stripped?.take(40)
        }
        return stripped
    }

    private fun truncateParamValue(paramValue: String?, sink: AnalyticsSink): String? {
        // Truncate to 100 characters if it's a Firebase event
        if (sink is FirebaseEventLogger && paramValue?.isNotEmpty() == true) {
            // Values of 100 characters or fewer come back unchanged.
            return paramValue?.take(100)
        }
        return paramValue
    }

    override fun transform(
        analytics: AnalyticsSink,
        name: String?,
        params: Map<String, String?>?
    ): Pair<String?, Map<String, String?>?>? {
        // This rejects null and empty names before any stripping.
        if (name.isNullOrEmpty()) return null

        val normalizedName = normalizeEventName(name, analytics)

        // Builds a new map and never touches the input, so null params give an empty map.
        val normalizedParams = mutableMapOf<String, String>()
        params?.keys?.forEach { key ->
            val normalizedKey = normalizeParamName(key, analytics)
            val normalizedValue = truncateParamValue(params[key], analytics)

            // Keys that differ only in whitespace, such as "a b" and "ab", collide here, and the
            // later one in iteration order wins.
            if (!normalizedKey.isNullOrEmpty() && !normalizedValue.isNullOrEmpty()) {
                normalizedParams[normalizedKey] = normalizedValue
            }
        }

        // A name of only whitespace, such as "   ", strips to "" and drops the event.
        return if (!normalizedName.isNullOrEmpty()) {
            Pair.create(normalizedName, normalizedParams)
        } else {
            null
        }
    }
}
