/*
 * Error callback that clears loading, then reloads the trip with true if login succeeded, or
 * otherwise posts a null error and a trip-state signal.
 */
package com.priravik.priravik.feature.trip

internal class TripRetryErrorCallback(
    private val model: TripViewModel,
) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        model.loadingState.postValue(false)

        if (model.loginState?.success == true) {
            model.reloadTripFor(true)
        } else {
            model.errorEvent.postValue(null)
            model.tripStateMutable.postValue(Unit)
        }
    }
}
