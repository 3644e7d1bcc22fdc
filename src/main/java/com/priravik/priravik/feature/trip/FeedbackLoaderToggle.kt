/*
 * Function adapter that passes each feedback-loading flag straight to the trip activity's
 * toggleFeedbackLoader.
 */
package com.priravik.priravik.feature.trip

internal class FeedbackLoaderToggle(
    private val activity: TripActivity,
) : (Boolean) -> Unit {

    override fun invoke(isFeedbackLoading: Boolean) {
        activity.toggleFeedbackLoader(isFeedbackLoading)
    }
}
