/*
 * Contract for the socket layer: incoming dialog pushes, outgoing contracts and messages, and a
 * connection state that is set from outside and reported to registered listeners.
 */
package app.interactor

import com.priravik.priravik.api.SocketApi
import com.priravik.priravik.struct.PushMessage
import com.priravik.priravik.struct.WebSocketMessageContract

interface WebSocketInteractor {

	fun receiveUniversalDialog(pushMessage: PushMessage)
	fun sendContract(contract: WebSocketMessageContract)
	fun sendMessage(message: Any?)
	fun addListener(listener: FlagChangeListener)
	fun setSocketMessagesInteractor(socketMessagesInteractor: SocketMessagesInteractor)
	fun setConnection(socketApi: SocketApi?, connected: Boolean)
	fun isConnected(): Boolean

}
