/*
 * Hands an incoming push message to the repository's setMessage; the instance is called directly
 * as a one-argument suspend function.
 */
package app.usecase.push

import app.push.IncomingPushMessage
import app.push.PushMessageRepository

class SavePushMessageUseCase(private val pushMessageRepository: PushMessageRepository) :
    suspend (IncomingPushMessage) -> Unit {

    override suspend operator fun invoke(message: IncomingPushMessage) {
        pushMessageRepository.setMessage(message)
    }
}
