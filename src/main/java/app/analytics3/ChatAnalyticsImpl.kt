/*
 * Sends one fixed chat event to the AnalyticsSink each time track is called.
 */
package app.analytics3

import analytics2.AnalyticsSink

class ChatAnalyticsImpl(private val analytics: AnalyticsSink) : ActionAnalytics {

    override fun track() {
        analytics.logEvent("sChatSent")
    }

}
