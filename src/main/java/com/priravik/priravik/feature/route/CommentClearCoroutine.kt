/*
 * Clears a point's comment in the UI, its stored text and its contact fields.
 */
package com.priravik.priravik.feature.route

internal suspend fun commentClearCoroutine(callbacks: RoutePointsHelper.RoutePointsCallbacks?, position: Int, viewModel: RouteViewModel) {
    callbacks?.clearComment(position)
    viewModel.updatePointText(position, null)
    // The first flag is true only for the point at position 0.
    viewModel.setPointContact(position == 0, null, null)
}
