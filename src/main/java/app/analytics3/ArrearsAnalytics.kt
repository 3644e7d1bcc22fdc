/*
 * Logs arrears events. When arrears are shown, it also reads the default payment method from
 * PaymentsInteractor at that moment and reports whether it has any bank card.
 */
package app.analytics3

import analytics2.AnalyticsSink
import app.interactor.PaymentsInteractor

class ArrearsAnalytics(
    private val analytics: AnalyticsSink,
    private val paymentsInteractor: PaymentsInteractor
): ArrearsTracker {

    override fun onArrearsShown(isArrears: Boolean) {
        val params = mutableMapOf(Pair("is_arrears", if (isArrears) "1" else "0"))
        if (isArrears) {
            // Added only when isArrears is true; a missing default method or an empty card list
            // gives "0".
            params["is_card"] = paymentsInteractor.defaultPaymentMethod?.bankCards.isNullOrEmpty().not().let {
                if (it) "1" else "0"
            }
        }

        analytics.logEventWithParams("wArrears", params)
    }

    override fun onArrearsOpen() {
        analytics.logEvent("bArrears")
    }

    override fun onArrearsAction(type: String?) {
        analytics.logEventParam("bArrearsAction", "type", type)
    }

    override fun onArrearsMore(count: Int) {
        analytics.logEventParam("wArrearsMore", "count", count.toString())
    }
}
