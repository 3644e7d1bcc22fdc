/*
 * Keeps the latest push token in a state flow, starting from an empty placeholder token until one
 * is received.
 */
package auth.token

import app.push.PushToken
import app.push.PushTokenStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TokenHolder : PushTokenStore {

    private val tokenState = MutableStateFlow(PushToken("", "", false))

    override fun onTokenReceived(token: PushToken) {
        tokenState.value = token
    }

    /**
     * Callers get a read-only view of the same state.
     */
    override fun get(): StateFlow<PushToken> {
        return tokenState.asStateFlow()
    }
}
