/*
 * Tracks whether the device is connected and tells listeners when that changes. Each available or
 * lost callback launches a coroutine that re-reads connectivity under a mutex. It notifies
 * observers only when the new value differs from the stored one. Observers are added and removed
 * under the same mutex.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.core.content.ContextCompat
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NetworkManager(private val context: Context) {
    /**
     * Seeded at construction, so a later callback notifies only if the state has changed since
     * then.
     */
    private val connectedState = AtomicReference(isNetworkConnected())
    // Observers are keyed by their class name, so only one listener per class is kept
    private val observers = ConcurrentHashMap<String, NetworkChangeListener>()
    private val mutex = Mutex()

    init {
        // Any failure while registering is swallowed, which leaves the manager without change
        // notifications.
        kotlin.runCatching {
            val cm = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = notifyStatus()
                override fun onLost(network: Network) = notifyStatus()
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cm?.registerDefaultNetworkCallback(callback)
            } else {
                // Before API 24 there is no default-network callback, so cellular and Wi-Fi
                // networks are watched instead.
                cm?.registerNetworkCallback(
                    NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build(),
                    callback
                )
            }
        }
    }

    private fun notifyStatus() {
        GlobalScope.launch(
            CoroutineExceptionHandler { coroutineContext, throwable ->
                throwable.printStackTrace()
            }
        ) {
            mutex.withLock {
                val s = isNetworkConnected()
                // Example: the stored value is false and the new one is true, so getAndSet returns
                // false and observers get true; a repeated true event notifies nobody.
                if (connectedState.getAndSet(s) != s) {
                    observers.values.forEach { it.onStatusChanged(s) }
                }
            }
        }
    }

    suspend fun addNetworkObserver(callback: NetworkChangeListener) {
        mutex.withLock {
            // Classes without a canonical name, such as anonymous ones, all share the key "?" and
            // replace each other.
            observers[callback::class.java.canonicalName ?: "?"] = callback
        }
    }

    suspend fun removeNetworkObserver(callback: NetworkChangeListener): NetworkChangeListener? {
        return mutex.withLock {
            // Removal goes by class key, so it can drop a different instance of the same class.
            observers.remove(callback::class.java.canonicalName ?: "?")
        }
    }

    fun isNetworkConnected(): Boolean {
        // A missing service, or any exception while reading the active network, counts as not
        // connected.
        return kotlin.runCatching {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                ?.activeNetworkInfo
                ?.isConnected
                ?: false
        }.getOrDefault(false)
    }

    interface NetworkChangeListener {
        fun onStatusChanged(isConnected: Boolean)
    }

    companion object {
        fun addObserver(networkManager: NetworkManager, callback: NetworkChangeListener) {
            // The observer is added later on a GlobalScope coroutine, so it may not be registered
            // yet when this returns.
            GlobalScope.launch(
                CoroutineExceptionHandler { coroutineContext, throwable ->
                    throwable.printStackTrace()
                }
            ) {
                networkManager.addNetworkObserver(callback)
            }
        }

        fun removeObserver(networkManager: NetworkManager, callback: NetworkChangeListener) {
            GlobalScope.launch(
                CoroutineExceptionHandler { coroutineContext, throwable ->
                    throwable.printStackTrace()
                }
            ) {
                networkManager.removeNetworkObserver(callback)
            }
        }
    }
}
