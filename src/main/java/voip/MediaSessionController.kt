/*
 * Opens an active media session that turns media button intents into key events for a listener.
 * start must run before button events can arrive. stop drops the listener and releases the session
 * only while it is still active.
 */
package voip

import android.content.Context
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent

/**
 * Контроллер управления медиа-сессией
 */
class MediaSessionController : MediaSessionCompat.Callback() {

    private var session: MediaSessionCompat? = null

    private var listener: KeyEventListener? = null

    fun start(context: Context, keyEventListener: KeyEventListener?) {
        listener = keyEventListener

        session = MediaSessionCompat(context, "com.example.voiplib.session").apply {
            setCallback(this@MediaSessionController)
            isActive = true
        }
    }

    fun stop(context: Context?) {
        listener = null

        session?.run {
            if (isActive) {
                setCallback(null)
                release()
            }
        }
    }


    /**
     * Returns true even when the intent has no key event or the listener throws, so the button
     * event always counts as handled; runCatching swallows such failures.
     */
    override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
        runCatching {
            val keyEvent = mediaButtonEvent.getParcelableExtra<KeyEvent?>(Intent.EXTRA_KEY_EVENT)
            if (keyEvent != null) {
                listener?.onKeyEvent(keyEvent)
            }
        }
        return true
    }

    fun interface KeyEventListener {
        fun onKeyEvent(event: KeyEvent)
    }
}
