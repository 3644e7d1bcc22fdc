/*
 * Logs one fixed event without parameters when the BrariTix screen opens and one when it is
 * cleared.
 */
package app.analytics3

import analytics2.AnalyticsSink

class BrariTixScreenAnalytics(
    private val analytics: AnalyticsSink
): BrariTixScreenTracker {
    override fun onBrariTixOpen() {
        analytics.logEvent("cBrariTixScreenOpen")
    }

    override fun onBrariTixClear() {
        analytics.logEvent("sClearBrariTixMain")
    }
}
