/*
 * Holds the current socket API and connection flag supplied through setConnection, and passes each
 * change to the registered listeners. Contracts go straight to the socket API and other messages
 * go to the messages interactor. Both are silently dropped while their target is unset. Dialog
 * pushes are handed to the notification center on the main thread.
 */
package app.interactor

import com.priravik.priravik.api.SocketApi
import com.priravik.priravik.struct.PushMessage
import com.priravik.priravik.struct.WebSocketMessageContract
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.ui2.NotificationCenter
import kotlinx.coroutines.Dispatchers

class WebSocketInteractorImpl(private val notificationCenter: NotificationCenter) : WebSocketInteractor {

	private var webSocketApi: SocketApi? = null

	private var socketMessagesInteractor: SocketMessagesInteractor? = null

	private var connected: Boolean = false
	private val listeners: MutableSet<FlagChangeListener> = mutableSetOf()
	private fun notifyListeners() { synchronized(listeners) { listeners.forEach { it.onToggled(connected) } } }

	override fun receiveUniversalDialog(pushMessage: PushMessage) {
		// Exceptions from the notification center are printed, not rethrown to the caller.
		GlobalScope.launch(
			Dispatchers.Main + CoroutineExceptionHandler { _, exception -> exception.printStackTrace() }
		) {
			notificationCenter.processNewPushMessage(pushMessage)
		}
	}

	override fun sendContract(contract: WebSocketMessageContract) { webSocketApi?.sendContract(contract) }
	override fun sendMessage(message: Any?) { message?.let { socketMessagesInteractor?.sendMessage(it) } }

	override fun addListener(listener: FlagChangeListener) {
		synchronized(listeners) {
			listeners.add(listener)
			// A new listener is told the current state immediately, so it does not have to query
			// isConnected separately.
			listener.onToggled(connected)
		}
	}

	override fun setSocketMessagesInteractor(socketMessagesInteractor: SocketMessagesInteractor) {
		this.socketMessagesInteractor = socketMessagesInteractor
	}

	override fun setConnection(socketApi: SocketApi?, connected: Boolean) {
		// The API and flag are replaced together, and listeners are notified on every call, even
		// when the flag is unchanged.
		this.webSocketApi = socketApi
		this.connected = connected
		notifyListeners()
	}

	override fun isConnected(): Boolean = connected
}
