/*
 * Maps each Kaspro call to one fixed sink event. Opening the menu and its three actions all use
 * bKasproMenu and differ only by action code 0 to 3. The promotion call is the only one that
 * builds a param map.
 */
package app.analytics3

import analytics2.AnalyticsSink

class KasproAnalyticsImpl(private val analytics: AnalyticsSink): KasproAnalytics {
    override fun trackMenuOpen() {
        // Opening the menu counts as action 0; trackMenuAction1 to 3 log codes 1, 2 and 3 under
        // the same event.
        analytics.logEventParam("bKasproMenu", "action", "0")
    }

    override fun trackSend() {
        analytics.logEvent("bKasproSend")
    }

    override fun trackTopUpType(type: String?) {
        analytics.logEventParam("bKasproTopUpType", "type", type)
    }

    override fun trackSendStatus(isSuccess: Boolean) {
        analytics.logEventParam("bKasproSendStatus", "status", if (isSuccess) "ok" else "error")
    }

    override fun trackMenuAction1() {
        analytics.logEventParam("bKasproMenu", "action", "1")
    }

    override fun trackMenuAction2() {
        analytics.logEventParam("bKasproMenu", "action", "2")
    }

    override fun trackMenuAction3() {
        analytics.logEventParam("bKasproMenu", "action", "3")
    }

    override fun trackMenuPromotion(promotion: String?, isActive: Boolean) {
        analytics.logEventWithParams(
            "wMenuKaspro",
            mapOf(Pair("promotion", promotion ?: ""), Pair("isActive", isActive.to01()))
        )
    }

    override fun trackRegister() {
        analytics.logEvent("bKasproReg")
    }


}
