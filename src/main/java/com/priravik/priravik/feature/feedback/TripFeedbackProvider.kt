/*
 * Supplies a FeedbackViewModel for the trip with the given id.
 */
package com.priravik.priravik.feature.feedback

interface TripFeedbackProvider {

    fun getTripFeedback(tripId: Long): FeedbackViewModel

}
