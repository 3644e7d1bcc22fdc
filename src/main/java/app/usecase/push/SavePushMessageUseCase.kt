package app.usecase.push

import app.push.PushMessage2
import app.push.PushMessageRepository

class SavePushMessageUseCase(private val pushMessageRepository: PushMessageRepository) :
    suspend (PushMessage2) -> Unit {

    /**
     * Hands the message to the repository, which feeds what GetPushMessageUseCase streams.
     */
    override suspend operator fun invoke(message: PushMessage2) {
        pushMessageRepository.setMessage(message)
    }
}
