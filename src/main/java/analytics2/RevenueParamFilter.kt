/*
 * Drops events with an empty name and, for order events, strips REVENUE and CURRENCY from the
 * params for any sink other than the four listed types. Other events pass through unchanged.
 */
package analytics2

import androidx.core.util.Pair

class RevenueParamFilter : EventTransformer {
    private fun isOrderEvent(name: String?): Boolean {
        return name == "bOrder" || name == "sOrderCancel"
    }

    override fun transform(
        analytics: AnalyticsSink,
        input: String?,
        params: Map<String, String?>?
    ): Pair<String?, Map<String, String?>?>? {
        // A null name is not dropped here; it passes through and the composite skips it later.
        if (input != null && input.isEmpty()) {
            return null
        }

        if (isOrderEvent(input)) {
            // Copied so that removing keys for one sink does not change the params that other
            // sinks receive.
            val processed = if (params != null) HashMap(params) else HashMap<String, String?>()

            // Only these sinks receive revenue and currency
            when (analytics) {
                is AppsFlyerTracker,
                is FirebaseEventLogger,
                is MetrixTracker,
                is DebugEventLogger -> { }
                else -> {
                    processed.remove("REVENUE")
                    processed.remove("CURRENCY")
                }
            }

            return Pair.create(input, processed)
        }

        return Pair.create(input, params)
    }
}
