/*
 * Contract for recording received push tokens and exposing them as a Flow.
 */
package app.push

import kotlinx.coroutines.flow.Flow

interface PushTokenStore {
  fun onTokenReceived(pushToken: PushToken)
  fun get(): Flow<PushToken>
}
