/*
 * Process-wide holder that lazily builds one audio-focus controller and one media-session
 * controller, and keeps a thread-safe set of objects registered with it.
 */
package voip

import android.os.Build

object AudioComponents {

    val platform: AudioFocusController by lazy {
        // Chosen once, on first access: API 26 (O) and later get ApiAudioFocusController, older
        // devices get the legacy one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ApiAudioFocusController() else LegacyAudioFocusController()
    }

    val generator by lazy {
        MediaSessionController()
    }

    /**
     * Set backed by a concurrent map, so register and unregister can run from any thread;
     * registering twice keeps one entry.
     */
    private val subscribers = java.util.Collections.newSetFromMap(java.util.concurrent.ConcurrentHashMap<Any, Boolean>())

    /** The holder itself: services register with it while they handle a call. */
    fun get(): AudioComponents = this

    fun register(subscriber: Any) {
        subscribers.add(subscriber)
    }

    fun unregister(subscriber: Any) {
        subscribers.remove(subscriber)
    }
}
