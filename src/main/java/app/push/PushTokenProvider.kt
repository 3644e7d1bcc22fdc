/*
 * Contract for a named source that fetches a push token and reports failure through Result.
 */
package app.push

interface PushTokenProvider {
  val source: String
  suspend fun fetchToken(): Result<PushToken>
}
