package app.push

import ui.Flow

/**
 * Store that takes incoming tokens and exposes them as a flow.
 */
interface PushTokenStore {
  fun onTokenReceived(pushToken: PushToken)
  fun get(): Flow<PushToken>
}
