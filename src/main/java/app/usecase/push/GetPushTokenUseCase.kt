/*
 * Combines the token provider with the local store: a fetched token is saved through
 * SavePushTokenUseCase, and a failed fetch becomes a one-item Failure flow instead of a thrown
 * exception.
 */
package app.usecase.push

import app.push.PushToken
import app.push.PushTokenProvider
import app.push.PushTokenStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import app.common.Result
import app.common.Result.Failure
import app.common.Result.Success

class GetPushTokenUseCase(
    private val pushTokenLocalRepository: PushTokenStore,
    private val pushTokenRemoteRepository: PushTokenProvider,
    private val savePushTokenUseCase: SavePushTokenUseCase
) : suspend () -> Flow<Result<PushToken>> {

    // Fetches a fresh token, stores it locally and then streams the stored token.
    override suspend operator fun invoke(): Flow<Result<PushToken>> =
        withContext(Dispatchers.IO) {
            val result = pushTokenRemoteRepository.fetchToken()
            val token = result.getOrNull()
            // A success holding null also counts as failure; its exceptionOrNull() is null, so the
            // generic fallback exception is emitted.
            if (result.isFailure || token == null)
                flowOf(Failure(result.exceptionOrNull() ?: Exception("unknown")))
            else {
                // Saving finishes before get() is called.
                savePushTokenUseCase(token)
                pushTokenLocalRepository.get().map { Success(it) }
            }
        }
}
