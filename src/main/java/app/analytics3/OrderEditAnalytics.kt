/*
 * Logs choices from the order edit menu by key. Key close logs the cancel-back event; key 0 logs
 * the edit event with the order status code and the network state. Any other key logs nothing.
 */
package app.analytics3

import analytics2.AnalyticsSink
import app.network.NetworkManager
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.status.Status

class OrderEditAnalytics(private val analytics: AnalyticsSink, private val networkManager: NetworkManager): OrderChangeListener {

    override fun onOrderChanged(orderEditItem: KeyValue, orderStatus: Status?) {
        when {
            "close" == orderEditItem.key -> analytics.logEvent("bOrderCancelBack")
            "0" == orderEditItem.key -> {
                val params = mapOf(
                        Pair("st", orderStatus?.statusCode ?: ""),
                        Pair("net", if (networkManager.isNetworkConnected()) "1" else "0"))
                analytics.logEventWithParams("bOrderCEdite", params)
            }
        }
    }

}
