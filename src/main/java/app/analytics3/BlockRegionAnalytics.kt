/*
 * Logs one event without parameters when the blocked-region screen is shown and one when a call is
 * made from it.
 */
package app.analytics3

import analytics2.AnalyticsSink

class BlockRegionAnalytics(private val analytics: AnalyticsSink): BlockRegionTracker {

    override fun onBlockRegionCall() {
        analytics.logEvent("bBlkRegionCall")
    }

    override fun onBlockRegionShown() {
        analytics.logEvent("wBlkRegion")
    }
}
