package tripdependencies

import android.app.Activity
import android.content.Context

/**
 * What the trip screen asks after a finished trip: an in-app review (app.review.InAppReviewManager)
 * and, where an ad service exists, a rewarded ad. No ad service is built in, so by default no ad is
 * available and loading one just reports it closed.
 */
interface TripFirstDependency {
    suspend fun requestReview(context: Context, onSuccess: (Any?) -> Unit, onFailure: (Throwable?, Any?) -> Unit)

    suspend fun isReviewAvailable(): Boolean

    fun destroy()

    suspend fun isAvailable(): Boolean = false

    fun loadAd(activity: Activity, onUserEarnedReward: () -> Unit, onAdClosed: () -> Unit) {
        onAdClosed()
    }
}
