/*
 * Keeps socket messages in a queue and passes them to registered handlers on the main dispatcher.
 * Every sendMessage and addHandler starts a pass over the whole queue. A message stays queued
 * until a handler returns true for it. So messages that arrive before any handler exists are
 * delivered once one registers.
 */
package app.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Vector

/**
 * Dispatch websocket messages to registered listeners.
 */
class SocketMessagesInteractorImpl(
    private val webSocketInteractor: WebSocketInteractor
) : SocketMessagesInteractor {
    private val listeners = Vector<SocketMessageHandler>()
    private val messages = Vector<Any>()
    private fun notifyListeners() {
        // The pass runs later in a new coroutine, not under the caller's lock. It locks `messages`
        // first and then `listeners`.
        GlobalScope.launch(Dispatchers.Main) {
            synchronized(messages) {
                val iterator = messages.iterator()
                while (iterator.hasNext()) {
                    val message = iterator.next()
                    synchronized(listeners) {
                        // every listener sees the message; it leaves the queue once any listener handled it
                        var cleanMessage = false
                        for (listener in listeners) {
                            // Handlers after the first successful one still get the message. The
                            // `cleanMessage` flag makes sure the iterator removes it only once.
                            if (listener.handleMessage(message) && !cleanMessage) {
                                iterator.remove()
                                cleanMessage = true
                            }
                        }
                    }
                }
            }
        }
    }

    override fun addHandler(listener: SocketMessageHandler) {
        synchronized(listeners) {
            if (listeners.isEmpty()) {
                // This object is hooked into `webSocketInteractor` only when the first handler is
                // added. removeHandler never undoes that.
                webSocketInteractor.setSocketMessagesInteractor(this)
            }
            // A duplicate handler is not added twice, but it still triggers a delivery pass.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
            notifyListeners()
        }
    }

    override fun removeHandler(listener: SocketMessageHandler) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    override fun sendMessage(message: Any) {
        synchronized(messages) {
            messages.add(message)
            notifyListeners()
        }
    }
}
