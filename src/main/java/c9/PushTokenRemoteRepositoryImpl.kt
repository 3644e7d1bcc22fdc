/*
 * Fetches the device's Firebase messaging token as a Result tagged with this provider's source. It
 * first checks Google Play availability, then suspends until a cancel, failure or success listener
 * on the token task resumes the coroutine.
 */
package c9

import android.content.Context

import app.push.PushToken
import app.push.PushTokenProvider

import com.google.firebase.messaging.FirebaseMessaging

import java.util.concurrent.CancellationException

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import timber.log.Timber

import app.ui2.AppUtils

class PushTokenRemoteRepositoryImpl(
    private val context: Context
) : PushTokenProvider {

    /**
     * Copied into each PushToken this provider builds.
     */
    override val source = "google"

    override suspend fun fetchToken(): Result<PushToken> {
        // Without Google Play, returns a failure at once and never calls Firebase.
        if (!AppUtils.isGooglePlayAvailable(context)) {
            return Result.failure(Exception("google services unavailable"))
        }
        return suspendCoroutine { continuation ->
            try {
                // Synchronous errors here, from getInstance or listener registration, land in the
                // catch below.
                FirebaseMessaging.getInstance().token
                    .addOnCanceledListener {
                        continuation.resume(Result.failure(Exception("cancelled")))
                    }
                    .addOnFailureListener { e ->
                        continuation.resume(Result.failure(e))
                    }
                    .addOnSuccessListener { token ->
                        continuation.resume(
                            Result.success(
                                PushToken(
                                    token = token,
                                    source = source,
                                    isNew = false
                                )
                            )
                        )
                    }
            } catch (e: Throwable) {
                // Rethrown so coroutine cancellation propagates instead of turning into a failed
                // Result.
                if (e is CancellationException) {
                    throw e
                }
                Timber.e(e)
                // Any other thrown error becomes a failed Result rather than escaping fetchToken.
                continuation.resume(Result.failure(e))
            }
        }
    }
}
