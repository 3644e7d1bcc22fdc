/*
 * Logs bReplenishMoneyAccount each time the replenish-account click callback fires.
 */
package app.analytics3

import analytics2.AnalyticsSink

class ReplenishMoneyAnalytics(private val analytics: AnalyticsSink) : ReplenishMoneyListener {
    override fun replenishAccountClick() {
        analytics.logEvent("bReplenishMoneyAccount")
    }
}
