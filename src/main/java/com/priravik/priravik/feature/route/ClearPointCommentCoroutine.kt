/*
 * Resets the route point at index 1. It reports action 1 and choice 1 to the optional callbacks,
 * clears the point's text, and clears the point's contact.
 */
package com.priravik.priravik.feature.route

import com.priravik.priravik.feature.route.RoutePointsHelper.RoutePointsCallbacks

class ClearPointCommentCoroutine(val callbacks: RoutePointsCallbacks?, val viewModel: RouteViewModel) {
    suspend fun run() {
        callbacks?.onActionSelected(1)
        callbacks?.onBrariTixChosen(1)
        viewModel.updatePointText(1, null)
        // False marks a point other than index 0, the same flag the meet-point panel computes as
        // index == 0.
        viewModel.setPointContact(false, null, null)
    }
}
