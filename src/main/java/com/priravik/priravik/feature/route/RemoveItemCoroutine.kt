/*
 * Removes the route point at the given position through the view model.
 */
package com.priravik.priravik.feature.route

internal suspend fun removeItemCoroutine(viewModel: RouteViewModel, position: Int) {
    viewModel.removePoint(position)
}
