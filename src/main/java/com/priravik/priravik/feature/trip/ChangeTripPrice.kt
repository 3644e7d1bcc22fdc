/*
 * Sends a typed price for the current status id to the trip service, then reloads the trip on
 * success or posts the server's non-empty message.
 */
package com.priravik.priravik.feature.trip

import android.content.Context
import com.priravik.base.R
import com.priravik.priravik.struct.SuccessMessageResponse

internal suspend fun TripViewModel.changeTripPrice(
    price: String,
    context: Context,
) {
    val doubleValue = price.toDoubleOrNull()
    // Text that does not parse posts a generic error before the loading flag is raised.
    if (doubleValue == null) {
        messageEvent.postValue(context.getString(R.string.ProgramErrorMsg))
        return
    }
    loadingState.postValue(true)
    val response: SuccessMessageResponse? = tripsInteractor.updateTripPrice(status.id, doubleValue)
    if (response != null) {
        if (response.success) {
            reloadTripFor(true)
        } else {
            if (!response.message.isNullOrEmpty())
                messageEvent.postValue(response.message)
        }
    }
    loadingState.postValue(false)
}
