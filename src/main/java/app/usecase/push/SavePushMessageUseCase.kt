package app.usecase.push

import message.PushMessage
import message.PushMessageRepository

class SavePushMessageUseCase(private val pushMessageRepository: PushMessageRepository) :
    suspend (PushMessage) -> Unit {

    /**
     * Hands the message to the repository, which feeds what GetPushMessageUseCase streams.
     */
    override suspend operator fun invoke(message: PushMessage) {
        pushMessageRepository.onMessageReceived(message)
    }
}
