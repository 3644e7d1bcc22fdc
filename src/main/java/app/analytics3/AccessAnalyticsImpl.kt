/*
 * Implements the access contract by sending each call to the injected sink as one event. The
 * request event also turns a string resource id into a button code.
 */
package app.analytics3

import analytics2.AnalyticsSink
import analytics2.QueryParams
import com.priravik.base.R

class AccessAnalyticsImpl(private val analytics: AnalyticsSink) : AccessAnalytics {

    override fun trackAccessRequest(type: String, nameRes: Int) {
        analytics.logEventWithParams("bRequestAccess", QueryParams.withParams(LinkedHashMap(),
                "type" to type, "bname" to when (nameRes) {
            R.string.continue_btn -> "1"
            R.string.AskPermission -> "2"
            R.string.Preferences -> "3"
            else -> ""
        }))
    }

    override fun trackAccess(type: String) {
        analytics.logEventParam("wAccess", "type", type)
    }

    override fun trackSkipAccess(type: String) {
        analytics.logEventParam("bSkipAccess", "type", type)
    }
}
