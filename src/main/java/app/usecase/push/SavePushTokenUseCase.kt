/*
 * Passes a received push token to the store's onTokenReceived; GetPushTokenUseCase calls it after
 * each successful fetch.
 */
package app.usecase.push

import app.push.PushToken
import app.push.PushTokenStore

class SavePushTokenUseCase(private val pushTokenLocalRepository: PushTokenStore) :
    suspend (PushToken) -> Unit {

    override suspend operator fun invoke(token: PushToken) {
        pushTokenLocalRepository.onTokenReceived(token)
    }
}
