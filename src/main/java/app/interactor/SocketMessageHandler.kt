/*
 * Receives any socket message and returns whether it consumed it.
 */
package app.interactor

interface SocketMessageHandler {
    fun handleMessage(message: Any): Boolean
}
