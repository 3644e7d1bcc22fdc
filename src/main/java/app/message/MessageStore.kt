package app.message

import app.push.PushMessage2
import app.push.PushMessageRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class MessageStore : PushMessageRepository {
    /**
     * Starts with an empty message so collectors always get a value at once; StateFlow skips a
     * value equal to the current one.
     */
    private val messageState = MutableStateFlow(PushMessage2(emptyMap(), ""))

    override fun setMessage(message: PushMessage2) {
        messageState.value = message
    }

    override fun get(): Flow<PushMessage2> {
        return messageState.asStateFlow()
    }
}
