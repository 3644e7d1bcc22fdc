/*
 * Reads the token provider's source string on the IO dispatcher and returns it; callers invoke the
 * instance directly.
 */
package app.usecase.push

import app.push.PushTokenProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetPushTokenSourceUseCase(private val pushTokenRemoteRepository: PushTokenProvider) :
    suspend () -> String {

    override suspend operator fun invoke(): String =
        withContext(Dispatchers.IO) { pushTokenRemoteRepository.source }
}
