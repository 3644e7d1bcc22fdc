/*
 * Keeps the latest push message in a state flow: setMessage replaces it, and get exposes it
 * read-only to collectors.
 */
package app.message

import app.push.IncomingPushMessage
import app.push.PushMessageRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class MessageStore : PushMessageRepository {
    /**
     * Starts as an empty-data placeholder, so a collector receives this before any real message
     * arrives.
     */
    private val messageState = MutableStateFlow(IncomingPushMessage(emptyMap(), ""))

    override fun setMessage(message: IncomingPushMessage) {
        messageState.value = message
    }

    override fun get(): Flow<IncomingPushMessage> {
        return messageState.asStateFlow()
    }
}
