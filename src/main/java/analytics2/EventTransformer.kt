package analytics2

import androidx.core.util.Pair

/**
 * Interface for transforming analytics events before they are sent to individual sinks.
 */
interface EventTransformer {
    /**
     * Transform an analytics event.
     *
     * @param analytics The target sink (used to determine which transformations to apply)
     * @param name The event name
     * @param params The event parameters
     * @return A pair of transformed event name and parameters, or null if the event should be dropped
     */
    fun transform(
        analytics: AnalyticsSink,
        name: String?,
        params: Map<String, String?>?
    ): Pair<String?, Map<String, String?>?>?
}
