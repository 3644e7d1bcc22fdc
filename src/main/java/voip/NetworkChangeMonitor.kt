/*
 * Watches cellular and Wi‑Fi networks and reports connectivity changes to a Boolean callback.
 * register and unregister each act at most once in a row, guarded by the registered flag.
 * onAvailable remembers the network's hash and skips the first report after registration. onLost
 * sets the hash to 0, which isConnected reads as disconnected.
 */
package voip

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

internal class NetworkChangeMonitor(
    private val callback: (isConnected: Boolean) -> Unit
) : ConnectivityManager.NetworkCallback() {

    private val networkRequest: NetworkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .build()

    private var registered = false

    private var lastNetworkHash: Int? = null

    /**
     * A positive hash means connected; null before any event, or 0 after onLost, means not
     * connected.
     */
    private val isConnected
        get() = (lastNetworkHash ?: 0) > 0

    fun unregister(context: Context) {
        if (registered) {
            registered = false
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            connectivityManager?.unregisterNetworkCallback(this)
        }
    }

    fun register(context: Context) {
        if (!registered) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            connectivityManager?.registerNetworkCallback(networkRequest, this)
            registered = true
        }
    }

    override fun onAvailable(network: Network) {
        runCatching {
            val networkHash = network.hashCode()
            // Example: the first onAvailable with hash 42 stores 42 without notifying. A later one
            // with 57 notifies true, and a repeat with 57 does nothing. After onLost stores 0,
            // hash 57 notifies again.
            val mustNotify = (lastNetworkHash == null || networkHash != lastNetworkHash)
            if (mustNotify) {
                val previousHash = lastNetworkHash
                lastNetworkHash = networkHash
                if (previousHash != null) {
                    // Излишнее событие вызова обработчика при регистрации обратного вызова. Отбрасываем.
                    // Все последующие вызовы обработчика связаны с событиями изменения состояния сети
                    callback(isConnected)
                }
            }
        }
    }

    override fun onLost(network: Network) {
        lastNetworkHash = 0
        callback(isConnected)
    }

}
