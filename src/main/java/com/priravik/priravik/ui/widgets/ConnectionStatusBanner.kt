package com.priravik.priravik.ui.widgets

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.priravik.base.R

/**
 * A strip that says the device is offline. Attached to a screen ([attachTo]), it follows the
 * network while the screen is started: shown without a connection, hidden with one.
 */
class ConnectionStatusBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var owner: LifecycleOwner? = null
    private var callback: ConnectivityManager.NetworkCallback? = null

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) = startWatching()

        override fun onStop(owner: LifecycleOwner) = stopWatching()

        override fun onDestroy(owner: LifecycleOwner) = detach()
    }

    init {
        gravity = Gravity.CENTER
        if (text.isNullOrEmpty()) setText(R.string.ConnectionErrorMsg)
    }

    /**
     * Follows the network while [owner] is started. Attaching again (for example on every resume)
     * replaces the earlier attachment, so the callback is never registered twice.
     */
    fun attachTo(owner: LifecycleOwner) {
        if (this.owner === owner) {
            updateState()
            return
        }
        detach()
        this.owner = owner
        owner.lifecycle.addObserver(lifecycleObserver)
    }

    private fun detach() {
        stopWatching()
        owner?.lifecycle?.removeObserver(lifecycleObserver)
        owner = null
    }

    private fun startWatching() {
        if (callback != null) return
        val cm = ContextCompat.getSystemService(context, ConnectivityManager::class.java) ?: return
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = postState()

            override fun onLost(network: Network) = postState()
        }
        // Some devices refuse the registration (too many callbacks); the banner then only shows the
        // state at the moment it is attached.
        runCatching { cm.registerDefaultNetworkCallback(networkCallback) }.onSuccess { callback = networkCallback }
        updateState()
    }

    private fun stopWatching() {
        val networkCallback = callback ?: return
        callback = null
        val cm = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
        runCatching { cm?.unregisterNetworkCallback(networkCallback) }
    }

    private fun postState() {
        mainHandler.post { updateState() }
    }

    private fun updateState() {
        visibility = if (isConnected()) View.GONE else View.VISIBLE
    }

    private fun isConnected(): Boolean {
        val cm = ContextCompat.getSystemService(context, ConnectivityManager::class.java) ?: return true
        val capabilities = runCatching { cm.getNetworkCapabilities(cm.activeNetwork) }.getOrNull() ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    override fun onDetachedFromWindow() {
        detach()
        super.onDetachedFromWindow()
    }
}
