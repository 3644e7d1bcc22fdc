/*
 * Runs the Play in-app review flow in two asynchronous steps: it requests review info, then
 * launches the flow with that info. Every outcome reaches exactly one of the caller's callbacks,
 * always with a null second argument. The ReviewManager is created from the first context passed
 * in and reused until destroy() clears it.
 */
package app.review

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import app.ui2.AppUtils
import tripdependencies.TripFirstDependency

internal class InAppReviewManager(
    private val context: Context
) : TripFirstDependency {
    @Volatile
    private var reviewManager: ReviewManager? = null

    override suspend fun requestReview(
        context: Context,
        onSuccess: (Any?) -> Unit,
        onFailure: (Throwable?, Any?) -> Unit
    ) {
        // requestReview returns as soon as the listener is attached; the callbacks fire later,
        // when the Play tasks complete.
        runCatching {
            if (reviewManager == null) {
                reviewManager = ReviewManagerFactory.create(context)
            }
            // A non-Activity context throws here, and runCatching turns that into
            // onFailure(exception, null).
            val activity = context as? Activity
                ?: throw IllegalArgumentException("Context must be Activity")

            // If the manager is null at this point, for example after destroy(), onFailure(null,
            // null) is reported.
            reviewManager?.requestReviewFlow()?.addOnCompleteListener {
                launchReviewFlow(activity, onSuccess, onFailure, it)
            } ?: onFailure(null, null)
        }.onFailure {
            onFailure(it, null)
        }
    }

    private fun launchReviewFlow(
        activity: Activity,
        onSuccess: (Any?) -> Unit,
        onFailure: (Throwable?, Any?) -> Unit,
        it: Task<ReviewInfo>
    ) {
        // An unsuccessful review-info request is reported as onFailure with the task's exception.
        if (it.isSuccessful) {
            runCatching {
                reviewManager?.launchReviewFlow(activity, it.result)?.addOnCompleteListener {
                    onReviewFlowComplete(onSuccess, onFailure, it)
                } ?: onFailure(null, null)
            }.onFailure { onFailure(it, null) }
        } else {
            onFailure(it.exception, null)
        }
    }

    private fun onReviewFlowComplete(
        onSuccess: (Any?) -> Unit,
        onFailure: (Throwable?, Any?) -> Unit,
        it: Task<Void>
    ) {
        if (it.isSuccessful) {
            // A Task<Void> result is always null, so onSuccess receives null.
            onSuccess(it.result)
        } else {
            onFailure(it.exception, null)
        }
    }

    /**
     * Uses the constructor's context, not the one passed to requestReview.
     */
    override suspend fun isReviewAvailable(): Boolean = AppUtils.isGooglePlayAvailable(context)

    override fun destroy() {
        reviewManager = null
    }
}
