/*
 * Wraps each message from the repository's message stream in Success, exposed as a no-argument
 * suspend function that callers invoke on the instance.
 */
package app.usecase.push

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import app.push.IncomingPushMessage
import app.push.PushMessageRepository
import app.common.Result
import app.common.Result.Success

class GetPushMessageUseCase(private val pushMessageRepository: PushMessageRepository) :
    suspend () -> Flow<Result<IncomingPushMessage>> {

    /**
     * Only the get() call runs on IO; the mapped flow is collected in the collector's own context.
     */
    override suspend operator fun invoke(): Flow<Result<IncomingPushMessage>> =
        withContext(Dispatchers.IO) { pushMessageRepository.get().map { Success(it) } }
}
