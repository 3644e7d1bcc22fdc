/*
 * Suspending callback run with a coroutine scope that logs an analytics event, then passes the
 * held text to the view model.
 */
package com.priravik.priravik.feature.edittrip

import kotlinx.coroutines.CoroutineScope

internal class ColorSelectedContinuation(
    private val activity: EditTripActivity,
    private val text: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.favoriteAnalytics.onRoutePointAddClicked()
        activity.editTripViewModel.setFavoriteComment(text)
    }
}
