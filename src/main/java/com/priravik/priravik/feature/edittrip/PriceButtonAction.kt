/*
 * Sets the activity result to OK, then saves the trip or favorite in a coroutine launched on the
 * activity.
 */
package com.priravik.priravik.feature.edittrip

import android.app.Activity
import kotlinx.coroutines.launch

private class PriceButtonAction(
    private val activity: EditTripActivity
) : () -> Unit {

    override fun invoke() {
        activity.launch {
            activity.setResult(Activity.RESULT_OK)
            activity.editTripViewModel.saveTripOrFavorite()
        }
    }
}
