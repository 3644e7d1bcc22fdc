/*
 * Maps support callbacks to sink events: bLogin with source "support", and bAddSupport with the
 * key.
 */
package app.analytics3

import analytics2.AnalyticsSink

class SupportAnalytics(private val analytics: AnalyticsSink) : SupportCallbacks {

    override fun onLogin() {
        analytics.logEventParam("bLogin", "source", "support")
    }

    override fun onSupportAdded(key: String) {
        // A blank key is sent as a null id.
        analytics.logEventParam("bAddSupport", "id", key.takeIf { it.isNotBlank() })
    }
}
