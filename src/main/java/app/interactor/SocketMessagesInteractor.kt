/*
 * Registers socket message handlers and sends outgoing messages of any type.
 */
package app.interactor

interface SocketMessagesInteractor {
    fun addHandler(handler: SocketMessageHandler)
    fun removeHandler(handler: SocketMessageHandler)
    fun sendMessage(message: Any)
}
