/*
 * Logs the order-exit screen's events tagged with the order id that onScreenOpened read from the
 * intent. wGoOut fires only on the first onScreenStarted per instance, while bGoOut fires on every
 * confirm; the id is null if none was read.
 */
package app.analytics3

import analytics2.AnalyticsSink
import android.content.Intent

class OrderExitAnalytics(private val analytics: AnalyticsSink) : OrderExitListener {

    private var orderId: String? = null
    private var isFirstShow: Boolean = true

    override fun onScreenStarted() {
        if (isFirstShow) {
            isFirstShow = false
            analytics.logEventParam("wGoOut", "id", orderId)
        }
    }

    override fun onConfirmClicked() {
        analytics.logEventParam("bGoOut", "id", orderId)
    }

    override fun onScreenOpened(extras: Intent?) {
        orderId = extras?.getStringExtra("extraOrderId")
    }
}
