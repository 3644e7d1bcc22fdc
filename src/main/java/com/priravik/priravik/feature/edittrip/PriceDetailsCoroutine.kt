/*
 * Suspending form that sets an OK result, then saves the trip or favorite in the caller's
 * coroutine.
 */
package com.priravik.priravik.feature.edittrip

import android.app.Activity

private class PriceDetailsCoroutine(
    private val activity: EditTripActivity
) {

    suspend operator fun invoke() {
        activity.setResult(Activity.RESULT_OK)
        activity.editTripViewModel.saveTripOrFavorite()
    }

}
