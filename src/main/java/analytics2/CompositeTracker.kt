/*
 * Fans each event out to every sink, running a separate copy through the four transformers in
 * fixed order so each can tailor the event to the sink it is given. A sink whose final event name
 * is null or empty is skipped while the others still receive theirs.
 */
package analytics2

import androidx.core.util.Pair

class CompositeTracker(
    analytics: Set<AnalyticsSink>,
    formatEventHandler: EventTransformer,
    globalEventHandler: EventTransformer,
    currencyAttrHandler: EventTransformer,
    jsonParamsAttrHandler: EventTransformer,
) : AnalyticsSink {
    private val trackers: Set<AnalyticsSink> = analytics
    private val handlers: List<EventTransformer> = listOf(
        formatEventHandler, globalEventHandler, currencyAttrHandler, jsonParamsAttrHandler)

    override fun logEvent(name: String) {
        this.logEventWithParams(name, null)
    }

    override fun logEventParam(name: String, paramName: String, paramValue: String?) {
        this.logEventWithParams(name, mapOf(paramName to (paramValue ?: "")))
    }

    override fun logEventWithParams(name: String, paramsWithNulls: Map<String, String?>?) {
        trackers.forEach { tracker ->
            var event: Pair<String?, Map<String, String?>?>? = Pair.create(name, paramsWithNulls)
            // Each handler gets the previous handler's output; once one returns null, the later
            // ones see a null name and null params.
            handlers.forEach { handler ->
                event = handler.transform(tracker, event?.first, event?.second)
            }
            val eventData = event
            val eventName = eventData?.first
            if (!eventName.isNullOrEmpty()) {
                tracker.logEventWithParams(eventName, eventData?.second)
            }
        }
    }
}
