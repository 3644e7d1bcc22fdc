package app.push

import kotlinx.coroutines.flow.Flow

/**
 * Holds the latest push message received; get() streams it to the push handler.
 */
interface PushMessageRepository {
    fun setMessage(message: IncomingPushMessage)
    fun get(): Flow<IncomingPushMessage>
}
