/*
 * Declares the websocket lifecycle callbacks: connect, disconnect with code and reason, connection
 * error, and each incoming message.
 */
package app.analytics3

import com.priravik.priravik.struct.WebSocketMessageContract

interface SocketAnalytics {

    fun onConnected()

    fun onDisconnected(code: Int, reason: String)

    fun onConnectionError(t: Throwable)

    fun onMessage(message: WebSocketMessageContract?)
}
